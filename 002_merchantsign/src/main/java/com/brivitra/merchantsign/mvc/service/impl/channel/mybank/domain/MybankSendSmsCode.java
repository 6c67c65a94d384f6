/*
 * Request object for sending an SMS verification code through Mybank. genReqXml builds a header
 * from MybankReqHead using the ISV app id, the function, a random UUID message id and the current
 * time. It then builds a body with IsvOrgId, BizType and the fields for that business type, and
 * hands head, body and the ISV private key to MybankUtils.genReqXml. main calls the inherited
 * action method with the response class to run the request.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankBizTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankSendSmsCodeResp;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 网商-短信验证码请求对象
 *
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MybankSendSmsCode extends AbstractMybankXmlApi {

    /**
     * mybankIsv must be set before genReqXml, which reads the app id, org id and private key from
     * it.
     */
    protected String function;
    protected String version;
    protected MybankIsv mybankIsv;
    /**
     * 服务商机构号(报文头)
     */
    protected String isvOrgId;

    /**
     * 业务类型
     * <p></p>
     * 例："01"
     */
    private MybankBizTypeEnum bizType;

    /**
     * 二级商户号
     */
    private String merchantId;

    /**
     * 短信验证码接收手机号码
     */
    private String mobile;

    /**
     * 外部请求id
     */
    private String outTradeNo;

    public static void main(String[] args) {
        MybankSendSmsCode mybankSendSmsCode = MybankSendSmsCode.builder()
                .mybankIsv(MybankConfig.getTestMybankIsv())
                .function("ant.mybank.merchantprod.sendsmscode")
                .version("1.0.0")
                .outTradeNo(UUID.randomUUID().toString())
                .bizType(MybankBizTypeEnum.OPEN_BANK_ACCOUNT)
                .merchantId("1002239328")
                .mobile("1232343")
                .build();
        MybankSendSmsCodeResp action = mybankSendSmsCode.action(MybankSendSmsCodeResp.class);
        System.out.println("返回:" + JSON.toJSONString(action));
    }

    @Override
    public String genReqXml() {
        // A new UUID is drawn on every call, so each generated request carries a fresh ReqMsgId.
        // Version, time zone and charset come from the header builder defaults.
        Element headXml = MybankReqHead.builder()
                .appid(this.mybankIsv.getAppId())
                .function(this.function)
                .reqMsgId(UUID.randomUUID().toString())
                .reqTime(LocalDateTime.now())
                .build()
                .toXml();
        Element body = DocumentHelper.createElement("body");
        body.addElement("IsvOrgId").setText(this.mybankIsv.getIsvOrgId());
        // A null bizType throws NullPointerException here, before the switch runs.
        body.addElement("BizType").setText(this.bizType.value);
        // The business type decides which extra body fields are written.
        switch (this.bizType){
            case OPEN_BANK_ACCOUNT:
                body.addElement("Mobile").setText(this.mobile);
                body.addElement("OutTradeNo").setText(this.outTradeNo);
                // For OPEN_BANK_ACCOUNT the body holds IsvOrgId, BizType, Mobile and OutTradeNo,
                // in that order.
                return MybankUtils.genReqXml(this.mybankIsv.getPrivateKey(), headXml, body);
            default:
                // Any other business type is rejected with a BaseException that has an empty code.
                throw new BaseException("", "暂不支持该类型:" + this.bizType);
        }
    }

    @Override
    public String getActionInfo() {
        // Fixed Chinese label for this call ("Mybank SMS verification code").
        return "网商短信验证码";
    }

}
