/*
 * Runs merchant onboarding and later changes against the payment channel, driven by form fields
 * keyed by their custom code. heliPayEntry registers the merchant. It stores the order number as
 * signNo and, once audited, the channel merchant number on the AutoMsMerchantSign record. The
 * image upload, product opening, settlement and WeChat report methods read that channel merchant
 * number back from the record. Channel calls go through EntryAction, and responses are verified
 * and decrypted with EntryService, using the keys and org id of a HeliPayIsv. Outcomes are written
 * to the sign record as selective updates or returned as SignModifyDTO results: 1 for success, 2
 * for failure and 0 for pending. A pending settlement-card change parks its order number in the
 * record's merchantNo column, and doQueryAlteration polls with it later.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.UpdateFieldValueCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.HelipayCategoryMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.HelipayCategory;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.AppPayProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayMerchantRegister;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantAgreementParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantCredentialUrlParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantEntryAlterationParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantEntryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.ModifyMerchantInfoParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenAppPayProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenSettlementProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.SignParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.WXPublicApplyParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppFeeMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayFeePurpose;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.CalcType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCategory;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCredentialType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantEntryAlterationType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantEntryStatus;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.OnlineCardType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.PayType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.ProductEnumType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleBankType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettlementMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettlementPeriod;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.EntryAction;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.EntryService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.HeliPayService;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.CheckModifyUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.HeliPayPostUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service whose only instance fields are the logger and injected collaborators. Each method
 * builds its own request objects and sign records, so no call state is kept between invocations.
 */
@Service
public class HeliPayServiceImpl implements HeliPayService {

    private static final Logger log = LoggerFactory.getLogger(HeliPayServiceImpl.class);

    /**
     * All sign-record writes here use updateByPrimaryKeySelective, so only the properties set on
     * the freshly built record reach the table.
     */
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    /**
     * Sends most channel requests (entry, query, uploads, product opening, alterations);
     * doContractQuery builds its own EntryAction instead of using this one.
     */
    @Autowired
    private EntryAction entryAction;

    /**
     * Verifies and decrypts channel response payloads; doWxApplyQuery also uses it to encrypt,
     * sign and post the request itself.
     */
    @Autowired
    private EntryService entryService;

    /**
     * Resolves a merchant type code from getMerchantType plus an MCC value to the channel's
     * category and industry code, for both registration and info alteration.
     */
    @Autowired
    private HelipayCategoryMapper helipayCategoryMapper;

    /**
     * Used only by updateEmail, to write the replacement email back into the stored form.
     */
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;

    /**
     * Used only by checkImgUpload, to reload the form by the record's formId before checking photo
     * fields.
     */
    @Autowired
    private FormDataServiceInterface formDataServiceInterface;

    /**
     * Reference to this service as a Spring bean; doSettlementCardAlteration calls
     * heliPayEntryQuery through it rather than directly on this.
     */
    @Autowired
    private HeliPayService heliPayService;



    /**
     * 商户进件注册
     */
    @Override
    public boolean heliPayEntry(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        //判断是否有表单数据
        if (CollectionUtils.isEmpty(formData)) {
            // A null or empty form fails here, before any channel request is built or sent.
            throw new BaseException("", "表单进件信息不能为空");
        }
        // Collectors.toMap throws IllegalStateException if two fields share a custom code, so each
        // code must appear at most once in the form; the other methods that build their map this
        // way share that rule.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        //将 表单数据 封装成 进件订单实体 ，便于EntryAction方法和EntryService方法的参数传递。
        HeliPayMerchantRegister registerDomain = new HeliPayMerchantRegister();
        // getRegisterDomain generates the order number once; the retry below reuses this same
        // object and therefore the same order number, with only the email replaced.
        registerDomain = getRegisterDomain(fieldDataMap);

        //进件注册
        String res_json = entryAction.toEntryResult(registerDomain, isv,merchantSign);
        // The raw JSON string is kept separately because the AUDITED branch stores it verbatim in
        // the record's data column.
        Map res = JSON.parseObject(res_json, Map.class);

        String code = (String) res.get("code");

        // For either of these two response codes the registration is retried once with a generated
        // email. The new email is first written into the stored form. If that write fails, no
        // retry is made and the first response is evaluated as is.
        if ("1005".equals(code) || "1034".equals(code)) {
            //更换随机邮箱
            String email = HeliPayPostUtils.getRandomEmail("cj");
            //更新邮箱到表单数据
            boolean checkIsSuccess = updateEmail(merchantSign.getFormId(), formData, email);
            if (checkIsSuccess) {
                //重新进件
                registerDomain.setEmail(email);
                // Both res_json and res are replaced, so the status checks and the stored JSON
                // below describe the retried call, not the first one.
                res_json = entryAction.toEntryResult(registerDomain,isv,merchantSign);
                res = JSON.parseObject(res_json, Map.class);
            }
        }

        String message = (String) res.get("message");
        String entryStatus = (String) res.get("entryStatus");
        String msg = (String) res.get("msg");
        String merchantNo = (String) res.get("merchantNo");
        // This order number is saved as signNo; heliPayEntryQuery later sends it back to look up
        // the registration.
        String orderNo = registerDomain.getOrderNo();
        Long merchantId = merchantSign.getId();

        //进件返回状态判断
        if ( StringUtils.isEmpty(entryStatus)) {
            // With no entryStatus in the response, the record is marked failed with the response's
            // message field, and no order number or merchant number is saved.
            updateAutoMsMerchantSign(merchantId, MchSignStatusEnum.SIGN_FAILURE.value, null, null, null, message);
            return false;
        } else {
            // This is the only branch that writes the channel merchant number. The uploads,
            // product opening and settlement steps read it from the record and send it as the
            // merchant identifier.
            if (entryStatus.equals(MerchantEntryStatus.AUDITED.toString())) {
                //进件成功,先回写商户号,订单号，签约状态
                updateAutoMsMerchantSign(merchantId, MchSignStatusEnum.SIGNING.value,
                        merchantNo, orderNo, res_json, "第一步进件审核通过，等待上传资质，开通产品,微信进件");

                // An AUDITED entry returns true, moving the record to SIGNING and leaving the
                // remaining onboarding steps to later calls.
                return true;
            } else if (entryStatus.equals(MerchantEntryStatus.INIT.toString())) {
                //等待审核,回写订单号和提示信息
                updateAutoMsMerchantSign(merchantId, MchSignStatusEnum.SIGNING.value,
                        null, orderNo, null, msg);
                // INIT also returns true and keeps the record SIGNING with the order number, so
                // the caller has to poll heliPayEntryQuery to learn the final outcome.
                return true;
            } else if (entryStatus.equals(MerchantEntryStatus.OVERRULE.toString())) {
                //自运营更新商户进件记录状态为进件失败
                updateAutoMsMerchantSign(merchantId, MchSignStatusEnum.SIGN_FAILURE.value,
                        null, orderNo, null, msg);
                // OVERRULE saves the order number and msg but marks the record failed and returns
                // false.
                return false;
            }
            // Any other non-empty status returns false without touching the record, so its
            // previous status stays in place.
            return false;
        }

    }


    /**
     * Null arguments are skipped, so the selective update leaves those columns unchanged; empty
     * strings are written, unlike in setMsMerchantSign. updateTime is set on every call. Returns
     * the mapper's update result.
     */
    public int updateAutoMsMerchantSign(Long id, Byte status, String merchantNo, String signNo, String data, String failMsg) {
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setId(id);
        if (status != null) {
            ms.setStatus(status);
        }
        if (merchantNo != null) {
            ms.setChannelMerchantNo(merchantNo);
        }
        if (signNo != null) {
            ms.setSignNo(signNo);
        }
        if (data != null) {
            ms.setData(data);
        }
        if (failMsg != null) {
            ms.setLastFailReason(failMsg);
        }
        ms.setUpdateTime(new Date());
        return merchantSignMapper.updateByPrimaryKeySelective(ms);
    }


    /**
     * 更新邮箱字段
     *
     * @param formId
     * @param formData
     * @param email    随机邮箱
     * @return
     */
    public boolean updateEmail(Long formId, List<FormFieldDataDTO> formData, String email) {
        // Any exception from building or sending the update is caught and reported as false, which
        // makes heliPayEntry skip its retry.
        try {
            //更新邮箱到表单数据
            List<FormFieldValueDTO> updateFieldValues = new ArrayList<>();
            FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
            formFieldValueDTO.setFormId(formId);
            // Each field coded HeliEmail overwrites the same DTO, so with several such fields the
            // last one in list order supplies the field id.
            formData.stream().filter(data -> "HeliEmail".equals(data.getCustomCode())).forEach(field -> {
                formFieldValueDTO.setFieldId(field.getId());
                formFieldValueDTO.setValue(email);
            });
            // The DTO is added whether or not a HeliEmail field was found; without one it carries
            // only the form id and no field id or value.
            updateFieldValues.add(formFieldValueDTO);

            UpdateFieldValueCommand updateCommand = new UpdateFieldValueCommand();
            updateCommand.setFormFieldValues(updateFieldValues);

            formFieldServiceInterface.updateFieldValues(updateCommand);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.info("更新随机邮箱发生异常{}");
            return false;
        }
    }


    /**
     * 进件查询
     */
    @Override
    public GenericResponse heliPayEntryQuery(Isv isv, AutoMsMerchantSign merchantSign) {
        // The cast requires a HeliPayIsv and throws ClassCastException otherwise. The lookup key
        // is the ISV org id plus the signNo saved by heliPayEntry.
        HeliPayIsv heliPayIsv= (HeliPayIsv) isv;
        GenericResponse res = entryAction.doEntryQuery(heliPayIsv.getIsvOrgId(),merchantSign.getSignNo(),isv);
        return res;
    }

    /**
     * 上传进件图片
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public MerchantCredentialUrlParam doUploadImageUrl(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        // The returned object is this empty instance. The results of the individual uploads below
        // are not collected, so callers get no per-image outcome from this method.
        MerchantCredentialUrlParam res = new MerchantCredentialUrlParam();

        Map<String, FormFieldDataDTO> fieldDataMap = HeliPayPostUtils.getDataMap(formData);

        MerchantCredentialUrlParam param = new MerchantCredentialUrlParam();


        // getFieldValue yields "" for missing keys, so the equals and length checks below do not
        // fail on an absent field; a field present with a null value would still fail them.
        String merchantType = getFieldValue(fieldDataMap, "HeliMerchantType");
        String heliBussAuthNum = getFieldValue(fieldDataMap, "HeliBussAuthNum");
        String settlementObject = getFieldValue(fieldDataMap, "HeliSettlementPerson");

        // The settlement authorization photo is sent only when the settlement person field is
        // exactly "NotPrincipal".
        if ("NotPrincipal".equals(settlementObject)) {
            //结算授权书
            doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliAuthorization", MerchantCredentialType.AUTHORIZATION_FOR_SETTLEMENT);
        }

        // For PERSON merchants the front ID photo HeliCertPhotoA is also sent under
        // BUSINESS_LICENSE. The unconditional HeliLicensePhoto upload further down uses the same
        // type and is sent after it.
        if (merchantType.equals(MerchantType.PERSON.toString())) {

            //银行卡正面照
            doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliBankCardFront", MerchantCredentialType.BANK_CARD);

            //手持身份证照
            doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliCertPhotoC", MerchantCredentialType.HANDHELD_OF_ID_CARD);

            //营业执照
            doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliCertPhotoA", MerchantCredentialType.BUSINESS_LICENSE);
        }

        // For INSTITUTION or ENTERPRISE, an 18-character HeliBussAuthNum sends the license photo
        // as both the ORG_CERTIFICATE and the TAX_REG_CERTIFICATE. Any other length uses the
        // dedicated photos; for example, a 15-character number or a missing one (read as "",
        // length 0) uses HeliPrgPhoto and HeliTaxRegCertificate.
        if (merchantType.equals(MerchantType.INSTITUTION.toString()) || merchantType.equals(MerchantType.ENTERPRISE.toString())) {

            if (heliBussAuthNum.length() == 18) {
                doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliLicensePhoto", MerchantCredentialType.ORG_CERTIFICATE);
                doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliLicensePhoto", MerchantCredentialType.TAX_REG_CERTIFICATE);
            } else {
                doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliPrgPhoto", MerchantCredentialType.ORG_CERTIFICATE);
                doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliTaxRegCertificate", MerchantCredentialType.TAX_REG_CERTIFICATE);
            }

            //开户许可证
            doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliIndustryLicensePhoto", MerchantCredentialType.PERMIT_FOR_BANK_ACCOUNT);
        }


        // The uploads from here on run for every merchant type. doUploadImageUrlSingle silently
        // skips any whose field is absent or empty.
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliCertPhotoA", MerchantCredentialType.FRONT_OF_ID_CARD);


        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliCertPhotoB", MerchantCredentialType.BACK_OF_ID_CARD);


        //营业执照照片
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliLicensePhoto", MerchantCredentialType.BUSINESS_LICENSE);


        //门头照
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliShopPhoto", MerchantCredentialType.SIGN_BOARD);


        //收银台
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliCheckstandPhoto", MerchantCredentialType.CHECKOUT_COUNTER);


        //店内照
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliShopEntrancePhoto", MerchantCredentialType.INTERIOR_PHOTO);

        //银行卡正面照
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliBankCardFront", MerchantCredentialType.BANK_CARD);

        //组织机构代码证照片
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliPrgPhoto", MerchantCredentialType.ORG_CERTIFICATE);

        //税务登记证照片
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliTaxRegCertificate", MerchantCredentialType.TAX_REG_CERTIFICATE);

        //统一代码证书
        doUploadImageUrlSingle(fieldDataMap, isv, merchantSign, "HeliLicensePhoto", MerchantCredentialType.UNIFIED_CODE_CERTIFICATE);
        return res;
    }

    /**
     * 进件上传图片商户资质证明
     */
    public MerchantCredentialUrlParam doUploadImageUrlSingle(Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign merchantSign, String keyName, MerchantCredentialType type) {
        // Returns null without sending anything when the field's URL is empty or the record has no
        // channel merchant number. The second case applies until heliPayEntry has recorded an
        // audited entry.
        MerchantCredentialUrlParam param = null;
        MerchantCredentialUrlParam res = null;
        String url = getFieldValue(fieldDataMap, keyName);
        String merchantNo = merchantSign.getChannelMerchantNo();
        String signNo = merchantSign.getSignNo();

        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(merchantNo)) {
            return res;
        }

        param = new MerchantCredentialUrlParam(merchantNo, signNo, type, url, null, null);
        // Each image makes two channel requests. The URL registration result is returned; the
        // result of doImgUploadFile is discarded, and the cast there requires a HeliPayIsv.
        res = entryAction.doUploadImageUrl(param, isv);
        entryAction.doImgUploadFile(merchantNo, type, url, (HeliPayIsv) isv);
        return res;
    }


    /**
     * 修改消息上传进件图片商户资质证明
     */
    @Override
    public SignModifyDTO doUploadImageUrlAlter(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign){

        // The DTO is set to result 1 before the calls and none of the per-image results change it,
        // so this method reports success unless one of the calls throws.
        MerchantCredentialUrlParam res = new MerchantCredentialUrlParam();
        HeliPayIsv heliPayIsv = (HeliPayIsv) isv;
        Map<String, FormFieldDataDTO> fieldDataMap = HeliPayPostUtils.getDataMap(formData);
        String channelMerchantNo = merchantSign.getChannelMerchantNo();
        String signNo = merchantSign.getSignNo();
        String typeName = "";
        SignModifyDTO dto=new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        dto.setResult((byte) 1);

        //单独处理，查询数据字段是否存在
         //正面
         doImageUrlAlterationSingle("HeliCertPhotoA", MerchantCredentialType.FRONT_OF_ID_CARD, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //反面
         doImageUrlAlterationSingle("HeliCertPhotoB", MerchantCredentialType.BACK_OF_ID_CARD, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //营业执照照片
         doImageUrlAlterationSingle("HeliLicensePhoto", MerchantCredentialType.BUSINESS_LICENSE, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //门头照
         doImageUrlAlterationSingle("HeliShopPhoto", MerchantCredentialType.SIGN_BOARD, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //收银台
         doImageUrlAlterationSingle("HeliCheckstandPhoto", MerchantCredentialType.CHECKOUT_COUNTER, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //店内照
         doImageUrlAlterationSingle("HeliShopEntrancePhoto", MerchantCredentialType.INTERIOR_PHOTO, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);

         //银行卡正面照
         doImageUrlAlterationSingle("HeliBankCardFront", MerchantCredentialType.BANK_CARD, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


         //组织机构代码证照片
         doImageUrlAlterationSingle("HeliPrgPhoto", MerchantCredentialType.ORG_CERTIFICATE, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);

         //税务登记证照片
         doImageUrlAlterationSingle("HeliTaxRegCertificate", MerchantCredentialType.TAX_REG_CERTIFICATE, channelMerchantNo, signNo, fieldDataMap,heliPayIsv);


        return dto;
    }

    /**
     * Returns null with no request unless CheckModifyUtils reports the key in the map and its URL
     * is non-empty. Otherwise it sends the URL under the given credential type with the ISV org
     * id.
     */
    public MerchantCredentialUrlParam doImageUrlAlterationSingle(String keyName, MerchantCredentialType merchantCredentialType, String channelMerchantNo, String signNo, Map<String, FormFieldDataDTO> fieldDataMap,HeliPayIsv heliPayIsv){
        MerchantCredentialUrlParam param = null;
        MerchantCredentialUrlParam res = null;
        boolean rs = CheckModifyUtils.checkHaveTypeName(fieldDataMap, keyName);

        if (rs) {
            String url = getFieldValue(fieldDataMap, keyName);
            if (!StringUtils.isEmpty(url)) {
                param = new MerchantCredentialUrlParam(channelMerchantNo, signNo, merchantCredentialType, url, null, null);
                res = entryAction.doImageUrlAlteration(param, heliPayIsv.getIsvOrgId(), heliPayIsv);
            }
        }
        return res;
    }


    /*
    进件获取参数
     */
    public static String getFieldValue(Map<String, FormFieldDataDTO> fieldDataMap, String Field) {
        try {
            return fieldDataMap.get(Field).getValue();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 开通产品
     */
    @Override
    public boolean doOpenAppPay(List<FormFieldDataDTO> formData, Isv isv,AutoMsMerchantSign merchantSign) {
        // Builds the map with toMap, so a duplicate custom code throws before any product is
        // opened.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        String feeRateAli=getFieldValue(fieldDataMap,"HeliAliFee");
        String feeRateWx=getFieldValue(fieldDataMap,"HeliWeChatFee");

        // Opens three pay types for ALIPAY with the HeliAliFee rate and three for WXPAY with
        // HeliWeChatFee. All six calls run even after a failure. Each failure rewrites the record
        // as failed, so the last failing call's message ends up as lastFailReason.
        boolean payResult1=OpenSingle(feeRateAli,PayType.SCAN,AppPayType.ALIPAY,merchantSign,isv);
        boolean payResult2=OpenSingle(feeRateAli,PayType.SWIPE,AppPayType.ALIPAY,merchantSign,isv);
        boolean payResult3=OpenSingle(feeRateAli,PayType.PUBLIC,AppPayType.ALIPAY,merchantSign,isv);

        boolean payResult4=OpenSingle(feeRateWx,PayType.SWIPE,AppPayType.WXPAY,merchantSign,isv);
        boolean payResult5=OpenSingle(feeRateWx,PayType.SCAN,AppPayType.WXPAY,merchantSign,isv);
        boolean payResult6=OpenSingle(feeRateWx,PayType.PUBLIC,AppPayType.WXPAY,merchantSign,isv);


        // A single failed call makes the whole opening report false.
        if(!payResult1||!payResult2||!payResult3||!payResult4||!payResult5||!payResult6){
            //一个开通失败我们就认为开通失败了
            return false;
        }

        return true;

    }


    /**
     * 修改开通
     */
    public SignModifyDTO ModifyOpenSingle(String feeRate, PayType payType, AppPayType appPayType, AutoMsMerchantSign merchantSign,Isv isv) {
        // An empty fee string sends a null rate; a non-numeric one throws NumberFormatException
        // from parseDouble, which propagates. For example, "0.38" becomes
        // BigDecimal.valueOf(0.38), which is 0.38. Unlike OpenSingle, nothing is written to the
        // record; the outcome is returned as a DTO.
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        OpenAppPayProductParam param = getOpenAppPayProductParam(payType, appPayType, feeRate.isEmpty()? null: BigDecimal.valueOf(Double.parseDouble(feeRate)), null, merchantSign.getChannelMerchantNo());
        param.setFeePurpose(AppPayFeePurpose.DEFAULT);
        GenericResponse res = entryAction.doOpenAppPayRes(param, heliPayIsv.getIsvOrgId(), isv);
        return checkResDto(res, merchantSign);
    }

    /**
     * 单通道开通支付产品
     */
    public boolean OpenSingle(String feeRate, PayType payType, AppPayType appPayType, AutoMsMerchantSign merchantSign,Isv isv) {
        // Sends the same request as ModifyOpenSingle, but evaluates it with checkRes. A failure
        // there also marks the sign record failed in the database.
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        OpenAppPayProductParam param = getOpenAppPayProductParam(payType, appPayType, feeRate.isEmpty()? null: BigDecimal.valueOf(Double.parseDouble(feeRate)), null, merchantSign.getChannelMerchantNo());
        param.setFeePurpose(AppPayFeePurpose.DEFAULT);
        GenericResponse res = entryAction.doOpenAppPayRes(param, heliPayIsv.getIsvOrgId(),isv);
        return checkRes(res, merchantSign);
    }

    /**
     * 修改消息开通产品
     */
    @Override
    public SignModifyDTO doModifyOpenAppPay(Map<String, FormFieldDataDTO> initDataMap, Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign merchantSign){

        SignModifyDTO finallyResult=new SignModifyDTO();
        String feeRateAli=getFieldValue(fieldDataMap,"HeliAliFee");
        String feeRateWx=getFieldValue(fieldDataMap,"HeliWeChatFee");

         // The first failed call decides the returned result; otherwise the last executed call
         // does. If both rates are empty, a blank DTO is returned with no
         // channel or result set.
         if(!StringUtils.isEmpty(feeRateAli)){
           finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateAli,PayType.SCAN,AppPayType.ALIPAY,merchantSign,isv));
           finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateAli,PayType.PUBLIC,AppPayType.ALIPAY,merchantSign,isv));
           finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateAli,PayType.SWIPE,AppPayType.ALIPAY,merchantSign,isv));
         }

         if(!StringUtils.isEmpty(feeRateWx)){
             finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateWx,PayType.SWIPE,AppPayType.WXPAY,merchantSign,isv));
             finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateWx,PayType.PUBLIC,AppPayType.WXPAY,merchantSign,isv));
             finallyResult= keepFailure(finallyResult, ModifyOpenSingle(feeRateWx,PayType.SCAN,AppPayType.WXPAY,merchantSign,isv));
         }

        return finallyResult;
    }

    /**
     * Once a result of 2 is held it is kept; otherwise the newer DTO replaces it. For example,
     * calls returning 1, 2, 1 end at 2, because the third call sees a previous result of 2. Calls
     * returning 1, 1 end with the second DTO.
     */
    private SignModifyDTO keepFailure(SignModifyDTO previous, SignModifyDTO current) {
        if (previous != null && Objects.equals(previous.getResult(), (byte) 2)) {
            return previous;
        }
        return current;
    }

    /**
     * 修改消息开通银联产品
     */
    public SignModifyDTO  unionPaySingle(String feeRate1, String feeRate2, PayType payType, OnlineCardType onlineCardType,AutoMsMerchantSign merchantSign, Isv isv) {
        // Opens UNIONPAY app pay with two fee tiers for the given card type. Both tiers use
        // CalcType.RATIO, and the fourth value of each tier is zero. The result comes from
        // checkResDto, with no record write.
        OpenAppPayProductParam param = new OpenAppPayProductParam();
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;

        // Both rate strings must parse as numbers. A null or non-numeric value throws from
        // parseDouble, and nothing here catches it.
        Double rate1=Double.parseDouble(feeRate1);
        Double rate2=Double.parseDouble(feeRate2);

        // The first tier covers 0 to 1000 at feeRate1, and the second covers 1000.01 to 50000 at
        // feeRate2. For example, "0.55" and "0.6" yield the ratios 0.55 and 0.6 for the two tiers.
        OpenAppPayProductParam.FeeRange f1 = new OpenAppPayProductParam.FeeRange(BigDecimal.valueOf(0), BigDecimal.valueOf(1000), BigDecimal.valueOf(rate1), BigDecimal.valueOf(0), CalcType.RATIO, onlineCardType);
        OpenAppPayProductParam.FeeRange f2 = new OpenAppPayProductParam.FeeRange(BigDecimal.valueOf(1000.01), BigDecimal.valueOf(50000), BigDecimal.valueOf(rate2), BigDecimal.valueOf(0), CalcType.RATIO, onlineCardType);
        List<OpenAppPayProductParam.FeeRange> feeRangeList = new ArrayList<OpenAppPayProductParam.FeeRange>();
        feeRangeList.add(f1);
        feeRangeList.add(f2);


        param.setFeeRanges(feeRangeList);
        param.setAppPayType(AppPayType.UNIONPAY);
        param.setPayType(payType);
        param.setFeeRanges(feeRangeList);
        param.setAppFeeMode(AppFeeMode.DEFAULT);
        param.setFeePurpose(AppPayFeePurpose.DEFAULT);
        param.setProductType(ProductEnumType.APPPAY);
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        GenericResponse res = entryAction.doOpenAppPayRes(param, heliPayIsv.getIsvOrgId(), isv);
        SignModifyDTO dto = checkResDto(res, merchantSign);
        return dto;
    }


    /**
     * Success needs both the response's success flag and code "0000". Either failure case writes
     * SIGN_FAILURE with the response message to the record and returns false.
     */
    public boolean checkRes(GenericResponse res, AutoMsMerchantSign merchantSign) {
        boolean rs = true;
        if (res.isSuccess()) {
            if (!(res.getCode().equals("0000"))) {
                //只要开通有一个失败，则判整个支付产品开通失败。
                //更新状态为失败
                AutoMsMerchantSign ms = new AutoMsMerchantSign();
                ms.setId(merchantSign.getId());
                ms.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
                ms.setLastFailReason(res.getMessage());
                ms.setUpdateTime(new Date());
                merchantSignMapper.updateByPrimaryKeySelective(ms);
                return false;
            } else {
                return true;
            }
        } else {
            //更新状态为失败
            AutoMsMerchantSign ms = new AutoMsMerchantSign();
            ms.setId(merchantSign.getId());
            ms.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            ms.setLastFailReason(res.getMessage());
            ms.setUpdateTime(new Date());
            merchantSignMapper.updateByPrimaryKeySelective(ms);
            return false;
        }

    }

    /*
    修改消息返回状态
     */
    public SignModifyDTO checkResDto(GenericResponse res, AutoMsMerchantSign merchantSign) {
        // Makes the same success decision as checkRes without writing anything. It returns result
        // 1, or result 2 with the response message as failMsg.
        SignModifyDTO dto=new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        if (res.isSuccess()) {
            if (!(res.getCode().equals("0000"))) {
                //只要开通有一个失败，则判整个支付产品开通失败。
                dto.setResult((byte) 2);
                dto.setFailMsg(res.getMessage());
                return dto;
            } else {
                dto.setResult((byte) 1);
                return dto;
            }
        } else {
            dto.setResult((byte) 2);
            dto.setFailMsg(res.getMessage());
            return dto;
        }

    }

    /**
     * 结算参数开通
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public boolean doOpenSettlement(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {

        // Duplicate custom codes throw from toMap here too.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        OpenSettlementProductParam param = new OpenSettlementProductParam();
        param.setCalcType(CalcType.SINGLE);
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setProductType(ProductEnumType.SETTLEMENT);
        String merchantType = getFieldValue(fieldDataMap, "HeliMerchantType");
        // The settlement bank type depends only on the merchant type: PERSON or INDIVIDUALBISS
        // settle TOPRIVATE, and anything else, including a missing type read as "", settles
        // TOPUBLIC. HeliAccountType is not consulted, unlike getSettleBankType used at
        // registration.
        if (merchantType.equals("PERSON") || merchantType.equals("INDIVIDUALBISS")) {
            param.setSettleBankType(SettleBankType.TOPRIVATE);
        } else {
            param.setSettleBankType(SettleBankType.TOPUBLIC);
        }
        param.setSettlementPeriod(SettlementPeriod.T1);
        // The result goes through checkRes, so a failure also marks the sign record failed.
        GenericResponse res = entryAction.doOpenSettlementRes(param, heliPayIsv.getIsvOrgId(), isv);
        boolean rs = checkRes(res, merchantSign);
        return rs;
    }

    /**
     * The fee purpose is fixed to DEFAULT; both callers here pass a null minimum fee.
     */
    public OpenAppPayProductParam getOpenAppPayProductParam(PayType payType, AppPayType appPayType, BigDecimal value, BigDecimal minFee, String merchantNo) {
        OpenAppPayProductParam param = new OpenAppPayProductParam(payType, appPayType, AppPayFeePurpose.DEFAULT, value, minFee, merchantNo);
        return param;
    }


    /**
     * 支付产品开通情况查询
     */
    @Override
    public OpenAppPayProductParam doAppPayQuery(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        AppPayProductQueryParam param = new AppPayProductQueryParam();
        // Every filter except the channel merchant number is set to null, so the query is scoped
        // by merchant alone.
        param.setAppFeeMode(null);
        param.setApplyType(null);
        param.setAppPayType(null);
        param.setFeePurpose(null);
        param.setPayType(null);
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setProductType(null);
        entryAction.doAppPayQuery(param, heliPayIsv.getIsvOrgId(),isv);
        return null;
    }

    /**
     * 微信申请宣传渠道报备
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public GenericResponse doWxApply(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        WXPublicApplyParam param = new WXPublicApplyParam();
        // The channel name and the "wx_sign_" order-number prefix are fixed for every report
        // request.
        param.setMerchantChannelName("HZCJ");
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("wx_sign_"));

        //这里设置默认值
        param.setAppIds(Arrays.asList(HeliPayConfig.WECHANT_APPID.split(",")));
        param.setAuthPayDirs(Arrays.asList(HeliPayConfig.WECHANT_PAYAUTH_PATH.split(",")));

        String heliSubscribeAppIds = getFieldValue(fieldDataMap, "HeliSubscribeAppIds");
        String heliWXPublic = getFieldValue(fieldDataMap, "HeliWXPublic");

        // Form-supplied subscribe app ids are used only when HeliWXPublic is exactly
        // "heliMerchant" and the ids are non-empty. For example, "a,b" becomes the list [a, b].
        // Otherwise the configured app ids are sent again as subscribe ids.
        if ("heliMerchant".equals(heliWXPublic) && !StringUtils.isEmpty(heliSubscribeAppIds)) {
            param.setSubscribeAppIds(Arrays.asList(heliSubscribeAppIds.split(",")));
        } else {
            param.setSubscribeAppIds(Arrays.asList(HeliPayConfig.WECHANT_APPID.split(",")));
        }

        param.setReportId("");
        GenericResponse resWeChat = entryAction.doWxApply(param, heliPayIsv.getIsvOrgId(),isv);

        // The payload is decrypted only for a successful response with code "0000"; both failure
        // paths below store the plain response message instead.
        if (resWeChat.isSuccess()) {

            if (resWeChat.getCode().equals("0000")) {
                String jsonWX = entryService.verificationAndDecrypt(resWeChat.getData(), resWeChat.getSign(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());
                Map map = JSON.parseObject(jsonWX, Map.class);
                String auditStatusWX = (String) map.get("status");//微信报备状态
                AutoMsMerchantSign ms = new AutoMsMerchantSign();
                // Each of the four known report statuses keeps the record SIGNING and differs only
                // in the stored message. An unknown status throws BaseException without updating
                // the record, and a missing status fails the switch with NullPointerException.
                switch (auditStatusWX) {
                    case "NOT_APPLY_YET":
                        ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGNING.value, null, "微信尚未报备");
                        merchantSignMapper.updateByPrimaryKeySelective(ms);
                        break;
                    case "DOING":
                        ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGNING.value, null, "微信报备审核中");
                        merchantSignMapper.updateByPrimaryKeySelective(ms);
                        break;

                    case "TO_BE_SIGNED":
                        ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGNING.value, null, "待签约--绿洲商户使用");
                        merchantSignMapper.updateByPrimaryKeySelective(ms);
                        break;

                    case "SUCCESS":
                        ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGNING.value, null, "微信报备成功");
                        merchantSignMapper.updateByPrimaryKeySelective(ms);
                        break;
                    default:
                        throw new BaseException("", "微信审核状态异常");
                }

            } else {
                //更新状态为失败
                AutoMsMerchantSign ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, "微信进件失败提示：" + resWeChat.getMessage());
                merchantSignMapper.updateByPrimaryKeySelective(ms);
            }
        } else {
            //更新状态为失败
            AutoMsMerchantSign ms = setMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, "微信进件失败提示：" + resWeChat.getMessage());
            merchantSignMapper.updateByPrimaryKeySelective(ms);
        }
        return resWeChat;
    }

    /**
     * Builds the record without writing it, so the callers run the update themselves. Empty
     * strings are skipped as well as nulls, unlike updateAutoMsMerchantSign. updateTime is set on
     * every call.
     */
    public AutoMsMerchantSign setMsMerchantSign(Long id, Byte status, String data, String lastFailReason) {
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setId(id);
        if (status != null) {
            ms.setStatus(status);
        }
        if (!StringUtils.isEmpty(data)) {
            ms.setData(data);
        }
        if (!StringUtils.isEmpty(lastFailReason)) {
            ms.setLastFailReason(lastFailReason);
        }
        ms.setUpdateTime(new Date());
        return ms;
    }

    /**
     * 微信宣传渠道报备查询
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public GenericResponse doWxApplyQuery(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        // Unlike doWxApply, this query does not go through entryAction and writes nothing to the
        // sign record. It encrypts and signs the parameters itself, posts them to the configured
        // entry URL under the "wxPublicApplyQuery" interface name, and returns the raw response.
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        WXPublicApplyParam param = new WXPublicApplyParam();
        param.setMerchantNo(merchantSign.getChannelMerchantNo());

        String heliSubscribeAppIds = getFieldValue(fieldDataMap, "HeliSubscribeAppIds");
        String heliWXPublic = getFieldValue(fieldDataMap, "HeliWXPublic");

        if ("heliMerchant".equals(heliWXPublic) && !StringUtils.isEmpty(heliSubscribeAppIds)) {
            // Subscribe app ids are chosen exactly as in doWxApply, so the query matches what was
            // reported.
            param.setSubscribeAppIds(Arrays.asList(heliSubscribeAppIds.split(",")));
        } else {
            param.setSubscribeAppIds(Arrays.asList(HeliPayConfig.WECHANT_APPID.split(",")));
        }

        param.setMerchantChannelName("HZCJ");
        param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("WX_"));
        String orgId = heliPayIsv.getIsvOrgId();
        String keyCommon = heliPayIsv.getPublicEncryptKey();
        String signKeyCommon = heliPayIsv.getPublicSignKey();

        EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(
                JSON.toJSONString(param), orgId, keyCommon, signKeyCommon);

        GenericResponse genericResponse = entryService.postForm("wxPublicApplyQuery",
                encryptAndSign.getCont(),
                encryptAndSign.getSign(),
                orgId, HeliPayConfig.MERCHANT_ENTRY_URL,
                keyCommon, signKeyCommon);

        return genericResponse;
    }

    /**
     * 用户协议申请
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public String doMerchantAgreement(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {

        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        MerchantAgreementParam param = new MerchantAgreementParam();
        // Reads fields coded "Email", "Phone" and "IdCard", not the Heli-prefixed codes used by
        // the other methods. A form without those codes sends empty strings.
        param.setEmail(getFieldValue(fieldDataMap, "Email"));
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setPhone(getFieldValue(fieldDataMap, "Phone"));
        // The agreement reuses the entry order number, signNo, as its order number.
        param.setOrderNo(merchantSign.getSignNo());
        param.setIdCard(getFieldValue(fieldDataMap, "IdCard"));
        String res = entryAction.doMerchantAgreement(param, isv);
        return res;
    }

    /**
     * 签署合同
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public String doSignContract(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {

        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        // These lowercase field codes differ from those read by doSignContractH5, so this method
        // and the H5 variant need differently shaped forms.
        String email = getFieldValue(fieldDataMap, "email");
        String address = getFieldValue(fieldDataMap, "address");
        String signName = getFieldValue(fieldDataMap, "signName");
        String legalPersonID = getFieldValue(fieldDataMap, "legalPersonID");
        String phone = getFieldValue(fieldDataMap, "linkPhone");
        String legalPerson = getFieldValue(fieldDataMap, "legalPerson");

        SignParam param = new SignParam();
        param.setEmail(email);
        param.setAddress(address);
        param.setSignName(signName);
        param.setLegalPersonID(legalPersonID);
        param.setPhone(phone);
        param.setLegalPerson(legalPerson);

        //进行加密与签名
        EntryService.SignAndEncryptedContent encryptAndSign = new EntryServiceImpl().encryptAndSign(
                JSON.toJSONString(param), heliPayIsv.getIsvOrgId(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());

        String body = encryptAndSign.getCont();
        String sign = encryptAndSign.getSign();

        //生成表单
        String sHtmlText = EntryServiceImpl.signContractForm("signContract", heliPayIsv.getIsvOrgId(),
                email,
                phone,
                legalPerson,
                legalPersonID,
                signName,
                address,
                body, sign);
        // The complete generated form, including the plain personal fields, is written to the info
        // log.
        log.info("4.10合同签章接口<form标签>返回值：" + sHtmlText);

        return sHtmlText;
    }

    /**
     * 生成前端报文合同签署
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public MchContractDTO doSignContractH5(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        // Returns the signed, encrypted contract request in parts, so the front end can submit the
        // signContract interface itself.
        MchContractDTO dto=new MchContractDTO();
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        String email = getFieldValue(fieldDataMap, "HeliEmail");
        String address = getFieldValue(fieldDataMap, "HeliAddress");
        String signName = getFieldValue(fieldDataMap, "HeliMerchantName");
        String legalPersonID = getFieldValue(fieldDataMap, "HeliPrincipalCertNo");
        String phone = getFieldValue(fieldDataMap, "HeliContactMobile");
        String legalPerson = getFieldValue(fieldDataMap, "HeliPrincipalPerson");

        SignParam param = new SignParam();
        // Each value is cut to a fixed maximum length before encryption. For example, a
        // 25-character merchant name keeps its first 20 characters, and a 13-digit phone keeps its
        // first 11.
        param.setEmail(subFieldName(email,50));
        param.setAddress(subFieldName(address,100));
        param.setSignName(subFieldName(signName,20));
        param.setLegalPersonID(subFieldName(legalPersonID,30));
        param.setPhone(subFieldName(phone,11));
        param.setLegalPerson(subFieldName(legalPerson,18));

        //进行加密与签名
        EntryService.SignAndEncryptedContent encryptAndSign = new EntryServiceImpl().encryptAndSign(
                JSON.toJSONString(param), heliPayIsv.getIsvOrgId(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());

        String body = encryptAndSign.getCont();
        String sign = encryptAndSign.getSign();

        dto.setInterfaceName("signContract");
        // The DTO's merchantNo carries the ISV org id, not the merchant's channel number.
        dto.setMerchantNo(heliPayIsv.getIsvOrgId());
        dto.setSign(sign);
        dto.setBody(body);

        return dto;
    }

    /**
     * 用户协议查询
     *
     * @param formData
     * @param isv
     * @param merchantSign
     * @return
     */
    @Override
    public MerchantAgreementParam doMerchantAgreementQuery(List<FormFieldDataDTO> formData, Isv isv, AutoMsMerchantSign merchantSign) {
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        MerchantAgreementParam param = new MerchantAgreementParam();
        // The query identifies the ISV by its org id and the merchant by the HeliEmail field; the
        // field map is built only to read that email.
        param.setMerchantNo(heliPayIsv.getIsvOrgId());
        param.setEmail(getFieldValue(fieldDataMap, "HeliEmail"));
        MerchantAgreementParam res = entryAction.doMerchantAgreementQuery(param, isv);
        return res;
    }

    /**
     * 合同查询(商户合同签署查询)
     */
    @Override
    public boolean doContractQuery(String merchantNo, String email, Isv isv) {
        try {
            HeliPayIsv heliPayIsv = (HeliPayIsv) isv;
            // Builds its own EntryAction and EntryServiceImpl instances instead of using the
            // injected beans.
            GenericResponse genericResponse = new EntryAction().doContractQuery(merchantNo, email, isv);
            if (genericResponse.isSuccess() && genericResponse.getCode().equals("0000")) {
                String json = new EntryServiceImpl().verificationAndDecrypt(genericResponse.getData(), genericResponse.getSign(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());
                JSONObject rs = JSON.parseObject(json);
                String signStatus = rs.getString("signStatus");
                // Only a signStatus of exactly "1" counts as signed; an absent or different value
                // returns false.
                if (!"1".equals(signStatus)) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 修改信息更新
     */
    @Override
    public SignModifyDTO infoAlteration(Map<String, FormFieldDataDTO> initFieldDataMap, Map<String, FormFieldDataDTO> fieldDataMap, Isv isv, AutoMsMerchantSign merchantSign){
        // Starts at result 1 and switches to 2 with a fixed busy message only if an exception
        // escapes the try block. The alteration response itself is not inspected.
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        SignModifyDTO dto=new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        dto.setResult((byte) 1);
        try {
            MerchantEntryAlterationParam param = new MerchantEntryAlterationParam();
            param.setMerchantNo(merchantSign.getChannelMerchantNo());
            param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("UPDATE_"));
            param.setMerchantEntryAlterationType(MerchantEntryAlterationType.MERCHANT_INFO);

            // The display name and service phone fall back to the original form values when they
            // were not submitted, so both are sent with every change. The fields further down are
            // set only when submitted.
            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliAlias")) {
                param.setUpdateShowName(getFieldValue(fieldDataMap, "HeliAlias"));
            } else {
                param.setUpdateShowName(getFieldValue(initFieldDataMap, "HeliAlias"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliServicePhoneNo")) {
                param.setUpdateLinkPhone(getFieldValue(fieldDataMap, "HeliServicePhoneNo"));
            } else {
                param.setUpdateLinkPhone(getFieldValue(initFieldDataMap, "HeliServicePhoneNo"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliContactName")) {
                param.setLinkman(getFieldValue(fieldDataMap, "HeliContactName"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliContactMobile")) {
                param.setLinkPhone(getFieldValue(fieldDataMap, "HeliContactMobile"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliBussAuthNum")) {
                param.setBusinessLicense(getFieldValue(fieldDataMap, "HeliBussAuthNum"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliPrincipalCertNo")) {
                param.setLegalPersonID(getFieldValue(fieldDataMap, "HeliPrincipalCertNo"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliAddress")) {
                param.setAddress(getFieldValue(fieldDataMap, "HeliAddress"));
            }

            // The category lookup uses the original merchant type and the submitted MCC value. A
            // null category throws, and the catch below turns that into the busy failure.
            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliMcc3")) {
                String HeliMerchantType = getFieldValue(initFieldDataMap, "HeliMerchantType");
                String HeliMcc3 = getFieldValue(fieldDataMap, "HeliMcc3");
                // The category lookup uses the original merchant type and the submitted MCC value. A null
                // category throws, and the catch below turns that into the "系统繁忙" failure.
                HelipayCategory category = helipayCategoryMapper.selectHelipayCategoryByMcc(getMerchantType(HeliMerchantType), HeliMcc3);
                param.setMerchantCategory(category.getIndustry_helipay());
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliDistrict")) {
                param.setRegionCode(getFieldValue(fieldDataMap, "HeliDistrict"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliProvince")) {
                param.setProvince(getFieldValue(fieldDataMap, "HeliProvince"));
            }

            if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliCity")) {
                param.setCity(getFieldValue(fieldDataMap, "HeliCity"));
            }

            // Reaching this call without an exception leaves the result at 1, whatever the channel
            // answered.
            entryAction.doInfoAlteration(param, heliPayIsv.getIsvOrgId(), isv);
        } catch (Exception e) {
            log.info(e.getMessage());
            dto.setResult((byte) 2);
            dto.setFailMsg("系统繁忙");
        }
        return dto;
    }


    /**
     * 基本信息修改
     */
    @Override
    public SignModifyDTO doModifyMerchant(Map<String, FormFieldDataDTO> updateFormDateMap, Isv isv, AutoMsMerchantSign merchantSign){
        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        Map<String, FormFieldDataDTO> fieldDataMap = updateFormDateMap;
        ModifyMerchantInfoParam param = new ModifyMerchantInfoParam();
        SignModifyDTO dto = new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        dto.setResult((byte) 1);
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("P_"));

        // Only fields present in the update map are copied into the change info by getModifyInfo.
        ModifyMerchantInfoParam.Info info = getModifyInfo(fieldDataMap);

        param.setInfos(info);
        JSONObject json = entryAction.doModifyMerchant(param, heliPayIsv.getIsvOrgId(), isv);

        // A status of "SUCCESS" maps to 1; any other value maps to 2 with an empty fail message.
        // Exceptions from the call are not caught here.
        String status = json.getString("status");
        if (status.equals("SUCCESS")) {
            dto.setResult((byte) 1);
            return dto;
        } else {
            dto.setResult((byte) 2);
            dto.setFailMsg("");
            return dto;
        }

    }


    /**
     * 结算卡信息变更
     */
    @Override
    public SignModifyDTO doSettlementCardAlteration(Map<String, FormFieldDataDTO> initFormDateMap, Map<String, FormFieldDataDTO> updateFormDateMap, Isv isv, AutoMsMerchantSign merchantSign){
        log.info("helipay-调用结算卡信息修改方法,外部商户号：{}",merchantSign.getOutMerchantNo());

        HeliPayIsv heliPayIsv=(HeliPayIsv) isv;
        SignModifyDTO dto = new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        // The result starts as failure, so every path that does not explicitly set 1 or 0 reports
        // 2.
        dto.setResult((byte) 2);

        MerchantEntryAlterationParam param = new MerchantEntryAlterationParam();
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("UPD_"));
        param.setMerchantEntryAlterationType(MerchantEntryAlterationType.SETTLE_BANKCARD);

        // The current settlement account is fetched from the channel through the bean reference,
        // then decrypted into a MerchantEntryParam, and its values fill the base fields below.
        GenericResponse genericResponse=heliPayService.heliPayEntryQuery(isv,merchantSign);
        String jsonSign =entryService.verificationAndDecrypt(genericResponse.getData(),genericResponse.getSign(),heliPayIsv.getPublicEncryptKey(),heliPayIsv.getPublicSignKey());
        MerchantEntryParam entryParam = JSON.parseObject(jsonSign, MerchantEntryParam.class);
        log.info("helipay修改方法得到的实体：{}", JSON.toJSONString(entryParam));
        String initHeliBankCertName =entryParam.getAccountName();
        String initHeliBankCardNo = entryParam.getAccountNo();
        String initHeliContactLine = entryParam.getBankCode();

        // The base fields carry the account as the channel currently holds it, and the update
        // fields below carry only what changed.
        param.setAccountName(initHeliBankCertName);
        param.setAccountNo(initHeliBankCardNo);
        param.setBankCode(initHeliContactLine);
        param.setSettleBankType(entryParam.getSettleBankType());

        // A field absent from the update map reads as "", so it counts as changed unless the
        // stored value is also empty.
        String updateHeliBankCardNo = getFieldValue(updateFormDateMap, "HeliBankCardNo");
        String updateHeliContactLine = getFieldValue(updateFormDateMap, "HeliContactLine");

        //提交的数据和原来的值进行比对
        if (!Objects.equals(initHeliBankCardNo,updateHeliBankCardNo)) {
            param.setUpdateAccountNo(updateHeliBankCardNo);

            //修改银行卡照片
            doImageUrlAlterationSingle("HeliBankCardFront", MerchantCredentialType.BANK_CARD,merchantSign.getChannelMerchantNo(),
                    HeliPayPostUtils.getHeliPayOrderNo("IMG_"), updateFormDateMap,heliPayIsv);

        }
        if (!Objects.equals(initHeliContactLine,updateHeliContactLine)) {
            param.setUpdateBankCode(updateHeliContactLine);
        }

        // The principal certificate number is attached when supplied, but it does not count as a
        // change in the check below.
        if(!StringUtils.isEmpty(getFieldValue(updateFormDateMap, "HeliPrincipalCertNo"))){
            param.setLegalPersonID(getFieldValue(updateFormDateMap, "HeliPrincipalCertNo"));
        }

        //如果修改参数全是空则直接返回,商户未做任何修改直接返回成功
        if(StringUtils.isEmpty(param.getUpdateAccountName()) && StringUtils.isEmpty(param.getUpdateAccountNo()) &&
                StringUtils.isEmpty(param.getUpdateBankCode())){
            log.info("helipay本次修改和原数据一样，无变更项，直接返回：1，外部商户号：{}",merchantSign.getOutMerchantNo());
            dto.setResult((byte) 1);
            return dto;
        }

        GenericResponse response =  entryAction.doSettlementCardAlteration(param, heliPayIsv.getIsvOrgId(), isv);
        // The payload is decrypted before the success flag is checked, so a verification failure
        // is not caught by this method.
        String json = entryService.verificationAndDecrypt(response.getData(), response.getSign(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());
        if (response.isSuccess()) {
            if (response.getCode().equals("0000")) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                String status= jsonObject.getString("alterationStatus");

                // The status handling matches doQueryAlteration: AUDITED gives 1; DOING, INIT or
                // WAIT gives 0; REFUSE gives 2.
                if("AUDITED".equals(status)){
                    dto.setResult((byte) 1);
                    return dto;
                }else if("DOING".equals(status) || "INIT".equals(status) || "WAIT".equals(status)){

                    // For a pending change, the alteration order number is stored in the record's
                    // merchantNo column. doQueryAlteration reads it from there to poll for the
                    // outcome.
                    AutoMsMerchantSign ms=new AutoMsMerchantSign();
                    ms.setId(merchantSign.getId());
                    ms.setMerchantNo(param.getOrderNo());
                    ms.setUpdateTime(new Date());
                    merchantSignMapper.updateByPrimaryKeySelective(ms);

                    //变更订单号暂时存在商户号字段
                    dto.setResult((byte) 0);
                    return dto;
                }else if("REFUSE".equals(status)){
                    dto.setResult((byte) 2);
                    return dto;
                }
            } else {
                //无待变更信息时视为成功
                if (response.getCode().equals("1001") && response.getMessage().contains("至少一项待变更信息")) {
                    dto.setResult((byte) 1);
                    return dto;
                } else {
                    dto.setResult((byte) 2);
                    dto.setFailMsg(response.getMessage());
                }
            }
            // Reached for a "0000" response with an unlisted status, leaving result 2 with no
            // message, or for any other code, with result 2 and the channel message.
            log.info("helipay-调用结算卡信息修改方法,返回值：{}，外部商户号：{}", dto, merchantSign.getOutMerchantNo());
            return dto;
        } else {
            // A transport-level failure returns 2 with the channel message.
            dto.setResult((byte) 2);
            dto.setFailMsg(response.getMessage());
            return dto;
        }
    }


    /**
     * 图片更新查询
     */

    @Override
    public MerchantCredentialUrlParam doImageUrlQuery(String errorCode, Isv isv, String merchantNo) {
        try {
            log.info("helipay查询图片上传{}{}",merchantNo,errorCode);
            MerchantCredentialUrlParam param = new MerchantCredentialUrlParam();
            param.setMerchantNo(merchantNo);
            // Each query gets a new "IMG_" order number, and the credential type comes from the
            // error code.
            param.setOrderNo(HeliPayPostUtils.getHeliPayOrderNo("IMG_"));
            // An unmapped error code sends a null credential type; a null error code throws inside
            // getCredentialType, and the catch below turns that into a null result.
            param.setCredentialType(getCredentialType(errorCode));
            return entryAction.doImageUrlQuery(param, isv);
        }catch (Exception e){
            e.printStackTrace();
            log.info("helipay查询图片上传结果发生异常{}{}",merchantNo,errorCode);
            return null;
        }
    }


    //错误码对应的图片类型
    public MerchantCredentialType getCredentialType (String errorCode){
        // Maps each of seven channel error codes to the credential type it concerns. Any other
        // code returns null, and a null code throws NullPointerException from the switch.
        switch(errorCode){
            case "1103":
                return MerchantCredentialType.FRONT_OF_ID_CARD;
            case "1104":
                return MerchantCredentialType.BACK_OF_ID_CARD;
            case "1105":
                return MerchantCredentialType.BUSINESS_LICENSE;
            case "1106":
                return MerchantCredentialType.ORG_CERTIFICATE;
            case "1107":
                return MerchantCredentialType.TAX_REG_CERTIFICATE;
            case "1108":
                return MerchantCredentialType.UNIFIED_CODE_CERTIFICATE;
            case "1109":
                return MerchantCredentialType.PERMIT_FOR_BANK_ACCOUNT;
            default:
                return null;
        }
    }


    /**进件前判断表单中的图片是否保存成功，返回提示信息，全部成功时返回空串
     *
     * @param merchantSign
     * @return
     */
    @Override
    public String checkImgUpload(AutoMsMerchantSign merchantSign){
        // Checks the form as stored, reloaded by formId, rather than any data the caller holds.
        // The first missing photo found ends the check with its message.
        List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
        Map<String, FormFieldDataDTO> fieldDataMap = HeliPayPostUtils.getDataMap(fieldData);

        String merchantType =getFieldValue(fieldDataMap, "HeliMerchantType");

        String HeliCertPhotoA = getFieldValue(fieldDataMap, "HeliCertPhotoA");//身份证正面照地址
        String HeliCertPhotoB = getFieldValue(fieldDataMap, "HeliCertPhotoB");//身份证反面照地址
        //当上传照片失败时对应字段值为空或者为[]
        if (checkUrl(HeliCertPhotoA)) {
            return "身份证正面照片未保存成功，请重新上传后再试";
        } else if (checkUrl(HeliCertPhotoB)) {
            return "身份证反面照片未保存成功，请重新上传后再试";
        }
        if (merchantType.equals(MerchantType.INSTITUTION.toString()) || merchantType.equals(MerchantType.ENTERPRISE.toString())) {
            String heliBussAuthNum = getFieldValue(fieldDataMap, "HeliBussAuthNum");
            // Only a 15-character business number requires the separate organization code and tax
            // registration photos. Any other length skips both checks.
            if (heliBussAuthNum.length() == 15) {
                //15位的证件号需校验组织机构代码证和税务登记证照片
               String HeliPrgPhoto = getFieldValue(fieldDataMap, "HeliPrgPhoto");
               String HeliTaxRegCertificate = getFieldValue(fieldDataMap, "HeliTaxRegCertificate");
               if(checkUrl(HeliPrgPhoto)){
                   return "组织机构代码证照片未保存成功，请重新上传后再试";
               }else if (checkUrl(HeliTaxRegCertificate)){
                   return "税务登记证照片未保存成功，请重新上传后再试";
               }

            }

            //校验开户许可证是否上传
            String HeliIndustryLicensePhoto = getFieldValue(fieldDataMap, "HeliIndustryLicensePhoto");
            // The account opening permit is required for every INSTITUTION and ENTERPRISE
            // merchant, regardless of the number's length.
            if (checkUrl(HeliIndustryLicensePhoto)) {
                return "开户许可证照片未保存成功，请重新上传后再试";
            }
        }

        // The business license photo is required for INSTITUTION, ENTERPRISE and INDIVIDUALBISS.
        // PERSON merchants need only the two ID photos. For example, an ENTERPRISE with an
        // 18-character number and no license photo passes the ID and permit checks and stops here.
        if(merchantType.equals(MerchantType.INSTITUTION.toString()) || merchantType.equals(MerchantType.ENTERPRISE.toString())
        || merchantType.equals(MerchantType.INDIVIDUALBISS.toString())){
            String HeliLicensePhoto = getFieldValue(fieldDataMap, "HeliLicensePhoto");
                if (checkUrl(HeliLicensePhoto)) {
                return "营业执照图片未保存成功，请重新上传后再试";
            }
        }
        // The empty string means every required photo passed; callers test for it before
        // proceeding with entry.
        return "";
    }

    /*
     *商户变更状态查询(结算卡)
     * */

    @Override
    public SignModifyDTO doQueryAlteration(AutoMsMerchantSign merchantSign, HeliPayIsv isv) {
        SignModifyDTO dto = new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);

        MerchantEntryAlterationParam param =new MerchantEntryAlterationParam();
        // The order number is read from the merchantNo column, where doSettlementCardAlteration
        // stores a pending alteration's order number.
        param.setOrderNo(merchantSign.getMerchantNo());
        param.setMerchantNo(merchantSign.getChannelMerchantNo());
        param.setMerchantEntryAlterationType(MerchantEntryAlterationType.SETTLE_BANKCARD);
        GenericResponse genericResponse =entryAction.doQueryAlteration(param,isv);
        log.info("helipay4.6.2 商户变更查询(结算卡)，外部商户号：{}，接口返回：{}",merchantSign.getOutMerchantNo(), JSON.toJSONString(genericResponse));
        //成功
        if("0000".equals(genericResponse.getCode())){
            String json=entryService.verificationAndDecrypt(genericResponse.getData(), genericResponse.getSign(), isv.getPublicEncryptKey(), isv.getPublicSignKey());
            log.info("helipay4.6.2 商户变更查询(结算卡)，接口返回json：{}",json);
            JSONObject jsonObject = JSONObject.parseObject(json);
            String status= jsonObject.getString("alterationStatus");
            if("AUDITED".equals(status)){
                dto.setResult((byte) 1);
            }else if("DOING".equals(status) || "INIT".equals(status) || "WAIT".equals(status)){
                dto.setResult((byte) 0);
            }else if("REFUSE".equals(status)){
                dto.setResult((byte) 2);
            }
        }else{
            // Any other code reports 2 without a failure message.
            dto.setResult((byte) 2);

        }
        return dto;
    }

    public boolean checkUrl(String url) {
        // Returns true when the photo counts as missing. For example, "" and "[]" both return
        // true, while any other string, including whitespace, returns false. A null URL throws
        // NullPointerException.
        if (url.isEmpty() || "[]".equals(url)) {
            return true;
        } else {
            return false;
        }
    }

    public ModifyMerchantInfoParam.Info getModifyInfo(Map<String, FormFieldDataDTO> fieldDataMap) {
        ModifyMerchantInfoParam.Info info = new ModifyMerchantInfoParam.Info();

        // Each change field is copied only when CheckModifyUtils reports its key in the map, so
        // fields that were not submitted stay unset in the request.
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliCertStartDate")) {
            info.setIdCardStartDate(getFieldValue(fieldDataMap, "HeliCertStartDate"));
        }
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliCertEndDate")) {
            info.setIdCardEndDate(getFieldValue(fieldDataMap, "HeliCertEndDate"));
        }
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliDistrict")) {
            info.setRegionCode(getFieldValue(fieldDataMap, "HeliDistrict"));
        }
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliAddress")) {
            info.setAddress(getFieldValue(fieldDataMap, "HeliAddress"));
        }
        //营业执照
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliBussAuthNum")) {
            info.setBusinessLicense(getFieldValue(fieldDataMap, "HeliBussAuthNum"));
        }
        //营业开始
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliBusLiceStartDate")) {
            info.setBusLiceStartDate(getFieldValue(fieldDataMap, "HeliBusLiceStartDate"));
        }

        //营业结束
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliBusLiceEndDate")) {
            info.setBusLiceEndDate(getFieldValue(fieldDataMap, "HeliBusLiceEndDate"));
        }
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliPrincipalCertNo")) {
            info.setLegalPersonID(getFieldValue(fieldDataMap, "HeliPrincipalCertNo"));
        }
        // The same principal certificate number fills both the legal person id and the account id
        // card fields.
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliPrincipalCertNo")) {
            info.setAccountIdCard(getFieldValue(fieldDataMap, "HeliPrincipalCertNo"));
        }
        if (CheckModifyUtils.checkHaveTypeName(fieldDataMap, "HeliPrincipalPerson")) {
            info.setLegalPerson(getFieldValue(fieldDataMap, "HeliPrincipalPerson"));
        }
        return info;
    }

    /**
     * 表单数据拼接成商户进件对象
     */
    public HeliPayMerchantRegister getRegisterDomain(Map<String, FormFieldDataDTO> fieldDataMap) {

        HeliPayMerchantRegister registerDomain = new HeliPayMerchantRegister();

        // The order number is generated once per call, so each registration attempt built here
        // gets a new one.
        String nowOrderNo = HeliPayPostUtils.getHeliPayOrderNo();
        registerDomain.setOrderNo(nowOrderNo);

        registerDomain.setAccountNo(getFieldValue(fieldDataMap, "HeliBankCardNo"));
        registerDomain.setAddress(getFieldValue(fieldDataMap, "HeliAddress"));
        registerDomain.setBankCode(getFieldValue(fieldDataMap, "HeliContactLine"));
        registerDomain.setEmail(getFieldValue(fieldDataMap, "HeliEmail"));
        registerDomain.setLegalPerson(getFieldValue(fieldDataMap, "HeliPrincipalPerson"));
        // Settle mode, protocol and authorization flags, POS function, settlement mode and T1
        // period are fixed, not read from the form.
        registerDomain.setSettleMode(SettleMode.MERGE);
        registerDomain.setAccountName(getFieldValue(fieldDataMap, "HeliBankCertName"));
        registerDomain.setAgreeProtocol(true);
        registerDomain.setAuthorizationFlag(true);
        registerDomain.setBankCity(getFieldValue(fieldDataMap, "HeliCity"));
        registerDomain.setBankProv(getFieldValue(fieldDataMap, "HeliProvince"));
        registerDomain.setBindMobile(getFieldValue(fieldDataMap, "HeliBankContactMobile"));
        registerDomain.setLinkman(getFieldValue(fieldDataMap, "HeliContactName"));
        registerDomain.setLinkPhone(getFieldValue(fieldDataMap, "HeliContactMobile"));
        registerDomain.setNeedPosFunction(false);
        //业务判断
        String merchantTypeString = getFieldValue(fieldDataMap, "HeliMerchantType");
        String heliCertOrgCode = getFieldValue(fieldDataMap, "HeliCertOrgCode");
        String heliBussAuthNum = getFieldValue(fieldDataMap, "HeliBussAuthNum");
        String heliPrincipalCertNo = getFieldValue(fieldDataMap, "HeliPrincipalCertNo");


        // The org number is chosen by merchant type in getOrgNum. The business number and
        // principal certificate number are also sent as they were read.
        registerDomain.setOrgNum(getOrgNum(merchantTypeString, heliPrincipalCertNo, heliBussAuthNum, heliCertOrgCode));
        registerDomain.setBusinessLicense(heliBussAuthNum);
        registerDomain.setLegalPersonID(heliPrincipalCertNo);//法人身份证
        // An empty district falls back to the fixed default region code from getDefaultRegionCode.
        registerDomain.setRegionCode(getDefaultRegionCode(getFieldValue(fieldDataMap, "HeliDistrict")));


        registerDomain.setSettlementMode(SettlementMode.AUTO);
        registerDomain.setSettlementPeriod(SettlementPeriod.T1);
        registerDomain.setShowName(getFieldValue(fieldDataMap, "HeliAlias"));
        registerDomain.setSignName(getFieldValue(fieldDataMap, "HeliMerchantName"));
        // The start date passes a null long-term flag, so it never takes the fixed long-term
        // value. It is only converted, or replaced by the default start date when it cannot be
        // parsed or equals today.
        registerDomain.setIdCardStartDate(getSignToDate(getFieldValue(fieldDataMap, "HeliCertStartDate"), null, true));
        registerDomain.setIdCardEndDate(getSignToDate(getFieldValue(fieldDataMap, "HeliCertEndDate"), getFieldValue(fieldDataMap, "HeliCertLongTime"), false));

        //个人商户不传营业执照有效期
        if (!"PERSON".equals(merchantTypeString)) {
            registerDomain.setBusinessDateStart(getSignToDate(getFieldValue(fieldDataMap, "HeliBusLiceStartDate"), null, true));
            registerDomain.setBusinessDateLimit(getSignToDate(getFieldValue(fieldDataMap, "HeliBusLiceEndDate"), getFieldValue(fieldDataMap, "HeliBussAuthLongTime"), false));
        }

        //(业务字段实体对应关系在本地库)
        // HeliMcc3需要去映射表对应后才能填字段值
        String mccFromUnion = getFieldValue(fieldDataMap, "HeliMcc3");
        HelipayCategory category = null;
        // A lookup failure is logged and leaves the category null, so registration continues with
        // the fallback industry code below.
        try {
            category = helipayCategoryMapper.selectHelipayCategoryByMcc(getMerchantType(merchantTypeString), mccFromUnion);
        } catch (Exception e) {
            log.info("helipay通道获取经营类目异常,mccFromUnion{}",mccFromUnion);
            e.printStackTrace();
        }
        // An absent category, or one whose channel industry is empty, leaves the industry code to
        // getOtherMcc. For example, INDIVIDUALBISS gets "292" and PERSON gets an empty code.
        String merchantCategory = ObjectUtils.isEmpty(category) ? "" : category.getIndustry_helipay();
        registerDomain.setMerchantCategory(MerchantCategory.getMerchantCategory(merchantCategory));
        //经营类目编码
        if (!StringUtils.isEmpty(merchantCategory)) {
            registerDomain.setIndustryTypeCode(category.getMcc_helipay());
        } else {
            registerDomain.setIndustryTypeCode(getOtherMcc(merchantTypeString));
        }

        String accountType = getFieldValue(fieldDataMap, "HeliAccountType");
        if (!StringUtils.isEmpty(merchantTypeString)) {
            // For PERSON, the sign name becomes the fixed prefix plus the principal's name,
            // overriding HeliMerchantName, and the account name becomes the principal's name,
            // overriding HeliBankCertName.
            if (merchantTypeString.equals("PERSON")) {
                registerDomain.setSignName("商户_" + getFieldValue(fieldDataMap, "HeliPrincipalPerson"));
                registerDomain.setAccountName(getFieldValue(fieldDataMap, "HeliPrincipalPerson"));
            }
            registerDomain.setSettleBankType(getSettleBankType(merchantTypeString, accountType));
            // MerchantType.valueOf throws IllegalArgumentException for a non-empty type that
            // matches no constant. An empty type skips both the settle bank type and the merchant
            // type.
            registerDomain.setMerchantType(MerchantType.valueOf(merchantTypeString));
        }
        registerDomain.setWebSite("http://www.merchant-site.example");//设置一个网站地址
        registerDomain.setAccessUrl("http://www.merchant-site.example");
        return registerDomain;
    }

    public String getMerchantType(String typeValue) {
        // Returns the type code that helipayCategoryMapper is queried with; INSTITUTION and
        // ENTERPRISE share "2", and unknown types get "". A null value throws NullPointerException
        // from the switch.
        switch (typeValue) {
            case "PERSON":
                return "3";
            case "INDIVIDUALBISS":
                return "1";
            case "INSTITUTION":
                return "2";
            case "ENTERPRISE":
                return "2";
            default:
                return "";
        }
    }

    public String getChangeDate(String dateStr) throws ParseException {
        try {
            // The trailing 'Z' is a quoted literal, so the input is read in the JVM's default time
            // zone, not as UTC. For example, "2021-03-04T00:00:00.000Z" becomes "20210304"; any
            // parse failure returns "".
            SimpleDateFormat quickDateSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            SimpleDateFormat unionpayDateSdf = new SimpleDateFormat("yyyyMMdd");
            Date date = quickDateSdf.parse(dateStr);
            return unionpayDateSdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }


    public String getOtherMcc(String merchantType) {
        // Fallback industry codes for registration when no category mapping is found. PERSON and
        // unknown types get "", and a null type throws from the switch.
        switch (merchantType) {
            case "PERSON":
                return "";
            case "INDIVIDUALBISS":
                return "292";
            case "INSTITUTION":
                return "291";
            case "ENTERPRISE":
                return "291";
            default:
                return "";
        }
    }

    public String getOrgNum(String merchantType, String idCard, String bussAuthNum, String orgNum) {
        //个人
        if ("PERSON".equals(merchantType)) {
            return idCard;
        }
        if ("INDIVIDUALBISS".equals(merchantType)) {
            return bussAuthNum;
        }
        if (!StringUtils.isEmpty(bussAuthNum)) {
            return bussAuthNum.length() == 18 ? bussAuthNum : (StringUtils.isEmpty(orgNum) ? bussAuthNum : orgNum);
        } else {
            return orgNum;
        }
    }

    public String getDefaultRegionCode(String code) {
        // Null and empty district codes both get the fixed default; any other value, however
        // formatted, is passed through.
        if (StringUtils.isEmpty(code)) {

            return "010101";
        } else {
            return code;
        }
    }

    public SettleBankType getSettleBankType(String merchantType, String accountType) {

        //首选判断是否有开户类型，没有开户类型（PERSON个人和INDIVIDUALBISS小微商户为对私、其他对公
        if (!StringUtils.isEmpty(accountType)) {
            if ("B2B".equals(accountType)) {
                return SettleBankType.TOPUBLIC;
            } else {
                return SettleBankType.TOPRIVATE;
            }
        }

        if ("PERSON".equals(merchantType) || "INDIVIDUALBISS".equals(merchantType)) {//小微对私
            return SettleBankType.TOPRIVATE;
        } else {
            return SettleBankType.TOPUBLIC;
        }

    }

    /**
     * 日期转换为yyyyMMdd，无法解析或为当天时返回默认日期
     */
    public String getSignToDate(String dateStr, String isLong, boolean isStart) {
        //选为长期则固定该值
        if ("true".equals(isLong)) {
            return "20990909";
        }

        // New formatter instances are created on each call, so concurrent calls never share a
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat DateSdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat quickDateSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String nowDate = DateSdf.format(new Date());
        String res = null;
        try {
            // The timestamp form is tried first. For example, "2020-05-01T00:00:00.000Z" gives
            // "20200501" in the default time zone. If it fails, a string the yyyyMMdd parser
            // accepts is returned unchanged as typed.
            Date date = quickDateSdf.parse(dateStr);
            res = DateSdf.format(date);
        } catch (ParseException e) {
            try {
                DateSdf.parse(dateStr);
                res = dateStr;
            } catch (ParseException ex) {
                log.error("HelipayPay日期字符串格式转换出错！传入值为：" + dateStr);
                // An unparseable value falls back to the fixed start default or the fixed end
                // default, depending on isStart.
                return isStart ? "20180808" : "20990909";
            }
        }
        // A date equal to today is also replaced by the defaults. For example, on the day the form
        // is submitted, a start date of today becomes the fixed start value and an end date of
        // today becomes the fixed end value.
        if (nowDate.equals(res)) {
            return isStart ? "20180808" : "20990909";
        } else {
            return res;
        }
    }

    public String subFieldName(String value,Integer len){
        // Cuts the value to at most len characters. For example, with len 11 a 13-digit phone
        // keeps its first 11 digits, while shorter values return unchanged. A null value throws
        // NullPointerException.
        if(value.length()>len){
            return value.substring(0,len);
        }
        return value;
    }


    public static void main(String[] args) {


    }

}
