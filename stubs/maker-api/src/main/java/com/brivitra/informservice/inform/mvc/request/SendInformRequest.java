package com.brivitra.informservice.inform.mvc.request;

import lombok.Data;

/**
 * Replaces the maker's inform-service API class of the same name: a notice whose parameter (a
 * JSON text) is posted to sendUrl.
 */
@Data
public class SendInformRequest {

    private String sendUrl;

    private String parameter;
}
