package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import com.google.gson.annotations.SerializedName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【查询特约商户电子合同号】请求报文
 */
@Data
@AllArgsConstructor
@NoArgsConstructor // 有有参构造了，要把无参构造显式的加上
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class FuiouElecContractReqDto extends BaseReqDto {
    /** 操作流水号 */
    @SerializedName(value = "trace_no")
    @JSONField(name = "trace_no")
    @XmlElement(name = "trace_no")
    private String traceNo;

    /** 机构号 */
    @SerializedName(value = "ins_cd")
    @JSONField(name = "ins_cd")
    @XmlElement(name = "ins_cd")
    private String insCd;

    /** 商户号 */
    @SerializedName(value = "mchnt_cd")
    @JSONField(name = "mchnt_cd")
    @XmlElement(name = "mchnt_cd")
    private String mchntCd;

    /** 签名 */
    @SerializedName(value = "sign")
    @JSONField(name = "sign")
    @XmlElement(name = "sign")
    private String sign;
}
