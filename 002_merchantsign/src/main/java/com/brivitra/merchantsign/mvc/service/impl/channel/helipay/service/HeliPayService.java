/*
 * Declares the operations for onboarding and maintaining a merchant on the payment channel. These
 * cover entry and entry status, upload and submission of image material, opening app payment and
 * settlement, WeChat appId and path configuration, agreement and rate generation, e-signing by web
 * or mobile H5, and later changes to basic information and the settlement card. Most operations
 * take the merchant's form field data, the Isv, and the AutoMsMerchantSign record of that
 * merchant. The change operations take the old and the new field values, each as a map from a
 * string key to FormFieldDataDTO.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantAgreementParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantCredentialUrlParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenAppPayProductParam;

import java.util.List;
import java.util.Map;

/**
 * The return type tells how each operation reports its outcome. The entry, app-pay and settlement
 * steps return a boolean. Queries return GenericResponse or a channel parameter object. Every
 * change operation, including the app-pay change and the image submission, returns SignModifyDTO.
 * The agreement and contract requests return a String.
 */
public interface HeliPayService {

    /**
     * 商户入住进件，只包含入住操作
     */
    boolean heliPayEntry(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 合利宝进件查询，查询商户是否已经进件完成
     */
    GenericResponse heliPayEntryQuery(Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 影像资料上传请求
     */
    MerchantCredentialUrlParam doUploadImageUrl(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 提交影像资料
     */
    SignModifyDTO doUploadImageUrlAlter(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 开通应用支付通道
     */
    boolean doOpenAppPay(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 修改应用支付通道
     */
    SignModifyDTO doModifyOpenAppPay(Map<String, FormFieldDataDTO> oldFieldDatas, Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 开通商户结算通道
     */
    boolean doOpenSettlement(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 支付通道查询
     */
    OpenAppPayProductParam doAppPayQuery(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 提交微信AppId与Path配置
     */
    GenericResponse doWxApply(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 微信AppId与Path查询
     */
    GenericResponse doWxApplyQuery(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 商户协议及费率生成
     */
    String doMerchantAgreement(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 电子签约请求
     */
    String doSignContract(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 手机H5协议签约
     */
    public MchContractDTO doSignContractH5(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);
    /**
     * 电子签约查询
     */
    MerchantAgreementParam doMerchantAgreementQuery(List<FormFieldDataDTO> fieldDatas, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 合利宝电子签约查询
     */
    boolean doContractQuery(String contractNo, String appId, Isv isv);

    /**
     * -----------------------------------------下面为商戶变更接口
     * 基础信息变更
     */
    SignModifyDTO infoAlteration(Map<String, FormFieldDataDTO> oldFieldDatas, Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 基本信息修改
     */
    SignModifyDTO doModifyMerchant(Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 结算卡信息变更
     */
    SignModifyDTO doSettlementCardAlteration(Map<String, FormFieldDataDTO> oldFieldDatas, Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign registeredMerchantRecord);

    /**
     * 查询已上传的影像及资料信息
     */
    MerchantCredentialUrlParam doImageUrlQuery(String orderNumber, Isv isv, String channelMchId);

    /**
     * Takes only the stored sign record, with no form data and no Isv, and reports its result as a
     * String.
     */
    String checkImgUpload(AutoMsMerchantSign autoMsMerchantSign);

    /**
     * Unlike the other operations, this one receives the channel-specific HeliPayIsv rather than
     * the general Isv. It reports through SignModifyDTO, as the change operations do.
     */
    SignModifyDTO doQueryAlteration(AutoMsMerchantSign autoMsMerchantSign, HeliPayIsv heliPayIsv);
}
