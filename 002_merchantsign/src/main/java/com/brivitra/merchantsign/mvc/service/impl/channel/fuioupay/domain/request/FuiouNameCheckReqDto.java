package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【商户名称查重】请求报文
 */
@Data
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class FuiouNameCheckReqDto extends BaseReqDto {

    /** 操作流水号 */
    @XmlElement(name = "trace_no")
    private String traceNo;

    /** 机构号 */
    @XmlElement(name = "ins_cd")
    private String insCd;

    /** 商户名称 */
    @XmlElement(name = "mchnt_name")
    private String mchntName;

    /** 签名 */
    @XmlElement(name = "sign")
    private String sign;

}
