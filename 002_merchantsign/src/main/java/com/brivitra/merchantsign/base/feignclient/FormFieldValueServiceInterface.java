/*
 * Declares a Feign client that calls the FormFieldValueService operations on the form-service
 * service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.formservice.mvc.service.FormFieldValueService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("form-service")
public interface FormFieldValueServiceInterface extends FormFieldValueService {
}
