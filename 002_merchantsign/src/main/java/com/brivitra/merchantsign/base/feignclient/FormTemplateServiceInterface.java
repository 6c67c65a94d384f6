/*
 * Declares a Feign client that calls the FormTemplateService operations on the form-service
 * service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.formservice.mvc.service.FormTemplateService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("form-service")
public interface FormTemplateServiceInterface extends FormTemplateService {
}
