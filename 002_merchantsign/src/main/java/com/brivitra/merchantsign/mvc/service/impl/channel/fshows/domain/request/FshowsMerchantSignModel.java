/*
 * Carries the merchant sign-up data for this payment channel as one flat object: each field is a
 * string or integer, named in snake case for JSON through @JsonProperty. Each field except
 * operatingLicensePhoto also has an @FshowsApi annotation, which gives it a customCode key. Some
 * of those annotations also mark a value type (INTEGER or DATE) or set isImg for photo fields. The
 * class extends AbstractFshowsRequestModel, so any shared request fields come from that parent.
 * Lombok generates all accessors, both constructors and a builder, so callers can fill the model
 * either through setters or in one chained builder call.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.RandomStringUtils;

@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class FshowsMerchantSignModel extends AbstractFshowsRequestModel {

    /**
     * 商户在富掌柜系统内唯一编码
     */
    @FshowsApi(customCode = "FshowsMerchantCode")
    @JsonProperty(value = "merchant_code")
    private String merchantCode = RandomStringUtils.randomAlphanumeric(12);

    /**
     * 商户联系方式
     */
    @FshowsApi(customCode = "FshowsContactPhone")
    @JsonProperty(value = "contact_phone")
    private String contactPhone;

    /**
     * 客服电话
     */
    @FshowsApi(customCode = "FshowsServicePhone")
    @JsonProperty(value = "service_phone")
    private String servicePhone;

    /**
     * 企业邮箱
     */
    @FshowsApi(customCode = "FshowsEmail")
    @JsonProperty(value = "email")
    private String email;

    /**
     * 商户行业一级分类id
     * 3：超市/便利店；76：烟酒/烟酒店/茶叶；2：水果生鲜/菜市场；5：其他/其他行业
     */
    @FshowsApi(customCode = "FshowsUnityCategoryId", type = FshowsApi.ValueType.INTEGER)
    @JsonProperty(value = "unity_category_id")
    private Integer unityCategoryId;

    /**
     * 开户类型
     * 1.小微商户
     * 2.个体商户
     * 3.企业商户
     */
    @FshowsApi(customCode = "FshowsAccountType", type = FshowsApi.ValueType.INTEGER)
    @JsonProperty(value = "account_type")
    private Integer accountType;

    /**
     * 结算人姓名
     */
    @FshowsApi(customCode = "FshowsSettlementPersonName")
    @JsonProperty(value = "real_name")
    private String realName;

    /**
     * 结算人身份证
     */
    @FshowsApi(customCode = "FshowsSettlementIdCardNo")
    @JsonProperty(value = "id_card_no")
    private String idCardNo;

    /**
     * 结算人身份证正面照
     */
    @FshowsApi(customCode = "FshowsSettlementIdCardFrontPhoto")
    @JsonProperty(value = "id_card_front_photo")
    private String idCardFrontPhoto;

    /**
     * 结算人身份证反面照
     */
    @FshowsApi(customCode = "FshowsSettlementIdCardBackPhoto")
    @JsonProperty(value = "id_card_back_photo")
    private String idCardBackPhoto;

    /**
     * 用于接收提现款项
     */
    @FshowsApi(customCode = "FshowsBankCardNo")
    @JsonProperty(value = "bank_card_no")
    private String bankCardNo;

    /**
     * 结算卡照片（银行卡正面照片）
     */
    @FshowsApi(customCode = "FshowsBankCardImage")
    @JsonProperty(value = "bank_card_image")
    private String bankCardImage;

    /**
     * 结算银行预留手机号
     */
    @FshowsApi(customCode = "FshowsBankCellPhone")
    @JsonProperty(value = "bank_cell_phone")
    private String bankCellPhone;

    /**
     * 推荐银行编码
     */
    @FshowsApi(customCode = "FshowsBankCode")
    @JsonProperty(value = "bank_code")
    private String bankCode;

    /**
     * 银行联行号
     */
    @FshowsApi(customCode = "FshowsUnionpayCode")
    @JsonProperty(value = "unionpay_code")
    private String unionpayCode;

    /**
     * 店铺名称(富掌柜商户名称)
     */
    @FshowsApi(customCode = "FshowsStoreName")
    @JsonProperty(value = "store_name")
    private String storeName;

    /**
     * 店铺联系方式
     */
    @FshowsApi(customCode = "FshowsStorePhone")
    @JsonProperty(value = "store_phone")
    private String storePhone;

    /**
     * 门店省份编码
     */
    @FshowsApi(customCode = "FshowsProvinceCode")
    @JsonProperty(value = "province_code")
    private String provinceCode;

    /**
     * 门店城市编码
     */
    @FshowsApi(customCode = "FshowsCityCode")
    @JsonProperty(value = "city_code")
    private String cityCode;

    /**
     * 门店地区编码
     */
    @FshowsApi(customCode = "FshowsAreaCode")
    @JsonProperty(value = "area_code")
    private String areaCode;

    /**
     * 详细地址
     */
    @FshowsApi(customCode = "FshowsStreetAddress")
    @JsonProperty(value = "street_address")
    private String streetAddress;

    /**
     * 门店位置经度，高德地图坐标系
     */
    @FshowsApi(customCode = "FshowsLongitude")
    @JsonProperty(value = "longitude")
    private String longitude;

    /**
     * 门店位置纬度，高德地图坐标系
     */
    @FshowsApi(customCode = "FshowsLatitude")
    @JsonProperty(value = "latitude")
    private String latitude;

    /**
     * 主体类型
     * 1.营业执照（含三证合一）
     * 2.个人营业执照
     * 3.非中国大陆身份商户申请
     * 4.未登记个体工商户
     * 5.个体工商户（不能做结算）
     */
    @FshowsApi(customCode = "FshowsLicenseType")
    @JsonProperty(value = "license_type")
    private Integer licenseType;

    /**
     * 营业执照（含三证合一）/个人营业执照照片
     */
    @FshowsApi(customCode = "FshowsLicensePhoto")
    @JsonProperty(value = "license_photo")
    private String licensePhoto;

    /**
     * 未登记个体工商户，请上传手持身份证照
     */
    @FshowsApi(customCode = "FshowsHandHoldIdCardPic")
    @JsonProperty(value = "hand_hold_id_card_pic")
    private String handHoldIdCardPic;

    /**
     * 个人/企业：营业执照上主体名字
     */
    @FshowsApi(customCode = "FshowsLicenseName")
    @JsonProperty(value = "license_name")
    private String licenseName;

    /**
     * 个人/企业：营业执照号
     */
    @FshowsApi(customCode = "FshowsLicenseId")
    @JsonProperty(value = "license_id")
    private String licenseId;

    /**
     * 个人/企业：营业执照期限类型
     * 0：长期
     * 1：非长期(必须上传起止时间)
     */
    @FshowsApi(customCode = "FshowsLicenseTimeType", type = FshowsApi.ValueType.INTEGER)
    @JsonProperty(value = "license_time_type")
    private Integer licenseTimeType;

    /**
     * 个人/企业：营业执照有效期起始时间
     */
    @FshowsApi(customCode = "FshowsLicenseTimeBegin", type = FshowsApi.ValueType.DATE)
    @JsonProperty(value = "license_time_begin")
    private String licenseTimeBegin;

    /**
     * 个人/企业：营业执照有效期截止时间
     */
    @FshowsApi(customCode = "FshowsLicenseTimeEnd", type = FshowsApi.ValueType.DATE)
    @JsonProperty(value = "license_time_end")
    private String licenseTimeEnd;

    /**
     * 企业商户必填运营许可证照片
     */
    @JsonProperty(value = "operating_license_photo")
    private String operatingLicensePhoto;

    /**
     * 法人身份证正面照
     */
    @FshowsApi(customCode = "FshowsIdCardFrontPhoto", isImg = true)
    @JsonProperty(value = "legal_id_card_front_photo")
    private String legalIdCardFrontPhoto;

    /**
     * 法人身份证反面照
     */
    @FshowsApi(customCode = "FshowsIdCardBackPhoto", isImg = true)
    @JsonProperty(value = "legal_id_card_back_photo")
    private String legalIdCardBackPhoto;

    /**
     * 非法人但有权代表企业签署合同照片(营业执照+授权函)
     */
    @FshowsApi(customCode = "FshowsOperatingLicensePhoto", isImg = true)
    @JsonProperty(value = "unincorporated_photo")
    private String unincorporatedPhoto;

    /**
     * 门店门头照（要求门头招牌清楚，门头招牌能形成完整闭环，商铺无歧义，能对应起来。）
     */
    @FshowsApi(customCode = "FshowsStoreFrontImgUrl", isImg = true)
    @JsonProperty(value = "store_front_img_url")
    private String storeFrontImgUrl;

    /**
     * 室内环境照（要有明显标识牌，内容同门头招牌一致，且门牌号和营业执照地址一致）
     */
    @FshowsApi(customCode = "FshowsStoreEnvPhoto", isImg = true)
    @JsonProperty(value = "store_env_photo")
    private String storeEnvPhoto;

    /**
     * 收银台照片
     */
    @FshowsApi(customCode = "FshowsStoreCashPhoto", isImg = true)
    @JsonProperty(value = "store_cash_photo")
    private String storeCashPhoto;

    /**
     * 其他照片
     */
    @FshowsApi(customCode = "FshowsOtherPhoto", isImg = true)
    @JsonProperty(value = "other_photo")
    private String otherPhoto;

    /**
     * 商户备注信息
     */
    @FshowsApi(customCode = "FshowsRemark")
    @JsonProperty(value = "remark")
    private String remark;

    /**
     * 阿里费率：四位两小数的数字字符串
     * 例：“3.00”
     * 此字段若填"0"为直联报备方式
     */
    @FshowsApi(customCode = "FshowsAlipayFeeRate")
    @JsonProperty(value = "alipay_fee_rate")
    private String alipayFeeRate;

    /**
     * 微信浮动费率：三位一小数的数字字符串
     * 例：“0.6”
     * 此字段若填"0"为直联报备方式
     */
    @FshowsApi(customCode = "FshowsWxFeeRateFloat")
    @JsonProperty(value = "wx_fee_rate_float")
    private String wxFeeRateFloat;

    /**
     * 授权的公众属性appid（例：授权开发者公众号）
     */
    @FshowsApi(customCode = "FshowsPayAppId")
    @JsonProperty(value = "pay_app_id")
    private String payAppId;

    /**
     * 授权的关注类appid（例：普通服务号屏蔽支付之外的其他权限后，目前认为是关注）
     */
    @FshowsApi(customCode = "FshowsFollowAppId")
    @JsonProperty(value = "follow_app_id")
    private String followAppId;

    /**
     * 授权的小程序appid
     */
    @FshowsApi(customCode = "FshowsMinaAppId")
    @JsonProperty(value = "mina_app_id")
    private String minaAppId;

    /**
     * 通知回调地址(新增或修改为异步通知,当审核成功之后或者支付宝费率等信息有变更时会通知,若无特殊需求请放弃,默认会由富掌柜后台通知到商户后台进行通知更新,)
     */
    @FshowsApi(customCode = "FshowsCallBack")
    @JsonProperty(value = "call_back")
    private String callBack;
}
