/*
 * Declares a Feign client that calls the FormFieldService operations on the form-service service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.formservice.mvc.service.FormFieldService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("form-service")
public interface FormFieldServiceInterface extends FormFieldService {
}
