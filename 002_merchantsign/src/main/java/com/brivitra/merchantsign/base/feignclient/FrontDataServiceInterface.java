/*
 * Declares a Feign client that calls the FrontDataService operations on the form-service service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.formservice.mvc.service.FrontDataService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("form-service")
public interface FrontDataServiceInterface extends FrontDataService {
}
