/*
 * Gathers a merchant's identity, licence, contact and location fields with three lists, holding
 * MchntAcntInfDto account entries, MchntChnlInfDto channel entries and MchntSetCdDto settlement
 * entries. It also carries the return code and message, sign value and trace number of a reply.
 * Dates and codes are plain strings, so this class checks no format or range.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import java.util.List;

/**
 * None of the three list fields has an initializer, so each list is null, not empty, until
 * something sets it. Callers should check for null before iterating.
 */
public class MchntInfAndConfigDto {

    /**
     * 结算方名称(开户名)
     */
    private String artifNm;
    /**
     * 统一社会信用编号
     */
    private String certifId;
    /**
     * 证件到期时间(YYYYMM DD )
     */
    private String certifIdExpireDt;
    /**
     * 商户所在城市编号
     */
    private String cityCd;
    /**
     * 联系邮箱
     */
    private String contactEmail;
    /**
     * 联系电话
     */
    private String contactMobile;
    /**
     * 联系人名字
     */
    private String contactPerson;
    /**
     * 冗余字段
     */
    private String contactPhone;
    /**
     * 商户所在区县编号
     */
    private String countyCd;
    /**
     * 报文中的私域字段
     */
    private String insCd;
    /**
     * 营业执照到期时间(YYYYMM DD )
     */
    private String licenseExpireDt;
    /**
     * 营业执照编号
     */
    private String licenseNo;
    /**
     * 长期营业执照类型：2.长期,1.非长期
     */
    private String licenseType;
    /**
     * 关联商户号
     */
    private String linkMchntCd;
    /**
     * 商户账户信息
     */
    private List<MchntAcntInfDto> mchntAcntInfList;
    /**
     * 商户号
     */
    private String mchntCd;
    /**
     * 商户渠道信息
     */
    private List<MchntChnlInfDto> mchntChnlInfList;
    /**
     * 商户全名
     */
    private String mchntName;
    /**
     * 商户配置信息
     */
    private List<MchntSetCdDto> mchntSetCdList;
    /**
     * 商户简称
     */
    private String mchntShortname;
    /**
     * 商户所在省份编号
     */
    private String provCd;
    /**
     * 法人姓名
     */
    private String realName;
    /**
     * 响应编码
     */
    private String retCode;
    /**
     * 接口响应描述
     */
    private String retMsg;
    /**
     * 结算方账户类型
     */
    private String settleTp;
    /**
     * 签名值
     */
    private String sign;
    /**
     * 交易流水
     */
    private String traceNo;

}
