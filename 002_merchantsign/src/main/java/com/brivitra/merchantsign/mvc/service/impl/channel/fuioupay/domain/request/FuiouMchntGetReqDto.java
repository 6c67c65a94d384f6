package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【查询商户】请求报文
 */
@Data
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class FuiouMchntGetReqDto extends BaseReqDto {

    /** 机构号 */
    private String insCd;

    /** 交易流水号 */
    private String traceNo;

    /** 商户号 */
    private String mchntCd;

    /** 签名 */
    private String sign;

}
