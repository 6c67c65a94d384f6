/*
 * Coordinates one aggregate merchant onboarding record across several payment channels and folds
 * the channels' states back into that record. The app id comes from the prefix of the out merchant
 * number. That app's channel settings, or the enabled channel templates when it has none, are
 * sorted by priority and walked in that order. merchantSign starts, resubmits or modifies channel
 * records, and refresh polls each channel and writes one merged status to the aggregate row.
 * modify and modifyRefresh run one task per channel on a short-lived pool and merge the results as
 * MODIFY_FAILURE over MODIFYING over SIGN_SUCCESS. All channel-side work goes through
 * InternalMerchantSignService instances built by the factory per channel and merchant number, and
 * field copying goes through MchSignMappingService.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelAgentMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgent;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgentExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSignExample;
import com.brivitra.merchantsign.mvc.service.InternalMerchantSignService;
import com.brivitra.merchantsign.mvc.service.MchSignMappingService;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.QuickMerchantSignService;
import com.brivitra.merchantsign.mvc.service.dto.SignChannelDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.InternalMerchantSignServiceFactory;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.MODIFYING;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.MODIFY_FAILURE;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.SIGNING;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.SIGN_FAILURE;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.SIGN_SUCCESS;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.SIGN_WX;
import static com.brivitra.merchantsign.api.enums.MchSignStatusEnum.TOSIGN;

/**
 * @description: 聚合统筹服务商进件service实现类
 **/
@Service
public class QuickMerchantSignServiceImpl implements QuickMerchantSignService {

    private static final Logger log = LoggerFactory.getLogger(QuickMerchantSignServiceImpl.class);
    /**
     * 通道模板服务Service
     */
    @Autowired
    private MsChannelTemplateService channelTemplateService;
    /**
     * 商户进件服务Service
     */
    @Autowired
    private MsMerchantSignService merchantSignService;
    /**
     * 商户进件DalMapper
     */
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;
    /**
     * 商户进件映射Service
     */
    @Autowired
    private MchSignMappingService mchSignMappingService;

    /**
     * Source of app-specific channel rows (priority and required flag) read by
     * getSortedChannelTemplates before it falls back to the generic templates.
     */
    @Autowired
    private AutoMsChannelAgentMapper msChannelAgentMapper;
    /**
     * 在进件记录中查不到获取商户进件字段的时间点（单位：毫秒）
     */
    private static final Long SEARCH_MERCHANT_FIELD_EMPTY_TIME_OUT = 5 * 60 * 1000L;

    /**
     * 服务商进件
     *
     * @param quickMerchantSign 商户提交的商户进件主表信息
     */
    @Override
    public void merchantSign(AutoMsMerchantSign quickMerchantSign) {
        // A null argument fails here with IllegalArgumentException, before any lookup or channel
        // call.
        Assert.notNull(quickMerchantSign, "quickMerchantSign is null!");
        // 获取该外部商户号对应服务商的所有通道模板及优先级
        String appId = getAppIdByOutMerchantNo(quickMerchantSign.getOutMerchantNo());
        // Ascending by merchantSignPriority. Every branch that submits to a channel ends with
        // break, so one call starts at most one new submission and lower-priority channels wait
        // for a later call.
        List<SignChannelDTO> signChannelDTOS = getSortedChannelTemplates(appId);
        for (SignChannelDTO signChannelDTO : signChannelDTOS) {
            // 进件当前通道
            PayChannelEnum payChannel = PayChannelEnum.of(signChannelDTO.getPayChannelId());
            String outMerchantNo = quickMerchantSign.getOutMerchantNo();
            // The returned service is bound to this channel and merchant number; execute,
            // modifySignAndData and refresh below all act through it.
            InternalMerchantSignService internalMerchantSignService =
                    InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
            // 查询该通道的有效进件记录
            AutoMsMerchantSign merchantSign = merchantSignService.get(outMerchantNo,payChannel);
            // With no record yet for this channel, the aggregate fields are mapped onto it before
            // execute is called, the same order used by the failure branch further down.
            if (merchantSign == null) {
                log.info("{} ——> 通道[{}]无有效进件记录，开始进件", outMerchantNo, payChannel);
                // 映射服务商进件字段至通道
                mchSignMappingService.mainMappingToMinor(outMerchantNo, payChannel);
                //进件
                internalMerchantSignService.execute();
                // Stopping here means later channels are only reached on a later call, once this
                // channel has a record.
                break;
            }
            // Status may be null. equalsStatus then matches no state, so a null status falls
            // through every branch below and the loop moves on to the next channel.
            Byte status = merchantSign.getStatus();
            log.info("{} ——> 通道{}进件状态，为：{}[{}]", outMerchantNo, payChannel, MchSignStatusEnum.getNameByValue(status), status);
            // Optional channels never stop the loop: at most they get a modification whose result
            // is ignored.
            if (!isChannelRequired(signChannelDTO)) {
                // 非必开通道，根据进件结果做不同处理
                // 进件成功、微信待签名、待实名认证的非必开通道，查询商户进件表中数据，与新提交的快速商户进件数据作为比较
                // 如果旧通道进件记录的创建时间早于新提交的进件信息，覆盖修改，以新表的数据为主
                // 其余状态的通道不做修改，跳过
                if ((isSignSuccess(status) || isWaitWxValid(status) || isWaitAuthentication(status))
                        && merchantSign.getCreateTime().compareTo(quickMerchantSign.getCreateTime()) < 0) {
                    // 更新映射字段并且修改
                    mainMappingToMinorAllUpdateAndModify(internalMerchantSignService,
                            quickMerchantSign, payChannel,getNeedModifySuccessSignStatus(status));
                }
                // Logged whether or not the modification above ran; its SignModifyDTO is
                // discarded.
                log.info("{} ——> 通道[{}]非必开，忽略操作结果", outMerchantNo, payChannel);
            } else {
                // 必开通道根据进件结果做不同处理
                if (isSigning(status) || isModifying(status)) {
                    // A required channel still SIGNING or MODIFYING blocks everything after it:
                    // the loop exits without touching lower-priority channels.
                    break;
                } else if (isSignSuccess(status) || isWaitWxValid(status) || isWaitAuthentication(status)) {
                    // 如果旧通道进件记录的创建时间早于新提交的进件信息，覆盖修改，以新表的数据为主
                    if (merchantSign.getCreateTime().compareTo(quickMerchantSign.getCreateTime()) >= 0) {
                        // Only a record created strictly before the submitted aggregate record is
                        // overwritten. Example: channel record 10:00, aggregate 09:59 gives
                        // compareTo >= 0, so this channel is skipped.
                        continue;
                    }
                    // 修改进件信息
                    SignModifyDTO dto =
                            mainMappingToMinorAllUpdateAndModify(internalMerchantSignService,
                                    quickMerchantSign, payChannel,getNeedModifySuccessSignStatus(status));
                    // A result equal to 1 lets the walk continue to the next channel. Any other
                    // value, including null, stops it.
                    if (Objects.equals(dto.getResult(), (byte) 1)) {
                        continue;
                    }
                    break;
                } else if(isSignFailure(status) || isModifyFailure(status)){
                    // 进件失败和修改失败的数据，作废后重新进件
                    merchantSign.setEnabled((byte) 0);
                    // The failed record is retired by clearing enabled and saving the whole row.
                    // The local queries in this class select only enabled = 1 rows.
                    merchantSignMapper.updateByPrimaryKey(merchantSign);
                    // 映射字段并且进件
                    mchSignMappingService.mainMappingToMinor(outMerchantNo, payChannel);
                    //进件
                    internalMerchantSignService.execute();
                    // After resubmitting a failed required channel the walk stops, as in the
                    // no-record case.
                    break;
                }
            }
        }
    }

    /**
     * 服务商进件进度查询
     *
     * @param quickMerchantSign 商户提交的商户进件主表信息
     * @return 服务商进件查询结果
     */
    @Override
    public MchSignEntryResultDTO refresh(AutoMsMerchantSign quickMerchantSign) {
        // Same null precondition as merchantSign.
        Assert.notNull(quickMerchantSign, "quickMerchantSign is null!");
        String outMerchantNo = quickMerchantSign.getOutMerchantNo();
        String appId = getAppIdByOutMerchantNo(outMerchantNo);
        Byte originalStatus = quickMerchantSign.getStatus();
        MchSignEntryResultDTO quickMerchantSignEntryResultDTO = new MchSignEntryResultDTO();
        // Starts as the stored status so the early return below hands it back unchanged.
        quickMerchantSignEntryResultDTO.setEntryResult(originalStatus);
        quickMerchantSignEntryResultDTO.setOutMerchantNO(quickMerchantSign.getOutMerchantNo());
        quickMerchantSignEntryResultDTO.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
        quickMerchantSignEntryResultDTO.setJsonDetail(quickMerchantSign.getData());
        quickMerchantSignEntryResultDTO.setChannelMchId(quickMerchantSign.getMerchantNo());
        quickMerchantSignEntryResultDTO.setFailMsg(quickMerchantSign.getLastFailReason());
        //获取商户进件表id
        Long recordId = quickMerchantSign.getId();
        // 进件成功或进件失败状态无需进行查询，直接返回给调用方
        if (isSignSuccess(originalStatus) || isSignFailure(originalStatus)) {
            log.info("{} ===> {}进件状态为：{}[{}]，无需刷新查询，直接返回结果", outMerchantNo, recordId, MchSignStatusEnum.getNameByValue(originalStatus), originalStatus);
            // SIGN_SUCCESS and SIGN_FAILURE are treated as final: no channel call and no database
            // write happen on this path.
            return quickMerchantSignEntryResultDTO;
        }
        log.info("{} ===> {}开始刷新进件状态，原状态：{}", outMerchantNo, recordId, originalStatus);
        // 获取服务商的通道配置，按优先级排序
        List<SignChannelDTO> signChannelDTOS = getSortedChannelTemplates(appId);
        // Optimistic start. Each required channel can only replace it, and optional channels never
        // do. With no channels configured, or all required ones SIGN_SUCCESS or TOSIGN, the
        // aggregate becomes SIGN_SUCCESS.
        quickMerchantSignEntryResultDTO.setEntryResult(SIGN_SUCCESS.value);
        for (SignChannelDTO signChannelDTO : signChannelDTOS) {
            // 刷新此通道
            PayChannelEnum payChannel = PayChannelEnum.of(signChannelDTO.getPayChannelId());
            InternalMerchantSignService internalMerchantSignService =
                    InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
            // 查询该通道的有效进件记录
            AutoMsMerchantSign merchantSign = merchantSignService.get(outMerchantNo,payChannel);
            if (merchantSign == null) {
                // 未进件，并且需要进件，执行
                log.info("{} ===> 通道{}未进件，自动进件", outMerchantNo, payChannel);
                // merchantSign re-walks the channels from the top for the same aggregate record
                // and submits the first one it can; the aggregate is then reported and stored as
                // SIGNING.
                merchantSign(quickMerchantSign);
                quickMerchantSignEntryResultDTO.setEntryResult(SIGNING.value);
                break;
            }
            // 查询通道状态
            MchSignEntryResultDTO resultDTO =
                    internalMerchantSignService.refresh();
            Byte status = resultDTO.getEntryResult();
            if (!isChannelRequired(signChannelDTO)) {
                log.info("{} ===> 通道{}同步状态，为：{}[{}]。该通道非必开（不影响一点进件结果），直接跳过", outMerchantNo, payChannel, MchSignStatusEnum.getNameByValue(status), status);
                continue;
            }
            log.info("{} ===> 通道{}同步状态，结果为：{}", outMerchantNo, payChannel, status);
            // 根据进件结果做不同处理
            // 进件中、修改中则直接返回进件状态；进件失败则终止进件；其余状态跳过，继续下一个通道
            if (isSigning(status)) {
                quickMerchantSignEntryResultDTO.setEntryResult(status);
                // A record older than five minutes whose key field is still blank is treated as
                // stalled and resubmitted. Example: created 7 minutes ago with a blank sign number
                // gives false, so execute runs again.
                if (!checkMsMerchantSignProcess(merchantSign)) {
                    log.info("{} ===> 通道{}进件中，但用以查询进件信息的字段超{}毫秒还是没有值，" +
                                    "认为未正常走工作流，现重新执行", outMerchantNo, payChannel
                            , SEARCH_MERCHANT_FIELD_EMPTY_TIME_OUT);
                    internalMerchantSignService.execute();
                } else {
                    log.info("{} ===> 通道{}进件中，继续等待....", outMerchantNo, payChannel);
                }
                break;
            } else if (isModifying(status)) {
                log.info("{} ===> 通道{}进件修改中，继续等待....", outMerchantNo, payChannel);
                quickMerchantSignEntryResultDTO.setEntryResult(status);
                // MODIFYING also ends the walk, so later channels keep their stale state until the
                // next refresh.
                break;
            } else if(isSignFailure(status) || isModifyFailure(status)) {
                // 由于该通道必开，终止聚合统筹进件
                log.info("{} ===> 通道{}进件失败，由于该通道必开，终止进件", outMerchantNo, payChannel);
                // A failing required channel ends the walk and its message becomes the aggregate's
                // failure reason.
                quickMerchantSignEntryResultDTO.setEntryResult(status);
                quickMerchantSignEntryResultDTO.setFailMsg(resultDTO.getFailMsg());
                //记录失败原因，并跳出循环
                quickMerchantSign.setLastFailReason(quickMerchantSignEntryResultDTO.getFailMsg());
                break;
            } else if (isSignSuccess(status) || isWaitAuthentication(status)) {
                log.info("{} ===> 通道{}{}，直接跳过"
                        , outMerchantNo
                        , payChannel
                        , isSignSuccess(status) ? "进件成功" : "待签名");
            } else if(isWaitWxValid(status)) {
                log.info("{} ===> 通道{}微信进件中，直接跳过", outMerchantNo
                        , payChannel);
                // SIGN_WX does not stop the walk. A later required channel in SIGNING, MODIFYING
                // or a failure state overwrites it, while later successes leave SIGN_WX in place.
                quickMerchantSignEntryResultDTO.setEntryResult(status);
            }
        }
        // 数据库修改进件状态
        quickMerchantSign.setStatus(quickMerchantSignEntryResultDTO.getEntryResult());
        // Every path past the early return persists the merged status, including after the
        // recursive merchantSign call.
        quickMerchantSign.setUpdateTime(new Date());
        // updateByPrimaryKey writes the whole entity, so lastFailReason set above is saved in the
        // same statement.
        merchantSignMapper.updateByPrimaryKey(quickMerchantSign);
        log.info("{} ===> {}结束刷新： {} -> {}", outMerchantNo, recordId, originalStatus, quickMerchantSign.getStatus());
        return quickMerchantSignEntryResultDTO;
    }

    /**
     * 服务商进件进行修改
     *
     * @param quickMerchantSign 商户提交的商户进件主表信息
     * @param updateData        修改数据
     * @return 服务商进件修改后的结果DTO
     */
    @Override
    public SignModifyDTO modify(AutoMsMerchantSign quickMerchantSign, List<FormFieldDataDTO> updateData) {
        // Same null precondition as the other entry points.
        Assert.notNull(quickMerchantSign, "quickMerchantSign is null!");
        String outMerchantNo = quickMerchantSign.getOutMerchantNo();
        // 结果
        SignModifyDTO quickSignModifyDTO = new SignModifyDTO();
        quickSignModifyDTO.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
        // Placeholder only: both return paths overwrite the result before returning.
        quickSignModifyDTO.setResult((byte)1);
        // 只对'进件成功'、'微信待签名'和'修改失败'状态的进件记录进行修改
        List<AutoMsMerchantSign> merchantSignSuccess = getMerchantSignSuccessAndWxSign(outMerchantNo);
        if(CollectionUtils.isEmpty(merchantSignSuccess)){
            // With no channel to modify the aggregate is reported and stored as SIGN_SUCCESS,
            // whatever it held before.
            quickSignModifyDTO.setResult(SIGN_SUCCESS.value);
            //更新聚合统筹商户进件表中的状态
            updateQuickMerchantSignStatus(quickMerchantSign,quickSignModifyDTO.getResult());
            return quickSignModifyDTO;
        }

        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("modify-pool-%d").build();

        // Core and maximum size both equal the number of records. ThreadPoolExecutor starts a new
        // core thread for each submit while below core size, so each of these n tasks gets its own
        // thread and the one-slot queue and AbortPolicy are not reached by them.
        ExecutorService pool = new ThreadPoolExecutor(merchantSignSuccess.size(), merchantSignSuccess.size(),
                0L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(1), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        List<Future<SignModifyDTO>> modifyResult = new ArrayList<>(merchantSignSuccess.size());

        merchantSignSuccess.forEach(merchantSign -> {
            // Each task maps the caller's updateData onto its own channel and calls
            // modifySignAndData with true. All tasks read the same quickMerchantSign and
            // updateData concurrently.
            Future<SignModifyDTO> submit = pool.submit(() -> {
                log.info("并发修改线程名{}-----通道{}---", Thread.currentThread().getName(), merchantSign.getPayChannel());
                PayChannelEnum payChannel = PayChannelEnum.of(merchantSign.getPayChannel());
                // An unknown channel value gives null here. The assertion then throws inside the
                // task, which reaches the caller as ExecutionException and is turned into result 2
                // below.
                Assert.notNull(payChannel, "payChannel is null");
                InternalMerchantSignService internalMerchantSignService =
                        InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
                //更新进件字段和修改
                return mainMappingToMinorUpdateAndModify(internalMerchantSignService,
                        quickMerchantSign, updateData, payChannel, true);
            });
            modifyResult.add(submit);
        });
        // 已提交的任务执行完后释放线程
        pool.shutdown();
        byte modifyStatus = MchSignStatusEnum.SIGN_SUCCESS.value;
        for (Future<SignModifyDTO> future : modifyResult) {
            SignModifyDTO signModifyDTO = null;
            try {
                // Waits for the tasks in submission order, blocking on each one in turn.
                signModifyDTO = future.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                signModifyDTO = new SignModifyDTO();
                // A task that threw is given result 2 and failure text, then fed through the same
                // cast as a real channel result.
                signModifyDTO.setResult((byte) 2);
                signModifyDTO.setFailMsg("商户修改信息失败，请联系管理员解决！");
            }
            log.info("通道{}-------修改结果{}", signModifyDTO.getPayChannel(), signModifyDTO.getResult());
            // Converts the channel's modify result code into a status enum so the precedence
            // checks below can compare states.
            Byte result = MchSignStatusEnum.castModifyResultToMchSignStatus(signModifyDTO.getResult()).value;
            //按照修改失败 > 修改中 > 进件成功的优先级覆盖，如果全部成功，那么进件状态为进件成功
            if(isModifyFailure(result)){
                modifyStatus = result;
                quickSignModifyDTO.setFailMsg(signModifyDTO.getFailMsg());
                break;
            }
            // Among several MODIFYING results, the message from the last one read is kept.
            if(isModifying(result)){
                modifyStatus = result;
                quickSignModifyDTO.setFailMsg(signModifyDTO.getFailMsg());
            }
        }
        quickSignModifyDTO.setResult(modifyStatus);
        //更新聚合统筹商户进件表中的状态
        updateQuickMerchantSignStatus(quickMerchantSign,modifyStatus);
        return quickSignModifyDTO;
    }

    /**
     * 服务商进件进行修改结果刷新
     *
     * @param quickMerchantSign 商户提交的商户进件主表信息
     * @return 服务商修改进件刷新后的结果DTO
     */
    @Override
    public SignModifyDTO modifyRefresh(AutoMsMerchantSign quickMerchantSign) {
        // There is no null check here, so a null argument fails with NullPointerException on this
        // line.
        String outMerchantNo = quickMerchantSign.getOutMerchantNo();
        // 结果
        SignModifyDTO quickSignModifyDTO = new SignModifyDTO();
        quickSignModifyDTO.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
        // Placeholder again: both return paths replace it.
        quickSignModifyDTO.setResult(quickMerchantSign.getStatus());
        // 只刷新'修改中'状态的进件记录
        List<AutoMsMerchantSign> merchantSignSuccess = getMerchantSignModifying(outMerchantNo);
        if(CollectionUtils.isEmpty(merchantSignSuccess)){
            // Nothing left in MODIFYING makes the aggregate SIGN_SUCCESS and stores it.
            quickSignModifyDTO.setResult(SIGN_SUCCESS.value);
            //更新聚合统筹商户进件表中的状态
            updateQuickMerchantSignStatus(quickMerchantSign,quickSignModifyDTO.getResult());
            return quickSignModifyDTO;
        }
        //并发刷新，修改商户的时候
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("modifyRefresh-pool-%d").build();
        // Same one-thread-per-task pool arrangement as in modify.
        ExecutorService pool = new ThreadPoolExecutor(merchantSignSuccess.size(), merchantSignSuccess.size(),
                0L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(1), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        List<Future<MchSignEntryResultDTO>> modifyResult = new ArrayList<>(merchantSignSuccess.size());
        //并发刷新各修改中的通道
        merchantSignSuccess.forEach(merchantSign -> {
            Future<MchSignEntryResultDTO> submit = pool.submit(() -> {
                log.info("并发修改刷新线程名{}-------通道{}", Thread.currentThread().getName(), merchantSign.getPayChannel());
                PayChannelEnum payChannel = PayChannelEnum.of(merchantSign.getPayChannel());
                Assert.notNull(payChannel, "payChannel is null");
                InternalMerchantSignService internalMerchantSignService =
                        InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
                // The channel's refresh already reports a status value, so no cast is applied to
                // it below.
                return internalMerchantSignService.refresh();
            });
            modifyResult.add(submit);
        });
        // 已提交的任务执行完后释放线程
        pool.shutdown();

        byte modifyStatus = MchSignStatusEnum.SIGN_SUCCESS.value;
        for (Future<MchSignEntryResultDTO> future : modifyResult) {
            MchSignEntryResultDTO signEntryResultDTO= null;
            try {
                signEntryResultDTO = future.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                signEntryResultDTO = new MchSignEntryResultDTO();
                // A task that threw counts directly as MODIFY_FAILURE, which stops the merge at
                // that point.
                signEntryResultDTO.setEntryResult(MODIFY_FAILURE.value);
                signEntryResultDTO.setFailMsg("修改刷新失败，请联系管理员解决！");
            }
            log.info("通道{}----------修改结果{}", signEntryResultDTO.getPayChannel(), signEntryResultDTO.getEntryResult());
            // A null entry result matches neither check below and leaves the merged status
            // unchanged.
            Byte result = signEntryResultDTO.getEntryResult();
            //按照修改失败 > 修改中 > 进件成功的优先级覆盖，如果全部成功，那么进件状态为进件成功
            if(isModifyFailure(result)){
                modifyStatus = result;
                quickSignModifyDTO.setFailMsg(signEntryResultDTO.getFailMsg());
                break;
            }
            if(isModifying(result)){
                modifyStatus = result;
                quickSignModifyDTO.setFailMsg(signEntryResultDTO.getFailMsg());
            }
        }
        // Precedence is the same as in modify: the first MODIFY_FAILURE, else any MODIFYING, else
        // SIGN_SUCCESS.
        quickSignModifyDTO.setResult(modifyStatus);

        //更新聚合统筹商户进件表中的状态
        updateQuickMerchantSignStatus(quickMerchantSign,modifyStatus);

        return quickSignModifyDTO;
    }

    /**
     * 获取该外部商户号对应服务商的所有通道模板及通道优先级，并按照优先级排序
     *
     * @param appId 服务商ID
     * @return 该外部商户号对应服务商的所有通道模板ID及通道优先级，已排序
     */
    private List<SignChannelDTO> getSortedChannelTemplates(String appId) {
        List<SignChannelDTO> signChannelDTOS = new ArrayList<>();
        AutoMsChannelAgentExample channelAgentExample = new AutoMsChannelAgentExample();
        // Agent rows must be enabled and have both priority and required set, so the sort key and
        // the required flag exist for this source.
        channelAgentExample.createCriteria().andAppIdEqualTo(appId).andEnabledEqualTo((byte)1)
                .andMerchantSignPriorityIsNotNull().andRequiredIsNotNull();
        List<AutoMsChannelAgent> autoMsChannelAgents =
                msChannelAgentMapper.selectByExample(channelAgentExample);
        // 如果不存在服务商进件配置，则走聚合进件配置。
        if (autoMsChannelAgents != null && autoMsChannelAgents.size() != 0) {
            autoMsChannelAgents.stream().forEach(autoMsChannelAgent -> {
                SignChannelDTO signChannelDTO = new SignChannelDTO();
                // Copies properties by matching name into the DTO, which is how payChannelId,
                // merchantSignPriority and required reach it.
                BeanUtils.copyProperties(autoMsChannelAgent, signChannelDTO);
                signChannelDTOS.add(signChannelDTO);
            });
            log.info("{}存在服务商进件配置：{}", appId, JSON.toJSONString(signChannelDTOS));
        } else {
            // 启用的通道模板
            List<AutoMsChannelTemplate> channelTemplates = channelTemplateService.findEnabled();
            channelTemplates.stream().forEach(channelTemplate -> {
                SignChannelDTO signChannelDTO = new SignChannelDTO();
                BeanUtils.copyProperties(channelTemplate, signChannelDTO);
                signChannelDTOS.add(signChannelDTO);
            });
            log.info("{}不存在服务商进件配置，走聚合进件配置：{}", appId, JSON.toJSONString(signChannelDTOS));
        }
        // 按照优先级从小到大排序
        return signChannelDTOS.stream().
                sorted(Comparator.comparing(SignChannelDTO::getMerchantSignPriority)).
                collect(Collectors.toList());
    }

    /**
     * 判断该进件状态是否为进件中
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isSigning(Byte status) {
        return equalsStatus(status, SIGNING);
    }

    /**
     * 判断该进件状态是否为进件成功
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isSignSuccess(Byte status) {
        return equalsStatus(status, SIGN_SUCCESS);
    }

    /**
     * 判断该进件状态是否为进件失败
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isSignFailure(Byte status) {
        return equalsStatus(status, SIGN_FAILURE);
    }

    /**
     * 判断该进件状态是否为等待微信进件
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isWaitWxValid(Byte status) {
        return equalsStatus(status, SIGN_WX);
    }

    /**
     * 判断该进件状态是否为待实名认证
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isWaitAuthentication(Byte status) {
        return equalsStatus(status, TOSIGN);
    }

    /**
     * 判断该进件状态是否为修改中
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isModifying(Byte status) {
        return equalsStatus(status, MODIFYING);
    }

    /**
     * 判断该进件状态是否为修改失败
     * @param status 进件状态
     * @return 判断结果
     */
    private boolean isModifyFailure(Byte status) {
        return equalsStatus(status, MODIFY_FAILURE);
    }

    /**
     * 比较status与signStatus是否相等
     * @param status 进件状态
     * @param signStatus 待比较的进件状态
     * @return 比较结果
     */
    private boolean equalsStatus(Byte status, MchSignStatusEnum signStatus) {
        Assert.notNull(signStatus, "signStatus is null!");
        // The enum value comes first in Objects.equals, so a null status simply returns false.
        return Objects.equals(signStatus.value, status);
    }

    /**
     * 判断通道是否为必开通道
     * @param signChannelDTO 进件通道模板信息
     * @return 判断结果
     */
    private boolean isChannelRequired(SignChannelDTO signChannelDTO) {
        // Only a required value equal to 1 marks a channel as required; null or any other value is
        // treated as optional.
        return Objects.equals(signChannelDTO.getRequired(), (byte)1);
    }

    private String getAppIdByOutMerchantNo(String outMerchantNo){
        // Takes the text before the first underscore: "app01_m9" gives "app01", and a number with
        // no underscore is used whole. A null number fails here with NullPointerException.
        String[] s=outMerchantNo.split("_");
        // split drops trailing empty strings, so only a value made entirely of underscores yields
        // zero parts and reaches this exception.
        if (s.length <= 0){
            throw new BaseException("0000","外部商户号格式不正确");
        }
        String appId=s[0];
        return appId;
    }


    /**
     * 获取修改进件信息时是否为进件成功状态：
     * 进件成功返回true，其余状态返回false
     * @param signStatus 进件状态
     * @return 判断结果
     */
    private boolean getNeedModifySuccessSignStatus(Byte signStatus) {
        // True only for SIGN_SUCCESS; SIGN_WX and TOSIGN records are modified with false.
        boolean result = false;
        if(isSignSuccess(signStatus)){
            result = true;
        }
        return result;
    }

    /**
     * 检查是否为正常进件步骤，
     * 即创建时间超一定时间（单位：毫秒）内有无值的字段是否有值
     *
     * @param merchantSign 通道进件记录
     * @return 是否正常
     */
    private boolean checkMsMerchantSignProcess(AutoMsMerchantSign merchantSign) {
        // 未超时，直接通过
        if (new Date().getTime() - merchantSign.getCreateTime().getTime() <= SEARCH_MERCHANT_FIELD_EMPTY_TIME_OUT) {
            // Within 300000 ms of creation the record is trusted. Example: created 4 minutes ago
            // gives 240000 <= 300000, so the check returns true.
            return true;
        }
        //  超时情况下
        if (PayChannelEnum.UNIONPAY.value.equals(merchantSign.getPayChannel())) {
            // 银联取进件记录的字段 channel_merchant_no
            if (StringUtils.isBlank(merchantSign.getChannelMerchantNo())) {
                // For UNIONPAY the channel merchant number is the field expected to be filled by
                // then.
                return false;
            }
        } else {
            // 其余渠道取进件记录的字段 sign_no
            if (StringUtils.isBlank(merchantSign.getSignNo())) {
                // Every other channel is judged by the sign number instead.
                return false;
            }
        }
        // 超时但字段有值，视为正常
        return true;
    }

    /**
     * 将聚合统筹商户进件信息映射到各子渠道并修改进件信息和提交进件
     *
     * @param internalMerchantSignService 内部商户进件修改
     * @param quickMerchantSign           快速商户进件记录
     * @param payChannel                  子渠道
     * @return 修改商户进件结果
     */
    private SignModifyDTO mainMappingToMinorAllUpdateAndModify(InternalMerchantSignService internalMerchantSignService,
                                AutoMsMerchantSign quickMerchantSign, PayChannelEnum payChannel,Boolean needModifySuccessSignStatus) {
        // 映射至子渠道的待修改字段
        List<FormFieldDataDTO> channelUpdateFieldDatas = new ArrayList<>(64);
        // 映射至子渠道的待修改字段值
        List<FormFieldValueDTO> channelUpdateFieldValues = new ArrayList<>(64);
        // 映射商户进件字段至通道
        mchSignMappingService.mainMappingToMinorAllUpdate(quickMerchantSign, payChannel,
                channelUpdateFieldDatas,channelUpdateFieldValues);
        // 修改该子渠道下的商户进件信息
        SignModifyDTO dto = internalMerchantSignService.modifySignAndData(needModifySuccessSignStatus,
                channelUpdateFieldDatas, channelUpdateFieldValues);
        // The two lists start empty and are filled as output by mainMappingToMinorAllUpdate from
        // the whole aggregate record, then passed to modifySignAndData.
        return dto;
    }


    /**
     * 将聚合统筹商户进件信息映射到各子渠道并修改进件信息和提交进件
     *
     * @param internalMerchantSignService 内部商户进件修改
     * @param quickMerchantSign           快速商户进件记录
     * @param payChannel                  子渠道
     * @return 修改商户进件结果
     */
    private SignModifyDTO mainMappingToMinorUpdateAndModify(InternalMerchantSignService internalMerchantSignService,
                                                            AutoMsMerchantSign quickMerchantSign,
                                                            List<FormFieldDataDTO> mainFormUpdateDatas,
                                                            PayChannelEnum payChannel,
                                                            Boolean needModifySuccessSignStatus) {
        // 映射至子渠道的待修改字段
        List<FormFieldDataDTO> channelUpdateFieldDatas = new ArrayList<>(64);
        // 映射至子渠道的待修改字段值
        List<FormFieldValueDTO> channelUpdateFieldValues = new ArrayList<>(64);
        // 映射商户进件字段至通道
        mchSignMappingService.mainMappingToMinorUpdate(quickMerchantSign.getOutMerchantNo(), payChannel, mainFormUpdateDatas,
                channelUpdateFieldDatas,channelUpdateFieldValues);
        // 修改该子渠道下的商户进件信息
        SignModifyDTO dto = internalMerchantSignService.modifySignAndData(needModifySuccessSignStatus,
                channelUpdateFieldDatas,channelUpdateFieldValues);
        // Differs from the method above: only the caller's mainFormUpdateDatas are mapped, looked
        // up by the out merchant number.
        return dto;
    }

    /**
     * 获取当前外部商户号对应的进件成功、微信待签名和修改失败的商户进件信息
     *
     * @param outMerchantNo 外部商户号
     * @return 当前外部商户号对应的进件成功、微信待签名和修改失败的商户进件信息
     */
    private List<AutoMsMerchantSign> getMerchantSignSuccessAndWxSign(String outMerchantNo) {
        AutoMsMerchantSignExample merchantExample = new AutoMsMerchantSignExample();
        merchantExample.createCriteria().andOutMerchantNoEqualTo(outMerchantNo).
                andEnabledEqualTo((byte)1).
                andStatusIn(Arrays.asList(SIGN_SUCCESS.value ,SIGN_WX.value,MODIFY_FAILURE.value)).
                andPayChannelNotEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value);
        // Shared by modify; the aggregate channel row is excluded so it is never modified as one
        // of its own channels.
        return merchantSignMapper.selectByExample(merchantExample);
    }

    /**
     * 获取当前外部商户号对应的修改中的商户进件信息
     *
     * @param outMerchantNo 外部商户号
     * @return 当前外部商户号对应的修改中的商户进件信息
     */
    private List<AutoMsMerchantSign> getMerchantSignModifying(String outMerchantNo) {
        AutoMsMerchantSignExample merchantExample = new AutoMsMerchantSignExample();
        merchantExample.createCriteria().andOutMerchantNoEqualTo(outMerchantNo).
                andEnabledEqualTo((byte)1).
                andStatusEqualTo(MchSignStatusEnum.MODIFYING.value).
                andPayChannelNotEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value);
        // Read by modifyRefresh, which polls only these rows.
        return merchantSignMapper.selectByExample(merchantExample);
    }

    /**
     * Used on every return path of modify and modifyRefresh to store the merged status on the
     * aggregate row.
     */
    private void updateQuickMerchantSignStatus(AutoMsMerchantSign quickMerchantSign, byte modifyResultStatus) {
        log.info("{} ===> 修改进件信息操作结束，本次修改结果为：{}", quickMerchantSign.getOutMerchantNo(), modifyResultStatus);
        quickMerchantSign.setStatus(modifyResultStatus);
        // Writes the whole entity, not just the status column.
        merchantSignMapper.updateByPrimaryKey(quickMerchantSign);
    }
}
