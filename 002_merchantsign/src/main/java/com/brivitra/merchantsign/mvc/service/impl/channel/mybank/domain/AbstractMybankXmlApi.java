/*
 * Template for one call to the bank's XML endpoint. A subclass supplies the request body through
 * genReqXml and a label through getActionInfo. action then posts that body to the URL from
 * MybankConfig, logs both the request and the response under the label, and hands the response
 * text to MybankUtils for parsing into the caller's response class.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象的XmlApi
 */
public abstract class AbstractMybankXmlApi {

    private final static Logger log = LoggerFactory.getLogger(AbstractMybankXmlApi.class);

    /**
     * 生成请求报文
     */
    public abstract String genReqXml();


    /**
     * 获取接口信息
     */
    public abstract String getActionInfo();

    /**
     * 执行相关接口
     */
    public <T> T action(Class<? extends MybankBaseRespInfo> clazz) {
        //请求报文
        String reqXml = genReqXml();
        // The label is fetched once for this log line and again for the response line, so
        // getActionInfo runs twice per call.
        log.info("{}结果查询请求报文:\n{}", getActionInfo(), reqXml);
        //响应报文
        String responeXml = MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), reqXml);
        log.info("{}结果查询响应报文:\n{}", getActionInfo(), responeXml);
        // Nothing between the post and this parse checks the response text, so the raw response
        // goes straight to extractResult.
        return MybankUtils.extractResult(responeXml, clazz);
    }

}
