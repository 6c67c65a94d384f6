/*
 * Builds the request header for the Mybank XML interface. A Lombok builder fills the fields, with
 * defaults for version ("1.0.0"), time zone ("UTC+8") and charset ("UTF-8"). toXml turns the
 * fields into a dom4j "head" element whose children come in a fixed order, with the request time
 * written as yyyyMMddHHmmss. Reserve is the only child that is left out when its field is null.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 报文头
 *
 */
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MybankReqHead {

    /**
     * DateTimeFormatter is immutable, so this one static instance serves every toXml call.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * 报文版本
     * <p></p>
     * 例："1.0.0"
     */
    @Builder.Default
    private String version = "1.0.0";
    /**
     * 商户号
     */
    private String appid;
    /**
     * 产品功能码
     * <p></p>
     * 例：如申请开户为”ant.mybank.merchantprod.merchantplus.add”
     */
    private String function;
    /**
     * 请求时间
     * <p>格式：yyyyMMddHHmmss，例：”20100101123000”</p>
     */
    private LocalDateTime reqTime;
    /**
     * 请求时区
     * <p>建议默认值"UTC+8"</p>
     */
    @Builder.Default
    private String reqTimeZone = "UTC+8" ;
    /**
     * 请求报文号
     * <p>同一产品功能下，请求报文号唯一</p>
     */
    private String reqMsgId;
    /**
     * 服务器保留域
     * <p>内容原样返回，便于传递服务器自定义的信息</p>
     */
    private String reserve;
    /**
     * 字符编码
     * <p></p>
     * 例："UTF-8"
     */
    @Builder.Default
    private String inputCharset = "UTF-8";


    /**
     * 转换xml对象
     */
    public final Element toXml(){
        Element head = DocumentHelper.createElement("head");
        head.addElement("Version").setText(this.version);
        head.addElement("Appid").setText(this.appid);
        head.addElement("Function").setText(this.function);
        // reqTime has no builder default, so the caller must set it; DateTimeFormatter.format
        // throws NullPointerException on null.
        head.addElement("ReqTime").setText(DATE_TIME_FORMATTER.format(this.reqTime));
        head.addElement("ReqTimeZone").setText(this.reqTimeZone);
        head.addElement("ReqMsgId").setText(this.reqMsgId);
        // Reserve is added only when set, so a header without it has no Reserve element at all.
        // Every other child is always added.
        Optional.ofNullable(this.reserve).ifPresent(e -> head.addElement("Reserve").setText(this.reserve));
        head.addElement("InputCharset").setText(this.inputCharset);
        return head;
    }

    /**
     * Demo entry point: builds a header with a random UUID message id and the current time, then
     * prints its XML.
     */
    public static void main(String[] args) {
        MybankReqHead build = MybankReqHead.builder().appid("dsf").function("sdfds").reqMsgId(UUID.randomUUID().toString()).reqTime(LocalDateTime.now()).build();
        System.out.println(build.toXml().asXML());
    }
}
