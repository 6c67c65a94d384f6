package com.brivitra.microservice.common;

import lombok.Data;

/**
 * Replaces the maker's microservice-common class of the same name: the answer body of a failed
 * call, with its error code and message.
 */
@Data
public class Result {

    private boolean success;

    private String errCode;

    private String errMessage;
}
