/*
 * Drives the Fshowspay channel for one merchant: it submits the onboarding application, pushes
 * changed fee or settlement-card form data, and relays status and WeChat sub-merchant number
 * queries. Form data is fetched through the form-data client and passed to FshowsSignService,
 * which makes the channel calls, together with the ISV settings and the stored sign record.
 * Onboarding reloads the stored record first and skips the request when the merchant already has a
 * channel merchant number or status SIGN_WX. Any exception during onboarding marks the record
 * SIGN_FAILURE. Modification compares original and updated form values, using FshowsApi
 * annotations on the request model classes to decide which form codes matter.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows;

import com.alibaba.fastjson.JSON;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.AbstractFshowsRequestModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsCardModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsFeeModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.FshowsSignService;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  1. 初始化订单看是否需要申请开通FshowsPay => 2. 解析需要获取的FSHOWS字段 => 3. 通过API申请开通FSHOWS
 */
@Component
public class FshowspayApplication {

    private static final Logger log = LoggerFactory.getLogger(FshowspayApplication.class);

    @Autowired
    private FshowsSignService service;

    @Autowired
    private MsMerchantSignService msMerchantSignService;

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;

    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    /**
     * 商户进件，失败时改变商户进件状态
     *
     * @param merchantSign 商户
     * @param isv
     * @return boolean
     */
    public boolean merchantSign(AutoMsMerchantSign merchantSign, FshowsPayIsv isv) {
        try {
            log.info("【Fshowspay】,商户进件，商户:{}", merchantSign);
            // Replaces the passed object with the stored record for this merchant on the Fshowspay
            // channel, so the checks below and any failure update work on persisted state.
            merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.FSHOWSPAY);
            // A merchant that already has a channel merchant number, or has reached SIGN_WX,
            // counts as success and no second application is sent.
            if (!StringUtils.isEmpty(merchantSign.getChannelMerchantNo())|| MchSignStatusEnum.SIGN_WX.value.equals(merchantSign.getStatus())) {
                return Boolean.TRUE;
            }
            // 首展入驻第一阶段申请入驻（进件）
            List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
            boolean registerBool = service.merchantSign(fieldData, isv, merchantSign);
            log.info("Fshowspay-【商户进件请求结果】：{}", registerBool);
            return registerBool;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("Fshowspay-【商户进件请求发生异常】", e);

            // 更改状态
            merchantSign.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            merchantSignMapper.updateByPrimaryKey(merchantSign);

            return Boolean.FALSE;
        }
    }

    /**
     *  首展入件信息修改
     */
    public SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas, AutoMsMerchantSign msMerchantSign, FshowsPayIsv isv) {
        log.info("修改数据={}", JSON.toJSONString(updateDatas));
        SignModifyDTO modifyDTO = new SignModifyDTO();
        modifyDTO.setPayChannel(PayChannelEnum.FSHOWSPAY);
        // The result starts as success and is switched to failure below only if a channel call
        // returns false.
        modifyDTO.setResult(Byte.valueOf("1")); // 1成功 2失败
        // 数据比对，检测费率和结算卡信息是否需修改
        List<FormFieldDataDTO> originFormData = formDataServiceInterface.findFormFieldData(msMerchantSign.getFormId());
        // Both lists are keyed by custom code, and toMap throws IllegalStateException if either
        // list holds two entries with the same code.
        Map<String, FormFieldDataDTO> originFormDataMap = originFormData.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        Map<String, FormFieldDataDTO> updateDatasMap = updateDatas.stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));  // 修改后表单信息

        
        // Each flag defaults to true so that a part needing no change never counts as a failure.
        boolean modifyFeeResult = true;
        boolean modifyCardInfoResult = true;
        // 检测需要修改的数据
        if (checkModify(originFormDataMap, updateDatasMap, FshowsFeeModifyModel.class)) {
            // 商户费率修改
            modifyFeeResult = service.merchantFeeModify(updateDatas, isv, msMerchantSign);
            log.info("首展费率修改结果：{}", modifyFeeResult);
        }
        // The fee and card checks are independent, so the card call still runs even when the fee
        // call returned false.
        if (checkModify(originFormDataMap, updateDatasMap, FshowsCardModifyModel.class)) {
            // 修改商户结算卡信息
            modifyCardInfoResult = service.merchantCardModify(updateDatas, isv, msMerchantSign);
            log.info("首展结算卡信息修改结果：{}", modifyCardInfoResult);

        }
        // Example: the fee change returns true and the card change returns false, giving result 2
        // with one generic message; which part failed is only logged.
        if (!modifyFeeResult || !modifyCardInfoResult) {
            modifyDTO.setResult(Byte.valueOf("2"));
            modifyDTO.setFailMsg("首展入驻信息修改失败");
        }

        return modifyDTO;
    }

    /**
     * Returns true when at least one FshowsApi field declared on tClass maps to a form code whose
     * updated value is present and differs from the original. Example: original "a", update "b"
     * gives true; a code missing from the update is ignored even if the original has a value.
     */
    private <T extends AbstractFshowsRequestModel> boolean checkModify(Map<String,
            FormFieldDataDTO> originFormDataMap, Map<String, FormFieldDataDTO> updateDatasMap, Class<T> tClass) {
        // For the card model, an unchanged FshowsBankCardNo returns false at once, so changes to
        // other card fields alone do not trigger a card modification. The shortcut is skipped when
        // either map lacks that code.
        if (tClass.equals(FshowsCardModifyModel.class)) {
            FormFieldDataDTO updateData = updateDatasMap.get("FshowsBankCardNo");
            FormFieldDataDTO originDate = originFormDataMap.get("FshowsBankCardNo");
            if (originDate != null && updateData != null) {
                if (Objects.equals(originDate.getValue(), updateData.getValue())) {
                    log.info("银行卡未做改动，无需修改结算卡信息");
                    return false;
                }
            }
        }
        // getDeclaredFields returns only fields declared on tClass itself, not fields inherited
        // from AbstractFshowsRequestModel.
        Field[] declaredFields = tClass.getDeclaredFields();
        // AtomicBoolean acts as a flag the lambda can set, because locals captured by a lambda
        // must be effectively final.
        AtomicBoolean result = new AtomicBoolean(false);
        Arrays.stream(declaredFields).filter(f -> f.isAnnotationPresent(FshowsApi.class)).forEach(f -> {
            FshowsApi annotation = f.getAnnotation(FshowsApi.class);
            String originValue = null;
            String updateValue = null;
            if (originFormDataMap.get(annotation.customCode()) != null) {
                originValue = originFormDataMap.get(annotation.customCode()).getValue();
            }
            if (updateDatasMap.get(annotation.customCode()) != null) {
                updateValue = updateDatasMap.get(annotation.customCode()).getValue();
            }

            log.info("{}字段，原始值={},修改值={}", annotation.customCode(), originValue, updateValue);
            // A null updated value, whether the code is absent from the update or its value is
            // null, is not treated as a change. Clearing a field alone therefore never triggers a
            // modification.
            if (updateValue != null) {
                if (!Objects.equals(originValue, updateValue)) {
                    log.info("{}字段值有所改变，需要修改", annotation.customCode());
                    result.set(true);
                }
            }
        });
        return result.get();
    }

    /**
     * 获取商户进件信息
     * @param outMerchantNo 商户号
     * @return AutoMsMerchantSign
     */
    public AutoMsMerchantSign getMsMerchantSign(String outMerchantNo) {
        // Looks up the stored sign record for this merchant number on the Fshowspay channel.
        return msMerchantSignService.get(outMerchantNo, PayChannelEnum.FSHOWSPAY);
    }

    /**
     * 查询商户状态
     */
    public MchSignEntryResultDTO queryStatus(AutoMsMerchantSign msMerchantSign, FshowsPayIsv isv) {
        return service.queryMerchantSignStatus(isv, msMerchantSign);
    }

    /**
     * 查询微信子商户号
     */
    public String getWechatSubMerNo(AutoMsMerchantSign msMerchantSign, FshowsPayIsv isv) {
        return service.getWechatSubMerNo(msMerchantSign, isv);
    }

}
