/*
 * Drives the Mybank onboarding calls for one merchant-sign record. merchantSign turns the record's
 * form data into a register request, submits it, and writes either the returned merchant and order
 * numbers or a failure status and reason back through the mapper. queryResult polls the channel
 * with the order number saved as the sign number. modify sends changed fields as an update against
 * the channel merchant id. Channel error codes pass through errorCode2Info, so known codes become
 * readable text.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankRegister;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankRegisterQuery;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankRegisterUpdate;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankFormDataPut;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankRegisterQueryResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankRegisterResp;
import com.brivitra.merchantsign.mvc.service.impl.util.MchNOUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @Title:MybankApplication
 * @Description: 网商场景应用
 */
@Component
public class MybankApplication {

    private static final Logger log = LoggerFactory.getLogger(MybankApplication.class);

    /**
     * Source of the form field data that feeds the register request.
     */
    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    /**
     * Used here only for selective updates of the merchant-sign row after a submission.
     */
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    /**
     * 自动化商家进件
     *
     * @param merchantSign
     * @param isv
     * @return
     */
    public boolean merchantSign(AutoMsMerchantSign merchantSign, MybankIsv isv) {
        //获取商家表单中的进件信息
        List<FormFieldDataDTO> formData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
        //带入给网商的内容是文件的key
        formData.stream().forEach(f -> {
            // File fields hold a JSON array of uploaded file objects, and only the "key" of the
            // first element is sent to the channel. For example, [{"key":"k1"},{"key":"k2"}]
            // becomes k1. Blank values and empty arrays are left unchanged.
            if (FieldTypeEnum.FILE.value.equals(f.getType())) {
                String files = f.getValue();
                if (StringUtils.isNotBlank(files)) {
                    JSONArray fileArray = JSONArray.parseArray(files);
                    if (null != fileArray && fileArray.size() > 0) {
                        JSONObject fileObject = fileArray.getJSONObject(0);
                        String key = fileObject.getString("key");
                        f.setValue(key);
                    }
                }
            }
        });
        // An empty list passes through the rewrite loop untouched and is rejected here, before any
        // channel call or database write.
        if (CollectionUtils.isEmpty(formData)) {
            throw new BaseException("", "表单进件信息不能为空");
        }
        if (isv == null) {
            throw new BaseException("", "网商isv信息不能为null");
        }
        MybankIsv mybankIsv = isv;
        // Collectors.toMap throws IllegalStateException if two fields share a custom code, so
        // custom codes must be unique within a form.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        // outMerchantId is generated fresh and outTradeNo is a random UUID, so every call carries
        // new identifiers.
        MybankRegister register = MybankRegister.builder().mybankIsv(mybankIsv)
                .outMerchantId(MchNOUtils.gen())
                .isvOrgId(mybankIsv.getIsvOrgId())
                .outTradeNo(UUID.randomUUID().toString()).build();
        // dataFilter runs on the field map before MybankFormDataPut copies values from that same
        // map onto the request. applyEntry is sent only after both have run.
        register.dataFilter(fieldDataMap);
        MybankFormDataPut mybankFormDataPut = new MybankFormDataPut(fieldDataMap, register);
        mybankFormDataPut.putValue();
        MybankRegisterResp mybankRegisterResp = register.applyEntry();
        if (mybankRegisterResp.successIs()) {
            //成功后返回
            String outMerchantId = mybankRegisterResp.getOutMerchantId();
            String orderNo = mybankRegisterResp.getOrderNo();
            AutoMsMerchantSign ms = new AutoMsMerchantSign();
            // updateByPrimaryKeySelective writes only the fields set here, so other columns keep
            // their values; on success the status is not touched.
            ms.setId(merchantSign.getId());
            ms.setMerchantNo(outMerchantId);
            ms.setSignNo(orderNo);
            ms.setUpdateTime(new Date());
            merchantSignMapper.updateByPrimaryKeySelective(ms);
            log.info("提交资料时立即进件成功={}", JSON.toJSONString(mybankRegisterResp));
        } else {
            // The response message is treated as an error code and mapped to readable text, and
            // the order number is stored even on failure.
            String msg = mybankRegisterResp.getRespInfo().getMsg();
            String errorInfo = errorCode2Info(msg);
            String orderNo = mybankRegisterResp.getOrderNo();
            AutoMsMerchantSign ms = new AutoMsMerchantSign();
            ms.setId(merchantSign.getId());
            ms.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            ms.setLastFailReason(errorInfo);
            ms.setSignNo(orderNo);
            ms.setUpdateTime(new Date());
            merchantSignMapper.updateByPrimaryKeySelective(ms);
            log.info("提交资料时立即进件失败={}", JSON.toJSONString(mybankRegisterResp));
        }
        // Returns true on both branches; a failure is recorded in the row rather than reported to
        // the caller.
        return true;
    }

    /**
     * 网商查询进件结果
     *
     * @param merchantSign
     * @param isv
     * @return
     */
    public MchSignEntryResultDTO queryResult(AutoMsMerchantSign merchantSign, MybankIsv isv) {
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setPayChannel(PayChannelEnum.MYBANK);
        dto.setOutMerchantNO(merchantSign.getOutMerchantNo());
        // Without a sign number there is no order to look up, so the record is reported as still
        // signing and the channel is not called.
        if (StringUtils.isBlank(merchantSign.getSignNo())) {
            log.warn("进件接口未获取到sign no，也许进件接口尚未调用完成就调用了该接口。");
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
            return dto;
        }
        // The stored sign number is the order number that merchantSign saved.
        MybankRegisterQuery mybankRegisterQuery = MybankRegisterQuery.builder()
                .mybankIsv(isv).isvOrgId(isv.getIsvOrgId())
                .orderNo(merchantSign.getSignNo()).build();
        MybankRegisterQueryResp registerQueryResp = mybankRegisterQuery.query();
        // Only a success result carries the channel merchant id and the full response as JSON. A
        // failure carries the mapped reason, and processing carries neither.
        if (registerQueryResp.entryIsSuccess()) {
            dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
            dto.setChannelMchId(registerQueryResp.getMerchantId());
            dto.setJsonDetail(SerializationUtils.toJson(registerQueryResp));
        } else if (registerQueryResp.entryIsProcessing()) {
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
        } else {
            dto.setEntryResult(MchSignStatusEnum.SIGN_FAILURE.value);
            dto.setFailMsg(errorCode2Info(registerQueryResp.getFailReason()));
        }
        return dto;
    }

    /**
     * 修改
     *
     * @param merchantSign
     * @param isv
     * @param updateDatas
     * @return
     */
    public SignModifyDTO modify(AutoMsMerchantSign merchantSign, MybankIsv isv, List<FormFieldDataDTO> updateDatas) {
        // The channel merchant number identifies the merchant to update, and each update gets a
        // new random outTradeNo.
        String channelMerchantNo = merchantSign.getChannelMerchantNo();
        MybankRegisterUpdate registerUpdate = MybankRegisterUpdate.builder()
                .mybankIsv(isv).isvOrgId(isv.getIsvOrgId())
                .merchantId(channelMerchantNo)
                .outTradeNo(UUID.randomUUID().toString())
                .build();
        // As in merchantSign, duplicate custom codes make toMap throw IllegalStateException.
        Map<String, FormFieldDataDTO> fieldDataMap = updateDatas.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        SignModifyDTO dto = new SignModifyDTO();
        if (CollectionUtils.isEmpty(fieldDataMap)) {
            dto.setResult((byte) 1);
        }
        MybankFormDataPut mybankFormDataPut = new MybankFormDataPut(fieldDataMap, registerUpdate);
        mybankFormDataPut.putUpdateValue();
        MybankBaseRespInfo mybankBaseRespInfo = registerUpdate.updateEntryInfo();
        // Result 1 means the channel accepted the update. Result 2 means it rejected it, with the
        // mapped message as the reason.
        if (mybankBaseRespInfo.successIs()) {
            dto.setResult((byte) 1);
        } else {
            dto.setResult((byte) 2);
            dto.setFailMsg(errorCode2Info(mybankBaseRespInfo.getRespInfo().getMsg()));
        }
        return dto;
    }

    /**
     * Looks up the code in MybankConstant.errorMap and falls back to the code itself when no
     * non-blank text is found. For example, an unmapped code "X01" is returned as "X01".
     */
    private String errorCode2Info(String errorCode) {
        String errorInfo = MybankConstant.errorMap.get(errorCode);
        if (StringUtils.isBlank(errorInfo)) {
            errorInfo = errorCode;
        }
        return errorInfo;
    }

}
