/*
 * Turns exceptions that escape controllers into Result error bodies sent with HTTP 200, so callers
 * read a failure from the body rather than from the status. Spring routes NoHandlerFoundException
 * to the more specific second handler and every other exception to the first. Both handlers log
 * the request URI before building the response.
 */
package com.brivitra.merchantsign.base.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * @description: controller异常拦截器
 */
@ControllerAdvice
public class ControllerExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    @ExceptionHandler({Exception.class})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result exceptionHandle(HttpServletRequest request, HttpServletResponse response, Throwable throwable) {
        log.error("请求路径:{},出现异常:{}", request.getRequestURI(), throwable);
        // BaseException subclasses, such as FormXMLTemplateErrorException or the serialization
        // failures, keep their own code and message.
        if (throwable instanceof BaseException) {
            BaseException base = (BaseException)throwable;
            return ResultUtils.error(base.getErrCode(), base.getErrMessage());
        }
        // Other exceptions get code 000000 and their own message; a null or blank message, as from
        // a bare NullPointerException, becomes 系统繁忙.
        String message = throwable.getMessage();
        return ResultUtils.error("000000", StringUtils.defaultIfBlank(message, "系统繁忙"));
    }

    @ExceptionHandler({NoHandlerFoundException.class})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result noHandlerFoundException(HttpServletRequest request, HttpServletResponse response, Exception e) {
        log.error("请求路径:{},出现NoHandlerFoundException:{}", request.getRequestURI(), e);
        // Unmatched paths answer with an empty error code.
        return ResultUtils.error("", "系统繁忙");
    }
}
