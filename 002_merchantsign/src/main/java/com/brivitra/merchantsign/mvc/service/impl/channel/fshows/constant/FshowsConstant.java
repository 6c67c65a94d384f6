/*
 * Spring configuration bean that, after injection, replaces the static base URL with the
 * fshows.api.url property when that property is non-empty, leaving the built-in default otherwise.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.constant;

import org.apache.commons.lang3.StringUtils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * @desc: 首展
 **/
@Configuration
public class FshowsConstant {

    private static final Logger log = LoggerFactory.getLogger(FshowsConstant.class);


    /**
     * The empty default after the colon keeps startup working when the property is absent.
     */
    @Value("${fshows.api.url:}")
    public String apiUrl;

    public static String FSHOWS_API_RUL = "https://shq-api.51fubei.com/";

    @PostConstruct
    public void post() {
        synchronized(FshowsConstant.class) {
            log.info("初始化首展配置信息，baseUrl={}", apiUrl);
            if (StringUtils.isNotEmpty(apiUrl)) {
                FSHOWS_API_RUL = apiUrl;
            }
        }
    }

}
