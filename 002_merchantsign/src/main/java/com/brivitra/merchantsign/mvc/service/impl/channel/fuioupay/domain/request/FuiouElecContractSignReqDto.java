package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import com.google.gson.annotations.SerializedName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Function: 【特约商户电子合同签署】请求报文
 */
@Data
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
@NoArgsConstructor
@AllArgsConstructor
public class FuiouElecContractSignReqDto extends BaseReqDto {
    /** 操作流水号 */
    @SerializedName(value = "trace_no")
    @JSONField(name = "trace_no")
    private String traceNo;

    /** 机构号 */
    @SerializedName(value = "ins_cd")
    @JSONField(name = "ins_cd")
    private String insCd;

    /** 商户号 */
    @SerializedName(value = "mchnt_cd")
    @JSONField(name = "mchnt_cd")
    private String mchntCd;

    /** 验证号 */
    @SerializedName(value = "verify_no")
    @JSONField(name = "verify_no")
    private String verifyNo;

    /** 合同号 */
    @SerializedName(value = "contract_no")
    @JSONField(name = "contract_no")
    private String contractNo;

    /** 签名 */
    @SerializedName(value = "sign")
    @JSONField(name = "sign")
    private String sign;
}
