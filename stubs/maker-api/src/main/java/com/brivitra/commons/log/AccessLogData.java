/*
 * Logs method, URI and address at begin, then the JSON result and elapsed milliseconds at end; a
 * null request number becomes a random UUID.
 */
package com.brivitra.commons.log;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Replaces the maker's commons library class of the same name: one access record, logged when
 * the call begins and when it ends with its result and duration.
 */
public class AccessLogData {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String requestNO;

    private final String method;

    private final String uri;

    private final String remoteAddr;

    private long begin;

    public AccessLogData(HttpServletRequest request, String requestNO) {
        this.requestNO = requestNO != null ? requestNO : UUID.randomUUID().toString().replace("-", "");
        this.method = request.getMethod();
        this.uri = request.getRequestURI();
        this.remoteAddr = request.getRemoteAddr();
    }

    public String getRequestNO() {
        return requestNO;
    }

    public void execBegin(Logger log) {
        begin = System.currentTimeMillis();
        log.info("begin {} {} {} from {}", requestNO, method, uri, remoteAddr);
    }

    public void execEnd(Object result, Logger log) {
        String text;
        try {
            text = MAPPER.writeValueAsString(result);
        } catch (JsonProcessingException e) {
            text = String.valueOf(result);
        }
        log.info("end {} {} {} in {} ms: {}", requestNO, method, uri, System.currentTimeMillis() - begin, text);
    }
}
