package com.brivitra.informservice.inform.mvc.service;

import com.brivitra.informservice.inform.mvc.request.SendInformRequest;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Replaces the maker's inform-service API interface of the same name: sends notices. The mappings
 * are the wire contract of the Feign client and of the replacement server; each path starts with
 * the interface's own prefix and sits on the method, so the Feign client that extends the
 * interface is not also taken for a Spring MVC handler.
 */
public interface InformService {

    @RequestMapping(value = "/inform/send-inform", method = RequestMethod.POST)
    void sendInform(@RequestBody SendInformRequest request);
}
