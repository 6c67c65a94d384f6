/*
 * Each notice gets one synchronous POST on the caller's thread. A failure is only logged, so
 * nothing retries it.
 */
package com.brivitra.outside.informservice;

import com.brivitra.informservice.inform.mvc.request.SendInformRequest;
import com.brivitra.informservice.inform.mvc.service.InformService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Replaces inform-service's InformService: posts the notice's parameter (a JSON text) to its
 * sendUrl. A failed delivery is logged, not returned to the sender.
 */
@RestController
public class InformController implements InformService {

    private static final Logger log = LoggerFactory.getLogger(InformController.class);

    private final RestTemplate restTemplate = new RestTemplate();

    @Override
    public void sendInform(@RequestBody SendInformRequest request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        try {
            restTemplate.postForObject(request.getSendUrl(), new HttpEntity<>(request.getParameter(), headers), String.class);
        } catch (RestClientException e) {
            log.warn("inform to {} failed", request.getSendUrl(), e);
        }
    }
}
