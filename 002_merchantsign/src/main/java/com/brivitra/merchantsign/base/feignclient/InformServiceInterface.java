/*
 * Declares a Feign client that calls the InformService operations on the inform-service service.
 */
package com.brivitra.merchantsign.base.feignclient;

import com.brivitra.informservice.inform.mvc.service.InformService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("inform-service")
public interface InformServiceInterface extends InformService {
}
