/*
 * Drives merchant onboarding on one payment channel from the merchant's stored form data.
 * merchantRegister submits the data, and merchantQuery checks the audit and advances the sign
 * record. merchantModify submits changed fields and then blocks while a timer task polls the
 * modify audit; modifyResultQuery checks it once. Form fields are keyed by custom code, converted
 * by UnionpayParamConvert and posted with UnionpayHttpClientUtils. Shared state lives in the
 * AutoMsMerchantSign row: registration stores channelMerchantNo, which later queries send as
 * merId, and a successful audit stores the query JSON in data, which getRecordMerchantNo reads
 * back.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.component.UnionpayConfig;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.constant.AduitStatusEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.convert.UnionpayParamConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantModifyParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantRegisterParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayBaseResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayMerchantQueryResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayMerchantRegisterResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayRespRecordMerchantNo;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.task.TimerQueryMerchantModifyAduitStatusTask;
import com.brivitra.merchantsign.mvc.service.impl.util.unionpay.UnionpayHttpClientUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 云闪付进件的Application：商户进件、进件查询、商户修改及修改结果查询
 */
@Component
public class UnionpayApplication {

    private static final Logger log = LoggerFactory.getLogger(UnionpayApplication.class);

    /**
     * 修改审核查询的间隔（毫秒）与次数上限
     */
    private static final long MODIFY_QUERY_PERIOD = 1000L;
    /**
     * Passed to the polling task as maxCount; the wait loop in merchantModify has no limit of its
     * own and ends only when the task reports over-run.
     */
    private static final int MODIFY_QUERY_MAX_COUNT = 10;

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    @Autowired
    private MsMerchantSignService msMerchantSignService;
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    /**
     * 商户进件，成功时记下商户编号，失败时记下失败原因
     *
     * @return 进件请求是否成功
     */
    public boolean merchantRegister(AutoMsMerchantSign merchantSign, UnionpayIsv isv) {
        // Reloads the row by outer merchant number, so only the argument's outMerchantNo is used
        // and the checks below see stored state.
        merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.UNIONPAY);
        // 已进件过的不再进件
        if (StringUtils.isNotBlank(merchantSign.getChannelMerchantNo())) {
            return true;
        }
        // A fresh object holding only the id, the time and changed columns, so the selective
        // update leaves all other columns untouched.
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setId(merchantSign.getId());
        ms.setUpdateTime(new Date());
        boolean success = false;
        try {
            Map<String, FormFieldDataDTO> fieldDataMap = toFieldDataMap(formDataServiceInterface.findFormFieldData(merchantSign.getFormId()));
            UnionpayMerchantRegisterParam param = UnionpayParamConvert.toMerchantRegisterParam(fieldDataMap, isv, true);
            UnionpayMerchantRegisterResp resp = UnionpayHttpClientUtils.post(UnionpayConfig.MERCHANT_REGISTER_URL, param, isv, UnionpayMerchantRegisterResp.class);
            log.info("UNIONPAY商户{}进件结果：{}", merchantSign.getOutMerchantNo(), JSON.toJSONString(resp));
            success = resp.respSuccess();
            if (success) {
                // merId becomes channelMerchantNo, which merchantQuery requires and which queries
                // and modifies send as merId.
                ms.setChannelMerchantNo(resp.getMerId());
                ms.setMerchantNo(resp.getAcqMerId());
            } else {
                ms.setLastFailReason(resp.getRespMsg());
            }
        } catch (Exception e) {
            // Any exception, from the form lookup, conversion or post, is logged and stored as the
            // fail reason instead of propagating.
            log.error("UNIONPAY商户进件出错", e);
            ms.setLastFailReason(e.getMessage());
        }
        // A rejected reply and an exception both mark the row SIGN_FAILURE; on success the status
        // column is left as it was.
        if (!success) {
            ms.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
        }
        // Every path past the early return writes the row, so updateTime always moves.
        merchantSignMapper.updateByPrimaryKeySelective(ms);
        return success;
    }

    /**
     * 查询进件审核结果
     *
     * @param isUpdate 是否将审核结果写入进件记录（工作流中查询时，仅当记录仍在进件中）
     */
    public MchSignEntryResultDTO merchantQuery(AutoMsMerchantSign merchantSign, UnionpayIsv isv, boolean isUpdate) {
        merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.UNIONPAY);
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setPayChannel(PayChannelEnum.UNIONPAY);
        dto.setOutMerchantNO(merchantSign.getOutMerchantNo());
        // Starts as SIGNING; only a definite success or failure audit status changes it, and any
        // other status leaves it processing.
        dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
        // 尚未拿到商户编号，进件请求还未完成
        if (StringUtils.isBlank(merchantSign.getChannelMerchantNo())) {
            return dto;
        }
        // Throws BaseException when the query request itself fails, so the row is not touched in
        // that case.
        UnionpayMerchantQueryResp resp = toMerchantQuery(merchantSign, isv);
        if (AduitStatusEnum.aduitSuccess(resp.getAuditStatus())) {
            dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
            dto.setChannelMchId(resp.getMerId());
            // The whole query reply is kept as JSON; getRecordMerchantNo later reads
            // recordMerchantNo back from it.
            dto.setJsonDetail(JSON.toJSONString(resp));
        } else if (AduitStatusEnum.aduitFailed(resp.getAuditStatus())) {
            dto.setEntryResult(MchSignStatusEnum.SIGN_FAILURE.value);
            dto.setFailMsg(resp.getAuditMsg());
        }
        // Writes only when asked, when the audit result is final, and while the row is still
        // SIGNING, so a repeat query after the row has moved on changes nothing.
        if (isUpdate && !dto.entryIsProcessing() && MchSignStatusEnum.SIGNING.value.equals(merchantSign.getStatus())) {
            AutoMsMerchantSign ms = new AutoMsMerchantSign();
            ms.setId(merchantSign.getId());
            ms.setUpdateTime(new Date());
            if (dto.entryIsSuccess()) {
                // 银联审核通过，等待微信
                ms.setStatus(MchSignStatusEnum.SIGN_WX.value);
                ms.setSignTime(new Date());
                // Saving the reply here lets later record-number lookups skip a network query.
                ms.setData(dto.getJsonDetail());
            } else {
                ms.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
                ms.setLastFailReason(dto.getFailMsg());
            }
            merchantSignMapper.updateByPrimaryKeySelective(ms);
        }
        return dto;
    }

    /**
     * 修改商户信息，并轮询修改的审核结果
     */
    public SignModifyDTO merchantModify(AutoMsMerchantSign merchantSign, UnionpayIsv isv, List<FormFieldDataDTO> updateDatas) {
        // 以表单已有数据为底，覆盖修改的字段
        Map<String, FormFieldDataDTO> fieldDataMap = toFieldDataMap(formDataServiceInterface.findFormFieldData(merchantSign.getFormId()));
        // putAll lets updated fields replace stored ones with the same custom code; a duplicate
        // code within either list throws IllegalStateException.
        fieldDataMap.putAll(toFieldDataMap(updateDatas));
        // Resolved before the post; if the row has neither data nor channelMerchantNo, the
        // converter receives null.
        UnionpayMerchantModifyParam param = UnionpayParamConvert.toMerchantModifyParam(fieldDataMap, getRecordMerchantNo(merchantSign, isv));
        // Set after conversion, so merId is always the stored channel merchant number.
        param.setMerId(merchantSign.getChannelMerchantNo());
        UnionpayBaseResp resp = UnionpayHttpClientUtils.post(UnionpayConfig.MERCHANT_MODIFY_URL, param, isv, UnionpayBaseResp.class);
        log.info("UNIONPAY商户{}修改结果：{}", merchantSign.getOutMerchantNo(), JSON.toJSONString(resp));
        // A rejected modify request is reported as failed at once, without polling.
        if (!resp.respSuccess()) {
            return toSignModifyDTO(AduitStatusEnum.FAILED.value, resp.getRespMsg());
        }

        // The timer runs the task every second after a one-second delay on its own thread, while
        // this thread blocks; the resp passed in is the one read at the end.
        Timer timer = new Timer();
        TimerQueryMerchantModifyAduitStatusTask task = TimerQueryMerchantModifyAduitStatusTask.builder()
                .timer(timer).merchantSign(merchantSign).isv(isv)
                .maxCount(MODIFY_QUERY_MAX_COUNT).resp(new UnionpayMerchantQueryResp()).build();
        timer.schedule(task, MODIFY_QUERY_PERIOD, MODIFY_QUERY_PERIOD);
        try {
            // Sleeps in one-second steps until the task reports over-run, so the caller is blocked
            // for the whole polling span.
            while (!task.isOverRun()) {
                Thread.sleep(MODIFY_QUERY_PERIOD);
            }
        } catch (InterruptedException e) {
            // On interrupt the timer is cancelled so no further queries run, the interrupt flag is
            // restored, and the call fails with BaseException.
            timer.cancel();
            Thread.currentThread().interrupt();
            throw new BaseException("UNIONPAY修改审核查询被中断");
        }
        // The outcome comes from the task's resp; any status that is neither success nor waiting
        // becomes result 2 with the audit message.
        return toSignModifyDTO(task.getResp().getAuditStatus(), task.getResp().getAuditMsg());
    }

    /**
     * 查询修改的审核结果
     */
    public SignModifyDTO modifyResultQuery(AutoMsMerchantSign merchantSign, UnionpayIsv isv) {
        // A single query with no polling; throws BaseException if the request itself fails.
        UnionpayMerchantQueryResp resp = toMerchantQuery(merchantSign, isv);
        return toSignModifyDTO(resp.getAuditStatus(), resp.getAuditMsg());
    }

    /**
     * 微信备案商户号
     */
    public String getWxRecordMerchantNo(AutoMsMerchantSign merchantSign, UnionpayIsv isv) {
        UnionpayRespRecordMerchantNo recordMerchantNo = getRecordMerchantNo(merchantSign, isv);
        // null when no record number is known, for example before registration or when the reply
        // carried none.
        return recordMerchantNo == null ? null : recordMerchantNo.getWechantPayRecordMerchantNo();
    }

    /**
     * 商户查询，请求不成功时抛出BaseException
     */
    public static UnionpayMerchantQueryResp toMerchantQuery(AutoMsMerchantSign merchantSign, UnionpayIsv isv) {
        UnionpayMerchantQueryParam param = new UnionpayMerchantQueryParam();
        param.setMerId(merchantSign.getChannelMerchantNo());
        UnionpayMerchantQueryResp resp = UnionpayHttpClientUtils.post(UnionpayConfig.MERCHANT_QUERY_URL, param, isv, UnionpayMerchantQueryResp.class);
        // Only the request result is checked; the audit status in resp is left for callers to
        // read.
        if (!resp.respSuccess()) {
            throw new BaseException("UNIONPAY商户查询失败：" + resp.getRespMsg());
        }
        return resp;
    }

    /**
     * 备案商户号，取自进件成功时保存的查询结果，没有时向云闪付查询
     */
    private UnionpayRespRecordMerchantNo getRecordMerchantNo(AutoMsMerchantSign merchantSign, UnionpayIsv isv) {
        UnionpayMerchantQueryResp resp;
        // Saved data takes priority, so once a successful audit is stored no network call is made.
        if (StringUtils.isNotBlank(merchantSign.getData())) {
            resp = JSON.parseObject(merchantSign.getData(), UnionpayMerchantQueryResp.class);
        } else if (StringUtils.isNotBlank(merchantSign.getChannelMerchantNo())) {
            resp = toMerchantQuery(merchantSign, isv);
        } else {
            // Before registration there is no merId to query with, so there is no record number.
            return null;
        }
        // recordMerchantNo is itself a JSON string, so it is parsed a second time into its own
        // type.
        return StringUtils.isBlank(resp.getRecordMerchantNo()) ? null
                : JSON.parseObject(resp.getRecordMerchantNo(), UnionpayRespRecordMerchantNo.class);
    }

    /**
     * 审核状态转修改结果：待审核 0，成功 1，失败 2
     */
    private static SignModifyDTO toSignModifyDTO(String auditStatus, String failMsg) {
        SignModifyDTO dto = new SignModifyDTO();
        dto.setPayChannel(PayChannelEnum.UNIONPAY);
        // Success is tested first, then waiting; every other status, unknown ones included, is a
        // failure that carries failMsg.
        if (AduitStatusEnum.aduitSuccess(auditStatus)) {
            dto.setResult((byte) 1);
        } else if (AduitStatusEnum.aduitWait(auditStatus)) {
            dto.setResult((byte) 0);
        } else {
            dto.setResult((byte) 2);
            dto.setFailMsg(failMsg);
        }
        return dto;
    }

    private static Map<String, FormFieldDataDTO> toFieldDataMap(List<FormFieldDataDTO> fieldData) {
        // Keyed by custom code; a duplicate code throws IllegalStateException and a null list
        // throws NullPointerException.
        return fieldData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
    }
}
