/*
 * Holds a merchant information response as flat string fields for identity, licence, legal
 * representative, contacts, region, settlement, return status and signature, plus three lists of
 * nested records for settlement accounts, channel information and merchant type codes. The class
 * has no logic of its own; callers read its values through Lombok-generated accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.MchntAcntInfDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.MchntChnlInfListDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.MchntSetCdDto;
import lombok.Data;

import java.util.List;

@Data
public class FuiouMerchantInfoResDto {

    /** 法定代表人姓名          **/
    private String artifNm;
    /** 证件编号               **/
    private String certifId;
    /** 证件有效期              **/
    private String certifIdExpireDt;
    /** 市                    **/
    private String cityCd;
    /** 联系邮箱               **/
    private String contactEmail;
    /** 联系手机号             **/
    private String contactMobile;
    /** 联系人姓名              **/
    private String contactPerson;
    /** 联系电话                **/
    private String contactPhone;
    /** 区/县                  **/
    private String countyCd;
    /** 渠道机构号              **/
    private String insCd;
    /** 营业执照有效期           **/
    private String licenseExpireDt;
    /** 营业执照号码             **/
    private String licenseNo;
    /** 营业执照类型             **/
    private String licenseType;
    /** 互联商户号              **/
    private String linkMchntCd;
    /** 商户号                 **/
    private String mchntCd;
    /** 商户名称               **/
    private String mchntName;
    /** 商户简称                **/
    private String mchntShortname;
    /** 省                    **/
    private String provCd;
    /** 实际经营者姓名           **/
    private String realName;
    /** 返回码                 **/
    private String retCode;
    /** 返回信息                **/
    private String retMsg;
    /** 结算周期                **/
    private String settleTp;
    /** 签名串                  **/
    private String sign;
    /** 流水号                  **/
    private String traceNo;
    /** 商户结算账户列表          **/
    private List<MchntAcntInfDto> mchntAcntInfList;
    /** 商户渠道信息集合          **/
    private List<MchntChnlInfListDto> mchntChnlInfList;
    /** 商户类型编号信息          **/
    private List<MchntSetCdDto> mchntSetCdList;
}
