package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import com.alibaba.fastjson.JSON;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.WXPublicApplyQuery;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantEntryStatus;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.WXPublicStatus;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.EntryService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.HeliPayService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.impl.HeliPayServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.CheckModifyUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.HeliPayPostUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 合利宝进件的Application：工作流各步骤、查询、修改和合同签约的入口，业务在HeliPayService中
 **/
@Component
public class HeliPayApplication {
    private static final Logger log = LoggerFactory.getLogger(HeliPayApplication.class);

    private static final String SUCCESS_CODE = "0000";

    @Autowired
    private HeliPayService heliPayService;
    @Autowired
    private EntryService entryService;
    @Autowired
    private MsMerchantSignService msMerchantSignService;
    @Autowired
    private IsvSignService isvSignService;
    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    /**
     * 【第一步】商户入驻(进件注册)
     */
    public boolean heliPayEntry(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        try {
            // 进件前先判断表单中的图片是否保存成功
            String imgMsg = heliPayService.checkImgUpload(merchantSign);
            if (StringUtils.isNotEmpty(imgMsg)) {
                updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, imgMsg);
                return false;
            }
            boolean rs = heliPayService.heliPayEntry(getFormData(merchantSign), isv, merchantSign);
            log.info("helipay商户{}进件注册结果：{}", merchantSign.getOutMerchantNo(), rs);
            return rs;
        } catch (Exception e) {
            log.error("helipay进件注册发生异常", e);
            updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, "合利宝进件发生异常:" + e.getMessage());
            return false;
        }
    }

    /**
     * 【第二步】进件审核查询：AUDITED回写渠道商户号为成功，INIT为处理中，OVERRULE为失败
     */
    public MchSignEntryResultDTO heliPayEntryQuery(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        MchSignEntryResultDTO dto = newResultDTO(merchantSign);
        GenericResponse res = heliPayService.heliPayEntryQuery(isv, merchantSign);
        String json = decrypt(res, isv);
        if (json == null) {
            return fail(dto, merchantSign, "合利宝进件查询失败：" + res.getMessage());
        }
        Map map = JSON.parseObject(json, Map.class);
        String entryStatus = (String) map.get("entryStatus");
        if (MerchantEntryStatus.AUDITED.toString().equals(entryStatus)) {
            String merchantNo = (String) map.get("merchantNo");
            // 首次审核通过时回写渠道商户号
            if (StringUtils.isBlank(merchantSign.getChannelMerchantNo())) {
                AutoMsMerchantSign ms = new AutoMsMerchantSign();
                ms.setId(merchantSign.getId());
                ms.setChannelMerchantNo(merchantNo);
                ms.setData(json);
                ms.setLastFailReason("进件审核通过，等待上传资质，开通产品,微信进件");
                ms.setUpdateTime(new Date());
                merchantSignMapper.updateByPrimaryKeySelective(ms);
            }
            dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
            dto.setChannelMchId(merchantNo);
            dto.setJsonDetail(json);
        } else if (MerchantEntryStatus.OVERRULE.toString().equals(entryStatus)) {
            fail(dto, merchantSign, "合利宝进件审核驳回：" + map.get("msg"));
        } else {
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
        }
        return dto;
    }

    /**
     * 【第三步】上传资质图片
     */
    public boolean doUploadImageUrl(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        try {
            heliPayService.doUploadImageUrl(getFormData(merchantSign), isv, merchantSign);
            return true;
        } catch (Exception e) {
            log.error("helipay上传资质图片发生异常", e);
            updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, "合利宝上传资质发生异常:" + e.getMessage());
            return false;
        }
    }

    /**
     * 【第四步】开通支付产品和结算产品，任一失败时记录已由HeliPayService置为失败
     */
    public boolean doOpenProduct(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        try {
            List<FormFieldDataDTO> formData = getFormData(merchantSign);
            return heliPayService.doOpenAppPay(formData, isv, merchantSign)
                    && heliPayService.doOpenSettlement(formData, isv, merchantSign);
        } catch (Exception e) {
            log.error("helipay开通产品发生异常", e);
            updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, "合利宝开通产品发生异常:" + e.getMessage());
            return false;
        }
    }

    /**
     * 【第五步】微信公众号报备申请
     */
    public boolean doWxApply(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        try {
            GenericResponse res = heliPayService.doWxApply(getFormData(merchantSign), isv, merchantSign);
            return res.isSuccess() && SUCCESS_CODE.equals(res.getCode());
        } catch (Exception e) {
            log.error("helipay微信报备发生异常", e);
            updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, "合利宝微信报备发生异常:" + e.getMessage());
            return false;
        }
    }

    /**
     * 【第六步】微信报备查询：SUCCESS为成功，FAIL为失败，其余为处理中
     */
    public MchSignEntryResultDTO doWxApplyQuery(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        MchSignEntryResultDTO dto = newResultDTO(merchantSign);
        WXPublicApplyQuery query = wxApplyQuery(merchantSign, isv);
        if (query == null) {
            return fail(dto, merchantSign, "合利宝微信报备查询失败");
        }
        if (WXPublicStatus.SUCCESS.equals(query.getStatus())) {
            dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
            dto.setJsonDetail(JSON.toJSONString(query));
            updateMsMerchantSign(merchantSign.getId(), null, "微信报备成功，等待商户签署电子合同");
        } else if (WXPublicStatus.FAIL.equals(query.getStatus())) {
            fail(dto, merchantSign, "微信报备失败：" + query.getReportFailedReason());
        } else {
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
        }
        return dto;
    }

    /**
     * 【第七步】电子合同签约查询，商户通过合同申请(apply-contract)签约后为成功，否则处理中
     */
    public MchSignEntryResultDTO doContractQuery(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        MchSignEntryResultDTO dto = newResultDTO(merchantSign);
        String email = HeliPayServiceImpl.getFieldValue(HeliPayPostUtils.getDataMap(getFormData(merchantSign)), "HeliEmail");
        boolean signed = heliPayService.doContractQuery(merchantSign.getChannelMerchantNo(), email, isv);
        dto.setEntryResult(signed ? MchSignStatusEnum.SIGN_SUCCESS.value : MchSignStatusEnum.SIGNING.value);
        return dto;
    }

    /**
     * 【第八步】最终进件结果：进件审核通过且电子合同已签署为成功；也供进件刷新使用
     */
    public MchSignEntryResultDTO doQueryResult(AutoMsMerchantSign merchantSign, Isv isv) {
        merchantSign = getMsMerchantSign(merchantSign.getOutMerchantNo());
        MchSignEntryResultDTO dto = newResultDTO(merchantSign);
        if (MchSignStatusEnum.SIGN_FAILURE.value.equals(merchantSign.getStatus())) {
            dto.setEntryResult(MchSignStatusEnum.SIGN_FAILURE.value);
            dto.setFailMsg(merchantSign.getLastFailReason());
            return dto;
        }
        // 没有订单号说明进件注册尚未完成
        if (StringUtils.isBlank(merchantSign.getSignNo())) {
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
            return dto;
        }
        MchSignEntryResultDTO entryDto = heliPayEntryQuery(merchantSign, isv);
        if (!MchSignStatusEnum.SIGN_SUCCESS.value.equals(entryDto.getEntryResult())) {
            return entryDto;
        }
        MchSignEntryResultDTO contractDto = doContractQuery(merchantSign, isv);
        dto.setEntryResult(contractDto.getEntryResult());
        if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(dto.getEntryResult())) {
            dto.setChannelMchId(entryDto.getChannelMchId());
            dto.setJsonDetail(entryDto.getJsonDetail());
        }
        return dto;
    }

    /**
     * 入驻信息修改：按修改的字段分别调用信息变更、商户信息修改、结算卡变更、费率修改和图片变更
     */
    public SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas, AutoMsMerchantSign msMerchantSign, Isv isv) {
        Map<String, FormFieldDataDTO> originFormDataMap = HeliPayPostUtils.getDataMap(getFormData(msMerchantSign));
        Map<String, FormFieldDataDTO> updateFormDataMap = HeliPayPostUtils.getDataMap(updateDatas);
        List<SignModifyDTO> results = new ArrayList<>();
        if (CheckModifyUtils.checkInfoAlteration(updateFormDataMap)) {
            results.add(heliPayService.infoAlteration(originFormDataMap, updateFormDataMap, isv, msMerchantSign));
        }
        if (CheckModifyUtils.checkModifyMerchantInfo(updateFormDataMap)) {
            results.add(heliPayService.doModifyMerchant(updateFormDataMap, isv, msMerchantSign));
        }
        if (CheckModifyUtils.checkSettlementCardAlteration(updateFormDataMap)) {
            results.add(heliPayService.doSettlementCardAlteration(originFormDataMap, updateFormDataMap, isv, msMerchantSign));
        }
        if (CheckModifyUtils.checkModifyProductRate(updateFormDataMap)) {
            results.add(heliPayService.doModifyOpenAppPay(originFormDataMap, updateFormDataMap, isv, msMerchantSign));
        }
        if (CheckModifyUtils.checkModifyImageUrl(updateFormDataMap)) {
            results.add(heliPayService.doUploadImageUrlAlter(updateDatas, isv, msMerchantSign));
        }
        // 任一失败即失败，否则任一审核中即修改中，全部成功(或无变更项)为成功
        SignModifyDTO modifyDTO = new SignModifyDTO();
        modifyDTO.setPayChannel(PayChannelEnum.HELIPAY);
        modifyDTO.setResult((byte) 1);
        for (SignModifyDTO result : results) {
            if (result.getResult() == null) {
                continue;
            }
            if (result.getResult() == 2) {
                modifyDTO.setResult((byte) 2);
                modifyDTO.setFailMsg(result.getFailMsg());
                break;
            }
            if (result.getResult() == 0) {
                modifyDTO.setResult((byte) 0);
            }
        }
        log.info("helipay调用修改方法，外部商户号：{},修改结果：{}", msMerchantSign.getOutMerchantNo(), modifyDTO.getResult());
        return modifyDTO;
    }

    /**
     * 修改结果查询(结算卡变更审核)
     */
    public SignModifyDTO modifyResultQuery(AutoMsMerchantSign merchantSign, Isv isv) {
        return heliPayService.doQueryAlteration(merchantSign, (HeliPayIsv) isv);
    }

    /**
     * 生成手机H5电子合同签约表单
     */
    public MchContractDTO doSignContractH5(AutoMsMerchantSign merchantSign, PayChannelEnum payChannel) {
        Isv isv = isvSignService.getByOutMerchantNoAndPayChannel(merchantSign.getOutMerchantNo(), payChannel);
        return heliPayService.doSignContractH5(getFormData(merchantSign), isv, merchantSign);
    }

    /**
     * 获取merchantSign对象
     *
     * @param outMerchantNo 商户号
     */
    public AutoMsMerchantSign getMsMerchantSign(String outMerchantNo) {
        return msMerchantSignService.get(outMerchantNo, PayChannelEnum.HELIPAY);
    }

    /**
     * 微信子商户号，来自微信报备查询
     */
    public String getWechatSubMerNo(AutoMsMerchantSign merchantSign, Isv isv) {
        if (merchantSign == null || StringUtils.isBlank(merchantSign.getChannelMerchantNo())) {
            return null;
        }
        WXPublicApplyQuery query = wxApplyQuery(merchantSign, isv);
        return query == null ? null : query.getSubMerchantNo();
    }

    private WXPublicApplyQuery wxApplyQuery(AutoMsMerchantSign merchantSign, Isv isv) {
        GenericResponse res = heliPayService.doWxApplyQuery(getFormData(merchantSign), isv, merchantSign);
        String json = decrypt(res, isv);
        return json == null ? null : JSON.parseObject(json, WXPublicApplyQuery.class);
    }

    /**
     * 成功(0000)的响应验签解密后的业务数据，否则null
     */
    private String decrypt(GenericResponse res, Isv isv) {
        if (res == null || !res.isSuccess() || !SUCCESS_CODE.equals(res.getCode())) {
            log.info("helipay接口返回失败：{}", JSON.toJSONString(res));
            return null;
        }
        HeliPayIsv heliPayIsv = (HeliPayIsv) isv;
        return entryService.verificationAndDecrypt(res.getData(), res.getSign(), heliPayIsv.getPublicEncryptKey(), heliPayIsv.getPublicSignKey());
    }

    private List<FormFieldDataDTO> getFormData(AutoMsMerchantSign merchantSign) {
        return formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
    }

    private MchSignEntryResultDTO newResultDTO(AutoMsMerchantSign merchantSign) {
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setPayChannel(PayChannelEnum.HELIPAY);
        dto.setOutMerchantNO(merchantSign.getOutMerchantNo());
        dto.setChannelMchId(merchantSign.getChannelMerchantNo());
        return dto;
    }

    private MchSignEntryResultDTO fail(MchSignEntryResultDTO dto, AutoMsMerchantSign merchantSign, String failMsg) {
        updateMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, failMsg);
        dto.setEntryResult(MchSignStatusEnum.SIGN_FAILURE.value);
        dto.setFailMsg(failMsg);
        return dto;
    }

    /**
     * 设置商户进件状态和提示，status为null时不改状态
     */
    private void updateMsMerchantSign(Long id, Byte status, String lastFailReason) {
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setId(id);
        ms.setStatus(status);
        ms.setLastFailReason(lastFailReason);
        ms.setUpdateTime(new Date());
        merchantSignMapper.updateByPrimaryKeySelective(ms);
    }
}
