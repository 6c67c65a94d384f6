/*
 * Jackson fills a store's registration details from a JSON reply, matching each field to the
 * snake_case key named in its @JsonProperty, while Lombok's @Data generates getters, setters,
 * equals, hashCode and toString. The class stands alone rather than extending FshowsResponseData
 * and holds data only. Codes such as store status, license type and license time type stay raw
 * Integers, and coordinates, dates and photos stay Strings, so any checking or conversion happens
 * in the code that reads them.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FshowsStoreInfoData {

    /**
     * Store identifier, bound from store_id as an Integer, so it stays null when the key is
     * absent.
     */
    @JsonProperty("store_id")
    private Integer storeId;

    // 门店名称
    @JsonProperty("store_name")
    private String storeName;

    // 子商户号
    @JsonProperty("sub_mch_id")
    private String subMchId;

    // 门店状态
    @JsonProperty("store_status")
    private Integer storeStatus;

    // 门店联系人电话
    @JsonProperty("store_phone")
    private String storePhone;

    // 门店所在省级行政区号
    @JsonProperty("store_province_code")
    private String storeProvinceCode;

    // 门店所在市级行政区号
    @JsonProperty("store_city_code")
    private String storeCityCode;

    // 门店所在区(县)级行政区号
    @JsonProperty("store_area_code")
    private String storeAreaCode;

    // 门店所在详细地址
    @JsonProperty("address")
    private String address;

    // 门牌号
    @JsonProperty("store_street_address")
    private String storeStreetAddress;

    // 经度
    @JsonProperty("longitude")
    private String longitude;

    // 纬度
    @JsonProperty("latitude")
    private String latitude;

    // 证件类型
    @JsonProperty("license_type")
    private Integer licenseType;

    // 证件照片
    @JsonProperty("license_photo")
    private String licensePhoto;

    // 手持身份证照片
    @JsonProperty("hand_hold_id_card_pic")
    private String handHoldIdCardPic;

    // 证件名字
    @JsonProperty("license_name")
    private String licenseName;

    // 证件号码
    @JsonProperty("license_id")
    private String licenseId;

    // 证件期限类型
    @JsonProperty("license_time_type")
    private Integer licenseTimeType;

    // 证件开始时间
    @JsonProperty("license_time_begin")
    private String licenseTimeBegin;

    // 证件结束时间
    @JsonProperty("license_time_end")
    private String licenseTimeEnd;

    // 经营许可证照片
    @JsonProperty("operating_license_photo")
    private String operatingLicensePhoto;

    // 门店门头照片
    @JsonProperty("store_front_img_url")
    private String storeFrontImgUrl;

    // 门店环境照
    @JsonProperty("store_env_photo")
    private String storeEnvPhoto;

    // 门店收银照
    @JsonProperty("store_cash_photo")
    private String storeCashPhoto;

    /**
     * Holds any further photo as a String, like the other photo fields.
     */
    @JsonProperty("other_photo")
    private String otherPhoto;

    @JsonProperty("remark")
    private String remark;

}
