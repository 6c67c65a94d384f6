/*
 * Holds the merchant-info payload returned by the Fshows channel as a Jackson-bound bean. Each
 * @JsonProperty maps a snake_case JSON key onto a camelCase field, and Lombok @Data generates the
 * accessors, equals, hashCode and toString. Fields inherited from FshowsResponseData sit alongside
 * these, and store_info_list is bound element by element into FshowsStoreInfoData objects.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

/**
 * 富掌柜商户信息data
 *
 */
@Data
public class FshowsMerchantInfoData  extends FshowsResponseData{

    /*商户代码*/
    @JsonProperty("merchant_code")
    private String merchantCode;
    /*商户 ID*/
    @JsonProperty("merchant_id")
    private String merchantId;
    /*公司实名*/
    @JsonProperty("real_name")
    private String realName;
    /*商户联系电话*/
    @JsonProperty("contact_phone")
    private String contactPhone;
    /*商家客服热线*/
    @JsonProperty("service_phone")
    private String servicePhone;
    /*联系邮箱*/
    @JsonProperty("email")
    private String email;
    /*单位类型*/
    @JsonProperty("unity_category_id")
    private Integer unityCategoryId;
    /*店铺所在省份*/
    @JsonProperty("province_code")
    private String provinceCode;
    /*店铺所在市*/
    @JsonProperty("city_code")
    private String cityCode;
    /*店铺所在区县*/
    @JsonProperty("area_code")
    private String areaCode;
    /*店铺地址*/
    @JsonProperty("street_address")
    private String streetAddress;
    /*0-未签约，1-已签约，2-审核中（补充信息后重新审核） 3-审核失败*/
    @JsonProperty("income_status")
    private Integer incomeStatus;
    /*0-我方商户号没有认证手机 1-我方商户号已经认证手机*/
    @JsonProperty("auth_status")
    private Integer authStatus;
    /*1、2、3，其中，对公：1，对私：2，非银行卡：3*/
    @JsonProperty("account_type")
    private Integer accountType;
    /*银行卡号*/
    @JsonProperty("bank_card_no")
    private String bankCardNo;
    /*银行卡照片*/
    @JsonProperty("bank_card_image")
    private String bankCardImage;
    /**
     * Bank name text, kept as returned with no validation in this class.
     */
    @JsonProperty("bank_name")
    private String bankName;
    @JsonProperty("branch_name")
    private String branchName;
    /**
     * Both codes are held as String, so a code sent as a JSON string keeps any leading zeros.
     */
    @JsonProperty("unionpay_code")
    private String unionpayCode;
    @JsonProperty("bank_code")
    private String bankCode;
    /*银行绑定手机号码*/
    @JsonProperty("bank_cell_phone")
    private String bankCellPhone;
    /**
     * The ID number and the two photo values are stored as plain strings; nothing here checks
     * their format.
     */
    @JsonProperty("id_card_no")
    private String idCardNo;
    @JsonProperty("id_card_front_photo")
    private String idCardFrontPhoto;
    @JsonProperty("id_card_back_photo")
    private String idCardBackPhoto;
    /**
     * The three fee rates are String rather than a numeric type, so any conversion to a number
     * must happen where they are used.
     */
    @JsonProperty("alipay_fee_rate")
    private String alipayFeeRate;
    @JsonProperty("wx_fee_rate_float")
    private String wxFeeRateFloat;
    @JsonProperty("union_fee_rate_float")
    private String unionFeeRateFloat;
    @JsonProperty("call_back")
    private String callBack;
    /*微信appid*/
    @JsonProperty("app_id")
    private String appId;
    @JsonProperty("app_secret")
    private String appSecret;
    /*门店*/
    @JsonProperty("store_info_list")
    private List<FshowsStoreInfoData> storeInfoList;

}
