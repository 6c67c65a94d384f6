/*
 * Wraps every method of classes in the merchantsign service impl package with access logging on
 * the ACCESS logger. When a servlet request is bound to the thread, it writes begin and end
 * entries through AccessLogData and tags the logging context with a request number. The context is
 * cleared after every call.
 */
package com.brivitra.merchantsign.base.log;

import com.brivitra.commons.log.AccessLogData;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 访问日志
 *
 */
@Aspect
@Component
public class AccessLog {

    private static final Logger log = LoggerFactory.getLogger("ACCESS");

    /**
     * 平台接口访问日志
     */
    @Around("execution(* com.brivitra.merchantsign.mvc.service.impl.*.*(..))")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // Null when no request is bound to the thread, for example during a scheduled job; then
        // nothing is logged.
        ServletRequestAttributes sra = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        AccessLogData accessLogData = null;
        if (sra != null) {
            HttpServletRequest request = sra.getRequest();
            accessLogData = new AccessLogData(request, null);
            //访问记录入日志上下文,拉出显式
            String requestNo = request.getHeader("request-no");
            // A caller-supplied request-no header wins; otherwise the number held by AccessLogData
            // is used.
            if (StringUtils.isBlank(requestNo)) {
                requestNo = accessLogData.getRequestNO();
            }
            MDC.put("requestNO", requestNo);
            accessLogData.execBegin(log);
        }
        Object result = null;
        try {
            result = pjp.proceed();
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs in finally, so the end entry is written on failure too, with a null result.
            if (accessLogData != null) {
                accessLogData.execEnd(result, log);
            }
            MDC.clear();
        }
        return result;
    }
}
