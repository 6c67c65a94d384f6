package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【查询商户】请求报文
 */
@Data
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class FuiouMchntGetReqDto extends BaseReqDto {

    /** 机构号 */
    @XmlElement(name = "ins_cd")
    private String insCd;

    /** 交易流水号 */
    @XmlElement(name = "trace_no")
    private String traceNo;

    /** 商户号 */
    @XmlElement(name = "mchnt_cd")
    private String mchntCd;

    /** 签名 */
    @XmlElement(name = "sign")
    private String sign;

}
