/*
 * Declares a Feign client that calls the FormDataService operations on the form-service service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.formservice.mvc.service.FormDataService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("form-service")
public interface FormDataServiceInterface extends FormDataService {
}
