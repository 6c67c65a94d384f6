package com.brivitra.microservice.common;

/**
 * Replaces the maker's microservice-common class of the same name: builds Result answers.
 */
public final class ResultUtils {

    private ResultUtils() {
    }

    public static Result error(String errCode, String errMessage) {
        Result result = new Result();
        result.setSuccess(false);
        result.setErrCode(errCode);
        result.setErrMessage(errMessage);
        return result;
    }
}
