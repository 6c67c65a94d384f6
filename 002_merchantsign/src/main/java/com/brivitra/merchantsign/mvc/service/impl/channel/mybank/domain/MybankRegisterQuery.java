/*
 * Queries the outcome of a Mybank merchant registration. genReqXml builds a head element for the
 * register.query function, with a fresh UUID message id and the current time. It also builds a
 * body holding IsvOrgId and OrderNo, then hands head, body and the ISV private key to
 * MybankUtils.genReqXml. query posts that text to MybankConfig.getReqUrl() and maps the reply into
 * MybankRegisterQueryResp through MybankUtils.extractResult.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankRegisterQueryResp;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 网商商户入驻查询结果
 * </p>
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Setter
@Getter
public class MybankRegisterQuery {

    private static final Logger log = LoggerFactory.getLogger(MybankRegisterQuery.class);

    /**
     * Supplies the appId for the head, the private key and the IsvOrgId written into the body; it
     * must be set before query() is called, or genReqXml throws a NullPointerException.
     */
    private MybankIsv mybankIsv;


    @MybankApi(name = "IsvOrgId", isFormData = false)
    private String isvOrgId;

    @MybankApi(name = "OrderNo", isFormData = false)
    private String orderNo;


    private String genReqXml() {
        Element headXml = MybankReqHead.builder()
                .appid(mybankIsv.getAppId())
                .function("ant.mybank.merchantprod.merchant.register.query")
                .reqMsgId(UUID.randomUUID().toString())
                .reqTime(LocalDateTime.now()).build().toXml();
        Element body = DocumentHelper.createElement("body");
        // The body's IsvOrgId is read from mybankIsv, so setting only the isvOrgId field does not
        // change what is sent.
        body.addElement("IsvOrgId").setText(this.mybankIsv.getIsvOrgId());
        body.addElement("OrderNo").setText(this.orderNo);
        return MybankUtils.genReqXml(this.mybankIsv.getPrivateKey(), headXml, body);
    }

    public MybankRegisterQueryResp query() {
        String reqXml = genReqXml();
        // Request and response text are logged only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("网商商户入驻申请结果查询请求报文:\n{}", reqXml);
        }
        String responeXml = MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), reqXml);
        if (log.isDebugEnabled()) {
            log.debug("网商商户入驻申请结果查询响应报文:\n{}", responeXml);
        }
        MybankRegisterQueryResp mybankRegisterQueryResp = MybankUtils.extractResult(responeXml, MybankRegisterQueryResp.class);
        return mybankRegisterQueryResp;
    }

    /**
     * Manual run against the test ISV with a fixed order number; the parsed response is not used.
     */
    public static void main(String[] args) throws JsonProcessingException {
        MybankRegisterQuery registerQuery = MybankRegisterQuery.builder()
                .mybankIsv(MybankConfig.getTestMybankIsv())
                .isvOrgId(MybankConfig.getTestMybankIsv().getIsvOrgId())
                .orderNo("2141253532542").build();
        registerQuery.query();
    }
}
