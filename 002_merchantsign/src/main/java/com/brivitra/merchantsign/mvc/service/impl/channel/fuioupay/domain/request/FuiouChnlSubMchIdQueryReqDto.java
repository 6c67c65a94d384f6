package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【查询特约商户子商户号】请求报文
 */
@Data
@NoArgsConstructor
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class FuiouChnlSubMchIdQueryReqDto extends BaseReqDto {
    /** 操作流水号 */
    @XmlElement(name = "trace_no")
    private String traceNo;

    /** 机构号 */
    @XmlElement(name = "ins_cd")
    private String insCd;

    /** 商户号 */
    @XmlElement(name = "mchnt_cd")
    private String mchntCd;

    /** 商户类型 */
    @XmlElement(name = "mchnt_tp")
    private String mchntTp;

    /** 签名 */
    @XmlElement(name = "sign")
    private String sign;
}
