/*
 * Runs the merchant onboarding ("sign") REST service. It keeps one AutoMsMerchantSign row per
 * outMerchantNo and pay channel, with enabled and isDelete flags. Each row's formId points to a
 * form in the remote form service, and the submitted field values are stored there. saveDraft
 * writes those values and applyEntry later hands the row to a channel-specific
 * InternalMerchantSignService from the factory on a background thread. The query, modify,
 * ISV-switch and paged-listing methods read and update the same rows. The WEIXIN and ALIPAY paths
 * write straight to the row and its data JSON, and getAliAuthUrl must run before aliAuthCallBack
 * because it stores the authCallBackUrl that the callback later reads.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayOpenAuthTokenAppRequest;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.EntryMergeFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldCommand;
import com.brivitra.formservice.mvc.service.command.UpdateFieldValueCommand;
import com.brivitra.formservice.mvc.service.condition.FieldContentCheckCondition;
import com.brivitra.formservice.mvc.service.condition.FieldFormCondition;
import com.brivitra.formservice.mvc.service.condition.FrontFieldIdCondition;
import com.brivitra.formservice.mvc.service.dto.CheckFormFieldResultDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.formservice.mvc.service.dto.FormIdDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.enums.TemplateTypeEnum;
import com.brivitra.merchantsign.api.mqevent.SignEvent;
import com.brivitra.merchantsign.api.mvc.service.MerchantSignService;
import com.brivitra.merchantsign.api.mvc.service.command.AliAuthCallBackCommand;
import com.brivitra.merchantsign.api.mvc.service.command.AliAuthCommand;
import com.brivitra.merchantsign.api.mvc.service.command.ChannelMapIsvCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchContractApplyCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignApplyEntryCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignSaveDraftCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignUpdateEntryInfoCommand;
import com.brivitra.merchantsign.api.mvc.service.command.SwitchIsvCommand;
import com.brivitra.merchantsign.api.mvc.service.command.WxSignAuditCommand;
import com.brivitra.merchantsign.api.mvc.service.command.WxSignCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryResultCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryStatusCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryBankInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryMerchantSignInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.AuthUrlDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.BankInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryStatusDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantSignInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignStatusDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.WxAuditResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.channel.FailReasonDTO;
import com.brivitra.merchantsign.base.exception.MerchantSignExceptionEnum;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldValueServiceInterface;
import com.brivitra.merchantsign.common.mq.MerchantSignEventProducer;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldConfigDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MyBankUnionLineNumberDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsAppIsvMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelAgentMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsvExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgent;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgentExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSignExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMybankUnionLineNumber;
import com.brivitra.merchantsign.mvc.service.InternalMerchantSignService;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.QuickMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.InternalMerchantSignServiceFactory;
import com.brivitra.merchantsign.mvc.service.impl.channel.alipay.AliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.HeliPayApplication;
import com.brivitra.merchantsign.mvc.service.impl.util.MchNOUtils;
import com.brivitra.microservice.common.PageResponse;
import com.github.pagehelper.PageHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.UrlEncoded;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MerchantSignServiceImpl implements MerchantSignService {
    private final static Logger log = LoggerFactory.getLogger(MerchantSignServiceImpl.class);
    /**
     * Host prefix joined to the callback path in getAliAuthUrl to build the URL-encoded
     * redirect_uri sent to the authorization page.
     */
    @Value("${callback.api.domain}")
    private String callBackUrlDomain;
    /**
     * Read from sign.limit; in this class its only use is the log line at the start of applyEntry.
     */
    @Value("${sign.limit}")
    private int signLimit;
    /**
     * Gateway passed to DefaultAlipayClient in aliAuthCallBack; a default applies when
     * alipay.gateway.url is not configured.
     */
    @Value("${alipay.gateway.url:https://openapi.alipay.com/gateway.do}")
    private String aliGatewayUrl;
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;

    @Autowired
    private FormFieldValueServiceInterface formFieldValueServiceInterface;

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;

    @Autowired
    private MsMerchantSignService msMerchantSignService;
    @Autowired
    private MsChannelTemplateService msChannelTemplateService;

    /**
     * Used for direct writes to sign rows (disable, status reset, insert), next to the
     * higher-level lookups in msMerchantSignService.
     */
    @Resource
    private MerchantSignDalMapper merchantSignMapper;

    @Autowired
    private MyBankUnionLineNumberDalMapper mybankUnionLineNumberDalMapper;

    @Autowired
    private AutoMsChannelTemplateMapper msChannelTemplateMapper;

    @Autowired
    private MsSignFieldConfigDalMapper signFieldConfigMapper;

    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigDalMapper;

    @Autowired
    private HeliPayApplication heliPayApplication;

    @Autowired
    private QuickMerchantSignService quickMerchantSignService;

    @Autowired
    private AutoMsAppIsvMapper appIsvMapper;

    @Resource
    private AutoMsChannelAgentMapper channelAgentMapper;

    /**
     * Resolves the ISV bound to an outMerchantNo and channel; for ALIPAY the result is cast to
     * AliPayIsv to read the app id and keys.
     */
    @Resource
    private IsvSignService isvSignService;

    /**
     * Publishes the SignEvent built at the end of aliAuthCallBack.
     */
    @Resource
    private MerchantSignEventProducer signEventProducer;

    /**
     * Saves a draft of form values for one merchant and channel. It loads or creates the sign row,
     * optionally validates the JSON against the channel template, and maps each JSON key (a field
     * customCode) to a field id in the row's form. It then merges in page fields and older values,
     * saves through entryFieldMergeData, and finally derives dependent fields. Drafts are rejected
     * once the sign has succeeded. The JSON must parse as an object, and every key must exist in
     * the form.
     */
    @Override
    @Transactional
    public Boolean saveDraft(@RequestBody MchSignSaveDraftCommand command) {

        String outMerchantNO = command.getOutMerchantNO();
        String jsonContent = command.getJsonContent();
        PayChannelEnum payChannel = command.getPayChannel();
        // A null check flag counts as false, so template validation runs only when the caller asks
        // for it.
        boolean isCheck = command.getCheck() == null ? Boolean.FALSE : command.getCheck();
        // 存草稿，验证不存在时插入
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.getOrCreate(outMerchantNO, payChannel, true, null);
        // Stays empty unless the existing sign failed; only in that case are the previous form's
        // values carried over below.
        List<FormFieldValueDTO> oldFormFieldValues = new ArrayList<>();
        // A successful sign blocks further drafts; any status other than success or failure goes
        // straight on with the current row.
        if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(msMerchantSign.getStatus())) {
            throw new BaseException("", "已经进件成功，无需存草稿");
        } else if (MchSignStatusEnum.SIGN_FAILURE.value.equals(msMerchantSign.getStatus())) {
            // After a failure the old form values are read first, then every non-deleted row for
            // this merchant and channel is set to disabled. getOrCreate is called again with true
            // as its last argument, and its formId is where all values below are written.
            oldFormFieldValues = formFieldValueServiceInterface.findFormFieldValueData(msMerchantSign.getFormId());
            AutoMsMerchantSign record = new AutoMsMerchantSign();
            record.setEnabled((byte) 0);
            AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
            example.createCriteria().andOutMerchantNoEqualTo(outMerchantNO).andPayChannelEqualTo(payChannel.value).andIsDeleteEqualTo((byte) 0);
            merchantSignMapper.updateByExampleSelective(record, example);
            msMerchantSign = msMerchantSignService.getOrCreate(outMerchantNO, payChannel, true, true);
        }
        // 获取进件模板
        AutoMsChannelTemplate autoMsChannelTemplate = msChannelTemplateService.getByPayChannel(payChannel);
        // The channel template's form template id drives both the optional validation and the
        // page-field lookups.
        Long templateId = autoMsChannelTemplate.getFormTemplateId();
        if (isCheck) {
            FieldContentCheckCondition checkCondition = new FieldContentCheckCondition();
            checkCondition.setTemplateId(templateId);
            checkCondition.setJsonContent(jsonContent);
            //校验字段相关
            CheckFormFieldResultDTO checkFormResult = formDataServiceInterface.checkFieldContent(checkCondition);
            // The errors from the form service are returned as JSON text inside the exception
            // message with code 01010001.
            if (!checkFormResult.getResult()) {
                String errMsg = JSONObject.toJSONString(checkFormResult.getErrors());
                throw new BaseException("01010001", errMsg);
            }
        }

        // 构建formFieldValue
        List<FormFieldDTO> formFieldDTOs = null;
        List<FormFieldValueDTO> formFieldValues = new ArrayList<>();
        Long formId = msMerchantSign.getFormId();
        // 保存field_value, 先获取form下所有字段
        formFieldDTOs = formDataServiceInterface.findFormFields(formId);
        // 构建字段key-value
        Map<String, FormFieldDTO> formFieldDTOMap = formFieldDTOs.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, formFieldDTO1 -> formFieldDTO1));
        // The map above is keyed by customCode; Collectors.toMap throws IllegalStateException if
        // two fields of the form share one.
        JSONObject jsonObject = JSONObject.parseObject(jsonContent);
        Set<Long> fieldIds = new HashSet<>();
        // An unknown key fails the Assert with IllegalArgumentException before anything is saved.
        // Values go through String.valueOf, so the number 12 becomes "12", a JSON null becomes
        // "null" and a nested object becomes its JSON text.
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            FormFieldDTO formFieldDTO = formFieldDTOMap.get(entry.getKey());
            Assert.notNull(formFieldDTO, "无此字段：" + entry.getKey());
            FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
            formFieldValueDTO.setFieldId(formFieldDTO.getId());
            formFieldValueDTO.setFormId(formId);
            formFieldValueDTO.setValue(String.valueOf(entry.getValue()));
            formFieldValues.add(formFieldValueDTO);
            fieldIds.add(formFieldDTO.getId());
        }

        // 合并配置页面的字段
        List<Long> pageFieldIds = new ArrayList<>();
        // Without a containerCode, pageFieldIds stays empty and only the submitted and old values
        // are merged.
        if (null != command.getContainerCode()) {
            List<FormFieldDTO> pageFieldIdDTOs = new ArrayList<>();
            // 非一点进件
            if (!PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
                // For channels other than QUICK_MERCHANT_SIGN, only the WEB template type looks up
                // page fields by page code; any other type leaves the list empty.
                if (TemplateTypeEnum.WEB.type.equals(command.getTemplateType())) {
                    // web查询
                    FrontFieldIdCondition frontFieldIdCondition = new FrontFieldIdCondition();
                    frontFieldIdCondition.setTemplateId(templateId);
                    frontFieldIdCondition.setContainerCode(command.getContainerCode());
                    pageFieldIdDTOs = formFieldServiceInterface.findPageFormFieldsByPageCode(frontFieldIdCondition);
                }
            } else {
                // 一点进件页面
                FrontFieldIdCondition frontFieldIdCondition = new FrontFieldIdCondition();
                frontFieldIdCondition.setTemplateId(templateId);
                frontFieldIdCondition.setContainerCode(command.getContainerCode());
                // QUICK_MERCHANT_SIGN pages use findPageFormFields instead of the page-code
                // lookup.
                pageFieldIdDTOs = formFieldServiceInterface.findPageFormFields(frontFieldIdCondition);
            }
            pageFieldIds = pageFieldIdDTOs.stream().map(FormFieldDTO::getId).collect(Collectors.toList());
        }

        // fieldIds now holds every field that was submitted or belongs to the page, and those
        // fields are not refilled from old values.
        fieldIds.addAll(pageFieldIds);
        //合并旧的字段值
        if (null != oldFormFieldValues && oldFormFieldValues.size() > 0) {
            // Old values fill only fields that were neither submitted nor on the page. Example:
            // old values exist for fields 5, 6 and 7, the JSON sets 5 and the page lists 5 and 6,
            // so only 7 is copied into the new form.
            for (FormFieldValueDTO val : oldFormFieldValues) {
                if (!fieldIds.contains(val.getFieldId())) {
                    FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
                    formFieldValueDTO.setFieldId(val.getFieldId());
                    formFieldValueDTO.setFormId(formId);
                    formFieldValueDTO.setValue(val.getValue());
                    formFieldValues.add(formFieldValueDTO);
                }
            }
        }
        //合并数据
        EntryMergeFieldValueCommand entryMergeFieldValueCommand = new EntryMergeFieldValueCommand();
        entryMergeFieldValueCommand.setFormFieldValues(formFieldValues);
        entryMergeFieldValueCommand.setFormId(formId);
        // The merge command gets the page field ids, not the wider fieldIds set, as its field
        // list.
        entryMergeFieldValueCommand.setFieldIds(pageFieldIds);
        //保存字段值
        formDataServiceInterface.entryFieldMergeData(entryMergeFieldValueCommand);
        //特殊字段处理
        specialDeal(formId, jsonObject, true);
        //自动赋值字段处理
        //自动赋值 结算账户类型 字段，当商户类型为 01 且 账户类型为 02 时，账户类型 自动赋值为 01
        List<FormFieldDataDTO> formFieldDataDTOS = formDataServiceInterface.findFormFieldData(formId);
        // The form is read back after the merge and specialDeal, so this check sees stored values.
        // If AutoMerchantType is "01" and AutoAccountType is "02", AutoAccountType is rewritten to
        // "01". Example: merchant type "01" with account type "01" leaves the form unchanged.
        if (!CollectionUtils.isEmpty(formFieldDataDTOS)) {
            formFieldDataDTOS.stream()
                    .filter(data -> "AutoMerchantType".equals(data.getCustomCode())
                            && "01".equals(data.getValue()))
                    .findFirst()
                    .ifPresent(merchantType -> {
                        formFieldDataDTOS.stream()
                                .filter(data -> "AutoAccountType".equals(data.getCustomCode())
                                        && "02".equals(data.getValue()))
                                .findFirst()
                                .ifPresent(accountType -> {
                                    // This second merge sends the single rewritten value and sets
                                    // no field list.
                                    List<FormFieldValueDTO> formFieldValueDTOS = new ArrayList<>();
                                    FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
                                    formFieldValueDTO.setValue("01");
                                    formFieldValueDTO.setFieldId(accountType.getId());
                                    formFieldValueDTO.setFormId(formId);
                                    formFieldValueDTOS.add(formFieldValueDTO);
                                    // 自动赋值完成重新合并数据
                                    EntryMergeFieldValueCommand entryFormFieldValueCommand = new EntryMergeFieldValueCommand();
                                    entryFormFieldValueCommand.setFormFieldValues(formFieldValueDTOS);
                                    entryFormFieldValueCommand.setFormId(formId);
                                    formDataServiceInterface.entryFieldMergeData(entryFormFieldValueCommand);
                                });
                    });
        }

        // 返回值
        return Boolean.TRUE;
    }

    /**
     * Starts onboarding for one merchant and channel and returns TRUE before the channel work has
     * finished. QUICK_MERCHANT_SIGN first validates its stored form and disables older failed
     * channel rows. Other channels reset the row to SIGNING and run doApplyEntry. In both cases
     * the real work runs on a one-thread pool created for this call.
     */
    @Override
    public Boolean applyEntry(@RequestBody MchSignApplyEntryCommand command) {
        // 管理后台进件次数
        log.info("限制次数：" + signLimit);

        String outMerchantNo = command.getOutMerchantNO();
        PayChannelEnum payChannel = command.getPayChannel();
        AutoMsMerchantSign autoMsMerchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
        // Created for each call with one thread and a queue of one, and shut down after the single
        // submit so the thread ends once the task finishes. The returned Future is discarded, so
        // exceptions from the task never reach this caller.
        ExecutorService pool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1));
        // 统计银行卡、身份证、营业执照的进件次数
        if (payChannel.value == 0) {
            // For channel value 0 the three field definitions are looked up by customCode, and
            // their ids let the form service find other forms that share this form's bank card,
            // business licence or principal certificate number.
            FormFieldDTO bankCardNoFormFieldDTO = getFormFieldDTO("AutoBankCardNo");
            FormFieldDTO bussAuthNumFormFieldDTO = getFormFieldDTO("AutoBussAuthNum");
            FormFieldDTO authorizedPersonCertNoFormFieldDTO = getFormFieldDTO("AutoAuthorizedPersonCertNo");
            FieldFormCondition condition = new FieldFormCondition();
            condition.setAccountBankNoFieldId(bankCardNoFormFieldDTO.getId());
            condition.setBusinessLicenseNoFieldId(bussAuthNumFormFieldDTO.getId());
            condition.setPrincipalCertNoFieldId(authorizedPersonCertNoFormFieldDTO.getId());
            Long formId = autoMsMerchantSign.getFormId();
            condition.setFormId(formId);
            FormIdDTO formIdDTO = formFieldValueServiceInterface.findFormId(condition);
            // msMerchantSignService.search turns each list of form ids into a count; here the
            // three counts are only logged.
            int bankNoNumber = msMerchantSignService.search(formIdDTO.getBankNoFormIdList());
            int businessLicenseNoNumber = msMerchantSignService.search(formIdDTO.getBusinessLicenseNoFormIdList());
            int principalCertNoNumber = msMerchantSignService.search(formIdDTO.getPrincipalCertNoFormIdList());
            log.info("银行卡={},身份证={},营业执照={}", bankNoNumber, principalCertNoNumber, businessLicenseNoNumber);
        }
        // 一点进件
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            //get一点进件信息
            AutoMsMerchantSign quickMerchantSign = msMerchantSignService.get(outMerchantNo, PayChannelEnum.QUICK_MERCHANT_SIGN);
            // The quick path re-reads its own QUICK_MERCHANT_SIGN row and fails if it is absent,
            // whatever channel row was loaded above.
            if (quickMerchantSign == null) {
                throw new BaseException("", "一点进件信息不存在");
            }
            //先校验表单
            CheckFormFieldResultDTO checkFormResult = formDataServiceInterface.check(quickMerchantSign.getFormId());
            // The whole stored form is checked here, unlike saveDraft where checking is optional;
            // a failure uses the same 01010001 code and JSON error text.
            if (!checkFormResult.getResult()) {
                String errMsg = JSONObject.toJSONString(checkFormResult.getErrors());
                throw new BaseException("01010001", errMsg);
            }
            //获取受影响的通道  一点进件前在做一遍通道失败状态置失效处理
            List<AutoMsMerchantSign> needDisabledFailedChannelSigns = msMerchantSignService
                    .findMsEnabledFailedChannelBeforeQuickSign(quickMerchantSign.getOutMerchantNo(), quickMerchantSign.getCreateTime());
            //通道失败状态置为失效-enabled=disabled
            if (!CollectionUtils.isEmpty(needDisabledFailedChannelSigns) || needDisabledFailedChannelSigns.size() > 0) {
                // Each failed channel row found before the quick sign's create time is disabled
                // with updateByPrimaryKey, which writes every column of the loaded row back, not
                // just enabled and updateTime.
                for (AutoMsMerchantSign failedChannelSign : needDisabledFailedChannelSigns) {
                    //更新状态
                    failedChannelSign.setEnabled((byte) 0);
                    failedChannelSign.setUpdateTime(new Date());
                    merchantSignMapper.updateByPrimaryKey(failedChannelSign);
                    log.info("{} ===> {}失败通道{}在本次进件操作前置为disabled", failedChannelSign.getOutMerchantNo(), failedChannelSign.getId(), PayChannelEnum.of(failedChannelSign.getPayChannel()));
                }
            }
            //异步执行进件
            pool.submit(() -> {
                // The captured quickMerchantSign is the row as read above, including its formId.
                quickMerchantSignService.merchantSign(quickMerchantSign);
            });
        } else {
            //清空IsDelete为0
            autoMsMerchantSign.setIsDelete((byte) 0);
            // The row is reset before the async call: isDelete 0, status SIGNING, and empty
            // strings for fail reason and data. A selective update skips only nulls, so the empty
            // strings are written.
            autoMsMerchantSign.setStatus(MchSignStatusEnum.SIGNING.value);
            autoMsMerchantSign.setLastFailReason("");
            autoMsMerchantSign.setData("");
            merchantSignMapper.updateByPrimaryKeySelective(autoMsMerchantSign);
            //异步执行进件
            pool.submit(() -> doApplyEntry(outMerchantNo, payChannel));
        }
        // 任务执行完后释放线程
        pool.shutdown();

        return Boolean.TRUE;
    }

    /**
     * Looks up a field definition by customCode alone, with no template or form id, so the
     * customCode is expected to resolve to one field.
     */
    private FormFieldDTO getFormFieldDTO(String customCode) {
        QueryFieldCommand queryFieldCommand = new QueryFieldCommand();
        queryFieldCommand.setCustomCode(customCode);
        FormFieldDTO dto = formFieldServiceInterface.getFormField(queryFieldCommand);
        return dto;
    }

    /**
     * QUICK_MERCHANT_SIGN rows in MODIFYING status answer from modifyRefresh, copying its result
     * and failure message with the row's data and merchant number. Other QUICK_MERCHANT_SIGN rows
     * use quickMerchantSignService.refresh, and every other channel goes through doQueryResult.
     */
    @Override
    public MchSignEntryResultDTO queryEntryResult(@RequestBody MchSignEntryResultCondition command) {
        String outMerchantNo = command.getOutMerchantNO();
        PayChannelEnum payChannel = command.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            AutoMsMerchantSign merchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
            if (MchSignStatusEnum.MODIFYING.value.equals(merchantSign.getStatus())) {
                SignModifyDTO signModifyDTO = quickMerchantSignService.modifyRefresh(merchantSign);
                MchSignEntryResultDTO quickMerchantSignEntryResultDTO = new MchSignEntryResultDTO();
                quickMerchantSignEntryResultDTO.setEntryResult(signModifyDTO.getResult());
                quickMerchantSignEntryResultDTO.setOutMerchantNO(merchantSign.getOutMerchantNo());
                quickMerchantSignEntryResultDTO.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
                quickMerchantSignEntryResultDTO.setJsonDetail(merchantSign.getData());
                quickMerchantSignEntryResultDTO.setChannelMchId(merchantSign.getMerchantNo());
                quickMerchantSignEntryResultDTO.setFailMsg(signModifyDTO.getFailMsg());
                return quickMerchantSignEntryResultDTO;
            }
            return quickMerchantSignService.refresh(merchantSign);
        }
        return doQueryResult(outMerchantNo, payChannel);
    }

    @Override
    public MchSignEntryStatusDTO queryEntryStatus(@RequestBody MchSignEntryStatusCondition condition) {
        // Lists the onboarding state of each enabled row for the merchant; a null pay channel in
        // the condition means all channels.
        String outMerchantNO = condition.getOutMerchantNO();
        PayChannelEnum payChannel = condition.getPayChannel();

        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        AutoMsMerchantSignExample.Criteria criteria = example.createCriteria();
        criteria.andOutMerchantNoEqualTo(outMerchantNO);
        if (condition.getPayChannel() != null) {
            criteria.andPayChannelEqualTo(payChannel.value);
        }
        criteria.andEnabledEqualTo((byte) 1);
        List<AutoMsMerchantSign> autoMsMerchantSigns = merchantSignMapper.selectByExample(example);
        // QUICK_MERCHANT_SIGN rows are dropped, so the items describe only the real channels.
        List<SignStatusDTO> signStatusDTOs = autoMsMerchantSigns.stream()
                .filter(e -> !PayChannelEnum.QUICK_MERCHANT_SIGN.value.equals(e.getPayChannel()))
                .map(e -> {
                    SignStatusDTO statusDTO = new SignStatusDTO();
                    statusDTO.setPayChannel(PayChannelEnum.of(e.getPayChannel().byteValue()));
                    // A SIGNING row whose signNo is blank is reported as -1; once signNo is set
                    // the stored status byte is passed through.
                    statusDTO.setEntryResult(StringUtils.isBlank(e.getSignNo()) && MchSignStatusEnum.SIGNING.value.equals(e.getStatus()) ? (byte) -1 : e.getStatus().byteValue());
                    statusDTO.setFailMsg(e.getLastFailReason());
                    return statusDTO;
                }).collect(Collectors.toList());
        MchSignEntryStatusDTO mchSignEntryStatusDTO = new MchSignEntryStatusDTO();
        mchSignEntryStatusDTO.setItems(signStatusDTOs);
        return mchSignEntryStatusDTO;
    }

    /**
     * Returns the current form data of the sign for the merchant and channel, plus up to five
     * recent failure reasons. If no current sign exists the DTO still carries the failure history
     * but no field data or channel ids.
     */
    @Override
    public MchSignEntryInfoDTO queryEntryInfo(@RequestBody MchSignEntryInfoCondition condition) {
        String outMerchantNO = condition.getOutMerchantNO();
        PayChannelEnum payChannel = condition.getPayChannel();
        MchSignEntryInfoDTO dto = new MchSignEntryInfoDTO();
        AutoMsMerchantSign merchantSign = msMerchantSignService.get(outMerchantNO, payChannel);
        if (merchantSign != null) {
            List<FormFieldDataDTO> formData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
            List<MchSignFieldDataDTO> fieldDatas = formData.stream().map(e -> {
                MchSignFieldDataDTO mchSignFieldDataDTO = new MchSignFieldDataDTO();
                BeanUtils.copyProperties(e, mchSignFieldDataDTO);
                return mchSignFieldDataDTO;
            }).collect(Collectors.toList());
            dto.setPayChannel(payChannel);
            dto.setOutMerchantNO(outMerchantNO);
            dto.setChannelMchId(merchantSign.getMerchantNo());
            dto.setFieldDatas(fieldDatas);
        }
        // 查询失败记录
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        // Failure history covers every non-deleted failed row, whether enabled or not, so rows
        // disabled by saveDraft or applyEntry still show. The newest rows by create_time come
        // first.
        example.createCriteria().andStatusEqualTo(MchSignStatusEnum.SIGN_FAILURE.value).andOutMerchantNoEqualTo(outMerchantNO)
                .andPayChannelEqualTo(payChannel.value)
                .andIsDeleteEqualTo((byte) 0);
        //按时间降序
        example.setOrderByClause("create_time DESC");
        List<AutoMsMerchantSign> signLists = merchantSignMapper.selectByExample(example);
        if (!CollectionUtils.isEmpty(signLists)) {
            // 最多展示5条失败原因
            int defaultMaxFailReasonShow = 5;
            List<FailReasonDTO> failReasonDTOList;
            // The list is capped at 5; for example, 7 failed rows yield the newest 5. Each entry's
            // time is the row's updateTime, not its create time.
            if (signLists.size() <= defaultMaxFailReasonShow) {
                failReasonDTOList = new ArrayList<>(signLists.size());
                for (AutoMsMerchantSign msMerchantSign : signLists) {
                    FailReasonDTO reasonDTO = new FailReasonDTO();
                    reasonDTO.setFailReason(msMerchantSign.getLastFailReason());
                    reasonDTO.setFailTime(msMerchantSign.getUpdateTime());
                    failReasonDTOList.add(reasonDTO);
                }
            } else {
                failReasonDTOList = new ArrayList<>(defaultMaxFailReasonShow);
                for (int i = 0; i < defaultMaxFailReasonShow; i++) {
                    FailReasonDTO reasonDTO = new FailReasonDTO();
                    AutoMsMerchantSign msMerchantSign = signLists.get(i);
                    reasonDTO.setFailReason(msMerchantSign.getLastFailReason());
                    reasonDTO.setFailTime(msMerchantSign.getUpdateTime());
                    failReasonDTOList.add(reasonDTO);
                }
            }
            dto.setFailReasonItems(failReasonDTOList);
        }
        return dto;
    }

    /**
     * Applies changed field values to an existing sign. It maps submitted customCodes to the
     * stored form data and the template's field definitions, then blocks banned fields.
     * QUICK_MERCHANT_SIGN goes through quickMerchantSignService.modify and the rest through
     * doModifyResult. The form values themselves are updated only when the channel reports
     * success.
     */
    @Override
    public SignModifyDTO updateEntryInfo(@RequestBody MchSignUpdateEntryInfoCommand command) {
        String outMerchantNo = command.getOutMerchantNO();
        PayChannelEnum payChannel = command.getPayChannel();


        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
        Assert.notNull(msMerchantSign, "无此商户签约信息");
        Long formId = msMerchantSign.getFormId();
        AutoMsChannelTemplate msChannelTemplate = msChannelTemplateService.getByPayChannel(payChannel);
        Long templateId = msChannelTemplate.getFormTemplateId();
        Long channelTemplateId = msChannelTemplate.getId();
        // Field definitions come from the channel template, while the current values come from
        // this sign's form; both are keyed by customCode.
        List<FormFieldDTO> formFieldDTOS = formFieldServiceInterface.findFormFields(templateId);
        Map<String, FormFieldDTO> formFieldDTOMap = formFieldDTOS.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, formFieldDTO1 -> formFieldDTO1));
        List<FormFieldDataDTO> formData = formDataServiceInterface.findFormFieldData(formId);
        Map<String, FormFieldDataDTO> formDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, formFieldDataDTO -> formFieldDataDTO));
        // 一点进件不可修改企业商户对公账户
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(command.getPayChannel()) && isCompanyToPublic(formDataMap, msChannelTemplate)) {
            // For QUICK_MERCHANT_SIGN, isCompanyToPublic blocks any change when the stored form
            // shows merchant type "03" with account type "02".
            throw new BaseException(MerchantSignExceptionEnum.ENTERPRISE_TO_BUSINESS_NOT_MODIFY.getErrCode(), MerchantSignExceptionEnum.ENTERPRISE_TO_BUSINESS_NOT_MODIFY.getErrMsg());
        }
        // 修改之后需要与对应的field关系重新保存到formValue中
        List<FormFieldDTO> updateFields = new ArrayList<>();
        List<FormFieldDataDTO> updateformData = new ArrayList<>();
        List<FormFieldValueDTO> updateFieldValues = new ArrayList<>();
        Map<Long, String> fieldIdCodeMap = new HashMap<>();
        Map<Long, FormFieldDTO> idFieldDTOMap = new HashMap<>();
        // 循环更新
        JSONObject jsonObject = JSONObject.parseObject(command.getJsonContent());
        // Keys with no stored value in the form are skipped silently, so only existing fields can
        // be changed here.
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String customCode = entry.getKey();
            FormFieldDataDTO beforeData = formDataMap.get(customCode);
            // 修改内容中包含个新字段
            if (null == beforeData) {
                continue;
            }
            String val = String.valueOf(entry.getValue());
            // The fetched data object is changed in place, so updateformData carries the new value
            // together with the field's stored metadata to the channel.
            beforeData.setValue(val);
            updateformData.add(beforeData);
            FormFieldDTO formFieldDTO = formFieldDTOMap.get(customCode);
            fieldIdCodeMap.put(formFieldDTO.getId(), formFieldDTO.getCode());
            updateFields.add(formFieldDTO);
            idFieldDTOMap.put(formFieldDTO.getId(), formFieldDTO);
            FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
            formFieldValueDTO.setFormId(formId);
            formFieldValueDTO.setFieldId(formFieldDTO.getId());
            formFieldValueDTO.setValue(val);
            updateFieldValues.add(formFieldValueDTO);
        }
        //禁止修改字段校验
        isBanModifyField(channelTemplateId, updateFields);

        //报备进件
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            //一点进件修改
            SignModifyDTO dto = quickMerchantSignService.modify(msMerchantSign, updateformData);
            // Stored values change only when modify returns SIGN_SUCCESS and at least one known
            // field was submitted.
            if (Objects.equals(dto.getResult(), MchSignStatusEnum.SIGN_SUCCESS.value) && updateFieldValues.size() > 0) {
                UpdateFieldValueCommand updateCommand = new UpdateFieldValueCommand();
                updateCommand.setFormFieldValues(updateFieldValues);
                formFieldServiceInterface.updateFieldValues(updateCommand);
            }
            return dto;
        }
        return doModifyResult(outMerchantNo, payChannel, updateFieldValues, updateformData);
    }

    /**
     * Searches the bank line-number table by branch code or by name. The query must be longer than
     * 3 characters, so "ABCD" passes and "ABC" or null is rejected.
     */
    @Override
    public List<BankInfoDTO> queryBankInfo(@RequestBody QueryBankInfoCondition condition) {
        String bankInfo = condition.getBankInfo();
        if (null == bankInfo || !(bankInfo.length() > 3)) {
            throw new BaseException("输入查询条件过短！");
        }
        // 纯数字按联行号查询，否则按银行名称查询
        Pattern pattern = Pattern.compile("^-?[1-9]\\d*$");
        // The pattern accepts an optional minus and digits with no leading zero. So "10230001" is
        // searched as a code, while "01230001" or any text is searched as a bank name.
        Matcher matcher = pattern.matcher(bankInfo);
        String bankName = null;
        String instOutCode = null;
        if (matcher.matches()) {
            instOutCode = bankInfo;
        } else {
            bankName = bankInfo;
        }
        // Exactly one of bankName and instOutCode is non-null when queryBank is called.
        List<AutoMybankUnionLineNumber> autoMybankUnionLineNumbers = mybankUnionLineNumberDalMapper.queryBank(bankName, instOutCode);
        List<BankInfoDTO> bankInfoDTOS = new ArrayList<>();
        if (autoMybankUnionLineNumbers == null || autoMybankUnionLineNumbers.size() == 0) {
            return bankInfoDTOS;
        }
        // directBankCode is returned as clearingBank and instOutCode as openingBank.
        for (AutoMybankUnionLineNumber mybankUnionLineNumber : autoMybankUnionLineNumbers) {
            BankInfoDTO bankInfoDTO = new BankInfoDTO();
            bankInfoDTO.setBankName(mybankUnionLineNumber.getBankName());
            bankInfoDTO.setClearingBank(mybankUnionLineNumber.getDirectBankCode());
            bankInfoDTO.setOpeningBank(mybankUnionLineNumber.getInstOutCode());
            bankInfoDTOS.add(bankInfoDTO);
        }
        return bankInfoDTOS;
    }

    @Override
    public List<Integer> listPayChannelId() {
        // Reads every channel template with an empty example, enabled or not, and returns their
        // pay channel ids in query order.
        List<AutoMsChannelTemplate> autoMsChannelTemplates = msChannelTemplateMapper.selectByExample(new AutoMsChannelTemplateExample());
        List<Integer> payChannelIds = new ArrayList<>();
        if (autoMsChannelTemplates == null || autoMsChannelTemplates.size() == 0) {
            return payChannelIds;
        }
        payChannelIds = autoMsChannelTemplates.stream().map(AutoMsChannelTemplate::getPayChannelId).collect(Collectors.toList());
        return payChannelIds;
    }

    // 合同申请
    @Override
    public MchContractDTO applyContract(@RequestBody MchContractApplyCommand command) {

        // The channel is fixed to PayChannelEnum.HELIPAY whatever the command holds, and the
        // merchant must already have a row for it.
        MchContractDTO dto = new MchContractDTO();
        String outMerchantNo = command.getOutMerchantNO();
        // 现在仅支持HELIAPY
        PayChannelEnum payChannel = PayChannelEnum.HELIPAY;
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
        Assert.notNull(msMerchantSign, "无此商户签约信息");
        dto = heliPayApplication.doSignContractH5(msMerchantSign, payChannel);
        return dto;
    }

    /**
     * Replaces an app's ISV binding for the listed pay channels inside one transaction. It
     * disables the current enabled bindings and inserts new enabled ones with the same timestamp.
     * Then, for merchants of this app with a QUICK_MERCHANT_SIGN row still in SIGNING, it disables
     * their enabled rows that are in SIGN_SUCCESS or SIGN_WX status.
     */
    @Override
    @Transactional
    public Boolean switchIsv(@RequestBody SwitchIsvCommand command) {
        Assert.notNull(command.getAppId(), "appId不允许为空");
        Assert.notEmpty(command.getChannelMapIsvCommands(), "传入的配置信息不允许为空");
        String appId = command.getAppId();

        List<ChannelMapIsvCommand> channelMapIsvCommands = command.getChannelMapIsvCommands();

        // Duplicate channel ids collapse in this set, which is used only to select the old
        // bindings to disable.
        Set<Long> collect = channelMapIsvCommands.stream().map(ChannelMapIsvCommand::getPayChannelId).collect(Collectors.toSet());

        AutoMsAppIsvExample appIsvExample = new AutoMsAppIsvExample();
        appIsvExample.createCriteria().andAppIdEqualTo(appId).andEnabledEqualTo((byte) 1).andPayChannelIdIn(new ArrayList<>(collect));
        List<AutoMsAppIsv> msAppIsvs = appIsvMapper.selectByExample(appIsvExample);
        Date now = new Date();

        // The disable update reuses the same example as the select, so it hits exactly the enabled
        // rows for this app and these channels.
        if (!CollectionUtils.isEmpty(msAppIsvs)) {
            AutoMsAppIsv msAppIsv = new AutoMsAppIsv();
            msAppIsv.setEnabled((byte) 0);
            msAppIsv.setUpdateTime(now);
            appIsvMapper.updateByExampleSelective(msAppIsv, appIsvExample);
        }

        // One binding row is inserted per command entry, in list order.
        channelMapIsvCommands.stream().forEach(channelMapIsvCommand -> {
            Long payChannelId = channelMapIsvCommand.getPayChannelId();
            Long isvId = channelMapIsvCommand.getIsvId();
            AutoMsAppIsv msAppIsv = new AutoMsAppIsv();
            msAppIsv.setAppId(appId);
            msAppIsv.setPayChannelId(payChannelId);
            msAppIsv.setEnabled((byte) 1);
            msAppIsv.setIsvId(isvId);
            msAppIsv.setCreateTime(now);
            msAppIsv.setUpdateTime(now);
            appIsvMapper.insertSelective(msAppIsv);
        });

        AutoMsMerchantSignExample merchantSignExample = new AutoMsMerchantSignExample();
        // LIKE appId% also matches longer app ids, so the next line narrows the result.
        merchantSignExample.createCriteria().andEnabledEqualTo((byte) 1).andPayChannelEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value)
            .andStatusEqualTo(MchSignStatusEnum.SIGNING.value).andOutMerchantNoLike(appId + "%");
        List<AutoMsMerchantSign> merchantSigns = merchantSignMapper.selectByExample(merchantSignExample);
        // Only outMerchantNo equal to appId or starting with appId plus "_" is kept. Example: for
        // appId "A1", "A1" and "A1_7" stay and "A12_3" is dropped.
        merchantSigns.removeIf(sign -> !appId.equals(sign.getOutMerchantNo()) && !sign.getOutMerchantNo().startsWith(appId + "_"));
        if (!CollectionUtils.isEmpty(merchantSigns)) {
            Set<String> neeUpdateOutMerChantNos = merchantSigns.stream()
                .filter(merchantSign -> MchSignStatusEnum.SIGNING.value.equals(merchantSign.getStatus()))
                .map(AutoMsMerchantSign::getOutMerchantNo).collect(Collectors.toSet());
            // The affected rows are the successful or SIGN_WX rows on any channel for those
            // merchants, not the QUICK_MERCHANT_SIGN rows themselves.
            List<Byte> needUpdateStatus = new ArrayList<>(2);
            needUpdateStatus.add(MchSignStatusEnum.SIGN_SUCCESS.value);
            needUpdateStatus.add(MchSignStatusEnum.SIGN_WX.value);

            AutoMsMerchantSignExample neeUpdateExample = new AutoMsMerchantSignExample();
            neeUpdateExample.createCriteria().andEnabledEqualTo((byte) 1)
                .andOutMerchantNoIn(new ArrayList<>(neeUpdateOutMerChantNos)).andStatusIn(needUpdateStatus);
            // needUpdateOutMerChantNos is non-empty here because each remaining row already
            // matched SIGNING, so the IN clause always has values.
            List<AutoMsMerchantSign> needSetMerchantSigns = merchantSignMapper.selectByExample(neeUpdateExample);
            if (!CollectionUtils.isEmpty(needSetMerchantSigns)) {
                List<Long> needSetIds = needSetMerchantSigns.stream().map(AutoMsMerchantSign::getId).collect(Collectors.toList());
                AutoMsMerchantSign merchantSign = new AutoMsMerchantSign();
                merchantSign.setEnabled((byte) 0);
                merchantSign.setUpdateTime(now);

                AutoMsMerchantSignExample updateExample = new AutoMsMerchantSignExample();
                updateExample.createCriteria().andIdIn(needSetIds);
                merchantSignMapper.updateByExampleSelective(merchantSign, updateExample);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Builds one page of sign status entries per configured pay channel for a merchant. The
     * channel list comes from the app's enabled channel agents, or from the enabled templates when
     * the app has none. Channels without a sign get placeholder entries, and successful signs on
     * channels outside the list are counted and, while room remains, appended.
     */
    @Override
    public PageResponse<MerchantSignInfoDTO> searchMerchantSignInfo(@Valid @RequestBody QueryMerchantSignInfoCondition condition) {
        Assert.notNull(condition, "查询条件不允许为空");
        // The app id is the text before the first "_" in outMerchantNo; without "_" the whole
        // value is used.
        String[] merchantArrays = condition.getOutMerchantNo().split("_");
        String appId = merchantArrays[0];
        AutoMsChannelAgentExample channelAgentExample = new AutoMsChannelAgentExample();
        channelAgentExample.createCriteria().andAppIdEqualTo(appId).andEnabledEqualTo((byte) 1);
        // PageHelper applies only to the next query and is set without a count query, which is why
        // the total is worked out by hand below.
        PageHelper.startPage(condition.getPageNO(), condition.getPageSize(), false);
        List<AutoMsChannelAgent> autoMsChannelAgents = channelAgentMapper.selectByExample(channelAgentExample);
        // Without a count query, total starts as the size of this page. A separate count is run
        // when the page is full or is not the first page, because other rows may exist. Example:
        // page 1 of size 10 with 7 rows gives total 7 and no count; 10 rows triggers countByExample.
        Long total = (long) autoMsChannelAgents.size();
        List<Integer> payChannelConfigIds;
        if (!CollectionUtils.isEmpty(autoMsChannelAgents)) {
            if (autoMsChannelAgents.size() == condition.getPageSize() || condition.getPageNO() > 1) {
                total = channelAgentMapper.countByExample(channelAgentExample);
            }
            //获取通道配置包含的渠道id
            payChannelConfigIds = autoMsChannelAgents.stream().map(AutoMsChannelAgent::getPayChannelId).collect(Collectors.toList());
        } else {
            //获取聚合模板配置
            log.info("服务商配置为空,取聚合默认配置");
            // startPage is set again because it was used up by the agent query; the same count
            // rule is then applied to enabled templates.
            PageHelper.startPage(condition.getPageNO(), condition.getPageSize(), false);
            List<AutoMsChannelTemplate> channelTemplateList = msChannelTemplateService.findEnabled();
            if (channelTemplateList.size() == condition.getPageSize() || condition.getPageNO() > 1) {
                AutoMsChannelTemplateExample channelTemplateExample = new AutoMsChannelTemplateExample();
                channelTemplateExample.createCriteria().andEnabledEqualTo((byte) 1);
                total = msChannelTemplateMapper.countByExample(channelTemplateExample);
            }
            //获取模板包含的所有渠道配置id
            payChannelConfigIds = channelTemplateList.stream().map(AutoMsChannelTemplate::getPayChannelId).collect(Collectors.toList());
        }
        // 查询该商户的通道签约信息
        AutoMsMerchantSignExample msMerchantSignExample = new AutoMsMerchantSignExample();
        // Only enabled rows for exactly this outMerchantNo and the listed channel ids are matched
        // against the page.
        msMerchantSignExample.createCriteria().andPayChannelIn(payChannelConfigIds)
            .andEnabledEqualTo((byte) 1)
            .andOutMerchantNoEqualTo(condition.getOutMerchantNo());
        List<AutoMsMerchantSign> autoMsMerchantSigns = merchantSignMapper.selectByExample(msMerchantSignExample);

        List<MerchantSignInfoDTO> resultList = new ArrayList<>(payChannelConfigIds.size());
        // Each configured channel gives exactly one entry, in configuration order. The first
        // matching sign row is used when there are several.
        for (Integer payChannelId : payChannelConfigIds) {
            MerchantSignInfoDTO merchantSignInfoDTO = new MerchantSignInfoDTO();
            Optional<AutoMsMerchantSign> first = autoMsMerchantSigns.stream().filter(autoMsMerchantSign -> payChannelId.equals(autoMsMerchantSign.getPayChannel())).findFirst();
            if (!first.isPresent()) {
                // Status -1 and WeChat status -1 mark a channel with no sign row; an id
                // PayChannelEnum cannot map fails the Assert.
                merchantSignInfoDTO.setStatus((byte) -1);
                merchantSignInfoDTO.setWxAuthStatus((byte) -1);
                PayChannelEnum payChannelEnum = PayChannelEnum.of(payChannelId);
                Assert.notNull(payChannelEnum, "通道未定义");
                merchantSignInfoDTO.setPayChannelEnum(payChannelEnum);
                merchantSignInfoDTO.setPayChannelName(payChannelEnum.name);
            } else {
                merchantSignInfoDTO = convertSingleInfo(first.get());
            }
            resultList.add(merchantSignInfoDTO);
        }

        // 查询该商户签约成功但不在通道配置中的记录
        List<AutoMsMerchantSign> successMerchantInfos = msMerchantSignService.findMerChantSignByStatus(condition.getOutMerchantNo(),
                Arrays.asList(MchSignStatusEnum.SIGN_SUCCESS.value, MchSignStatusEnum.SIGN_WX.value));
        // Success or SIGN_WX rows whose channel is not in the configured list always raise total
        // by one. Example: page size 10 with 10 configured channels means an extra success only
        // adds to total, while 8 channels would also append it.
        for (AutoMsMerchantSign successMerchantInfo : successMerchantInfos) {
            boolean flag = true;
            //  是否为渠道配置的支付通道进件信息
            for (Integer payChannelId : payChannelConfigIds) {
                if (payChannelId.equals(successMerchantInfo.getPayChannel())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                total++;
                // 当前页已满时只计入总数，不追加到结果中
                if (payChannelConfigIds.size() != condition.getPageSize()) {
                    resultList.add(convertSingleInfo(successMerchantInfo));
                }
            }
        }

        return new PageResponse<>(total, resultList);
    }

    /**
     * Records a sub-merchant number and attention app id on the existing WEIXIN row without
     * changing its status. Both values are merged into the row's data JSON and the sub-merchant
     * number also goes to channelMerchantNo.
     */
    @Override
    public Boolean wxSignConfig(@RequestBody @Valid WxSignCommand command) {
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(command.getOutMerchantNo(), PayChannelEnum.WEIXIN);
        if (Objects.isNull(msMerchantSign)) {
            throw new BaseException("商户进件信息不存在，请先配置商户");
        }
        // 更新微信子商户号
        msMerchantSign.setChannelMerchantNo(command.getSubMerchantNo());
        msMerchantSign.setUpdateTime(new Date());

        msMerchantSign.setData(merchantSignDataDeal(msMerchantSign.getData(), command.getSubMerchantNo(), command.getAttentionAppId()));
        merchantSignMapper.updateByPrimaryKeySelective(msMerchantSign);
        // The DTO is built here, but the method returns TRUE.
        WxAuditResultDTO dto = new WxAuditResultDTO();
        dto.setMerchantNo(msMerchantSign.getMerchantNo());
        return Boolean.TRUE;
    }


    /**
     * Stores a manual audit result for the WEIXIN row. A SIGN_SUCCESS result needs a sub-merchant
     * number and a SIGN_FAILURE result needs a reason; other result values pass unchecked. The
     * result byte becomes the row status, and signTime and updateTime are set to now.
     */
    @Override
    public WxAuditResultDTO wxSignAudit(@RequestBody @Valid WxSignAuditCommand command) {
        // 数据校验
        if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(command.getAuditResult()) && StringUtils.isBlank(command.getSubMerchantNo())) {
            throw new BaseException("审核通过时,微信子商户号必须填写");
        }
        if (MchSignStatusEnum.SIGN_FAILURE.value.equals(command.getAuditResult()) && StringUtils.isBlank(command.getPossCause())) {
            throw new BaseException("审核驳回时,驳回原因必填");
        }
        // 商户不存在不帮商户新建
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(command.getOutMerchantNo(), PayChannelEnum.WEIXIN);
        if (Objects.isNull(msMerchantSign)) {
            throw new BaseException("商户进件信息不存在，请先配置商户");
        }
        Date now = new Date();
        msMerchantSign.setChannelMerchantNo(command.getSubMerchantNo());
        // The reason is copied whatever the result, but a selective update skips nulls, so a null
        // possCause keeps the previously stored reason.
        msMerchantSign.setLastFailReason(command.getPossCause());
        msMerchantSign.setStatus(command.getAuditResult());
        msMerchantSign.setSignTime(now);
        msMerchantSign.setUpdateTime(now);

        msMerchantSign.setData(merchantSignDataDeal(msMerchantSign.getData(), command.getSubMerchantNo(), command.getAttentionAppId()));
        merchantSignMapper.updateByPrimaryKeySelective(msMerchantSign);
        WxAuditResultDTO dto = new WxAuditResultDTO();
        dto.setMerchantNo(msMerchantSign.getMerchantNo());
        return dto;
    }

    /**
     * Ensures an ALIPAY sign row exists for the merchant and returns an authorization URL. It
     * stores the caller's callback URL in the row's data JSON and registers the merchant number
     * through createMerchant. The URL carries the ISV app id, the encoded callback and, in state,
     * the Base64 of outMerchantNo.
     */
    @Override
    public AuthUrlDTO getAliAuthUrl(@RequestBody @Valid AliAuthCommand command) {
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(command.getOutMerchantNo(), PayChannelEnum.ALIPAY);
        if (Objects.isNull(msMerchantSign)) {
            List<AutoMsMerchantSign> msMerchantSigns = msMerchantSignService.findMerchantSignByOutMerchantNo(command.getOutMerchantNo(), false);
            String merchantNo;
            // A new row reuses the merchantNo of the first existing row for this outMerchantNo, so
            // all channels of one merchant share a number; only a merchant with no rows gets a new
            // one from MchNOUtils.gen.
            if (CollectionUtils.isEmpty(msMerchantSigns)) {
                // 新获取
                merchantNo = MchNOUtils.gen();
            } else {
                // 获取到之前的
                merchantNo = msMerchantSigns.get(0).getMerchantNo();
            }
            msMerchantSign = new AutoMsMerchantSign();
            msMerchantSign.setCreateTime(new Date());
            msMerchantSign.setStatus(MchSignStatusEnum.NOT_SIGNED.value);
            // 支付宝在业务系统进件，formId暂时填充为 -1
            msMerchantSign.setFormId(-1L);
            msMerchantSign.setMerchantNo(merchantNo);
            msMerchantSign.setEnabled((byte) 1);
            msMerchantSign.setPayChannel(PayChannelEnum.ALIPAY.value);
            // A new row is bound to the ISV resolved for this merchant and ALIPAY at creation
            // time; an existing row keeps its isvId.
            msMerchantSign.setIsvId(isvSignService.getIsvIdByOutMerchantNoAndPayChannel(command.getOutMerchantNo(), PayChannelEnum.ALIPAY));
        }
        msMerchantSign.setOutMerchantNo(command.getOutMerchantNo());
        msMerchantSign.setData(merchantSignAliDataDeal(msMerchantSign.getData(), command.getCallBackUrl()));
        // A null id means the row was built above and has to be inserted; otherwise only the
        // changed columns are updated.
        if (Objects.isNull(msMerchantSign.getId())) {
            merchantSignMapper.insertSelective(msMerchantSign);
        } else {
            merchantSignMapper.updateByPrimaryKeySelective(msMerchantSign);
        }
        msMerchantSignService.createMerchant(msMerchantSign.getMerchantNo());
        AliPayIsv isvInfo = (AliPayIsv) isvSignService.getByOutMerchantNoAndPayChannel(command.getOutMerchantNo(), PayChannelEnum.ALIPAY);
        // state is the Base64 of the outMerchantNo bytes in the platform default charset; for
        // example "ab_1" becomes "YWJfMQ==".
        String url = String.format("https://openauth.alipay.com/oauth2/appToAppAuth.htm?app_id=%s&redirect_uri=%s&state=%s",
            isvInfo.getAliAppId(),
            UrlEncoded.encodeString(callBackUrlDomain + "/v2/original-merchant-sign/ali/call-back", Charset.defaultCharset()),
            Base64.getEncoder().encodeToString(msMerchantSign.getOutMerchantNo().getBytes()));

        AuthUrlDTO dto = new AuthUrlDTO();
        dto.setAuthUrl(url);
        return dto;
    }

    /**
     * Handles the return from the ALIPAY authorization: it exchanges the auth code for an app
     * token with the merchant's ISV credentials. It records success or failure, the code and token
     * fields, and the token as channelMerchantNo on the ALIPAY row. Then it publishes a SignEvent
     * carrying the callback URL that getAliAuthUrl saved.
     */
    @Override
    @SuppressWarnings("all")
    public Boolean aliAuthCallBack(@RequestBody @Valid AliAuthCallBackCommand command) {
        //分割一下
        String[] appIdAndMerchantNo = command.getOutMerchantNo().split("_");
        // outMerchantNo must split into at least two parts on "_". "abc" is rejected, and so is
        // "abc_", because split drops trailing empty strings.
        if (appIdAndMerchantNo.length < 2) {
            throw new BaseException("外部商户号不合法");
        }
        AliPayIsv isv = (AliPayIsv) isvSignService.getByOutMerchantNoAndPayChannel(command.getOutMerchantNo(), PayChannelEnum.ALIPAY);
        // The client uses the ISV's app id, private key and public key with JSON over UTF-8; a
        // blank sign type falls back to "RSA".
        AlipayClient alipayClient = new DefaultAlipayClient(aliGatewayUrl,
            isv.getAliAppId(), isv.getAliKey(), "json", "UTF-8",
            isv.getAliPublicKey(),
            StringUtils.isBlank(isv.getAliSignType()) ? "RSA" : isv.getAliSignType());
        AlipayOpenAuthTokenAppRequest openAuthTokenAppRequest = new AlipayOpenAuthTokenAppRequest();
        Map<String, String> bizMap = new HashMap<>(2);
        // The biz content is the JSON object with grant_type authorization_code and the code from
        // the callback.
        bizMap.put("grant_type", "authorization_code");
        bizMap.put("code", command.getAppAuthCode());
        openAuthTokenAppRequest.setBizContent(JSON.toJSONString(bizMap));

        AlipayOpenAuthTokenAppResponse response = null;
        SignEvent event = new SignEvent();
        event.setOutMerchantNO(command.getOutMerchantNo());
        // The row is loaded before the call so both the exception path and the result check can
        // set its status.
        AutoMsMerchantSign msMerchantSign = msMerchantSignService.get(command.getOutMerchantNo(), PayChannelEnum.ALIPAY);
        try {
            log.info("商户授权换取token请求参数：{}", JSON.toJSONString(openAuthTokenAppRequest));
            response = alipayClient.execute(openAuthTokenAppRequest);
            // 返回中含授权令牌，只记录结果码
            log.info("商户授权换取token返回参数：code={}, subMsg={}",
                Objects.isNull(response) ? null : response.getCode(),
                Objects.isNull(response) ? null : response.getSubMsg());
        } catch (Exception e) {
            log.error("code 获取 token失败，请重新尝试");
            event.setSignStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            msMerchantSign.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            e.printStackTrace();
        }
        // An exception leaves response null, so this check marks failure as well. A non-null
        // response counts as success only when isSuccess is true.
        if (Objects.isNull(response) || !response.isSuccess()) {
            log.error("code 获取 token时,支付宝返回失败，打印结果======>{}", JSON.toJSONString(response));
            event.setSignStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            msMerchantSign.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
        } else {
            event.setSignStatus(MchSignStatusEnum.SIGN_SUCCESS.value);
            msMerchantSign.setStatus(MchSignStatusEnum.SIGN_SUCCESS.value);
        }
        // The data JSON keeps earlier keys such as authCallBackUrl and adds the code plus any
        // non-blank token fields from the response.
        msMerchantSign.setData(merchantSignAliResponseDataDeal(msMerchantSign.getData(), command.getAppAuthCode(), response));
        msMerchantSign.setSignTime(new Date());
        // On failure this is usually null, and a selective update then keeps the previous
        // channelMerchantNo.
        msMerchantSign.setChannelMerchantNo(Objects.isNull(response) ? null : response.getAppAuthToken());
        merchantSignMapper.updateByPrimaryKeySelective(msMerchantSign);
        event.setPayChannelEnum(PayChannelEnum.ALIPAY);
        // The callback URL is read back from the saved data JSON, so it is present only if
        // getAliAuthUrl stored one.
        JSONObject jsonObject = JSON.parseObject(msMerchantSign.getData());
        log.info("回调地址为==========>{}", jsonObject.getString("authCallBackUrl"));
        event.setCallBackUrl(jsonObject.getString("authCallBackUrl"));
        signEventProducer.signEventSend(event);
        return Boolean.TRUE;
    }

    /**
     * Rejects a change if any field in updateFields is configured for this channel template with
     * isBanModifyAfterSuccess equal to 1. The check looks only at configuration, not at the sign's
     * current status. The message names the first banned field in list order, for example
     * "包含禁止修改字段：" followed by that field's display name.
     */
    private void isBanModifyField(Long channelTemplateId, List<FormFieldDTO> updateFields) {
        Boolean isBanModifyField = Boolean.FALSE;
        AutoMsSignFieldConfigExample example = new AutoMsSignFieldConfigExample();
        example.createCriteria().andChannelTemplateIdEqualTo(channelTemplateId);
        List<AutoMsSignFieldConfig> autoMsSignFieldConfigs = signFieldConfigMapper.selectByExample(example);
        // Keyed by field code; a duplicate code in the template's configuration makes toMap throw
        // IllegalStateException.
        Map<String, Byte> fieldConfigMap = autoMsSignFieldConfigs.stream().collect(Collectors.toMap(AutoMsSignFieldConfig::getFieldCode, AutoMsSignFieldConfig::getIsBanModifyAfterSuccess));
        String errorMsg = "包含禁止修改字段：";
        for (FormFieldDTO field : updateFields) {
            Byte isBan = fieldConfigMap.get(field.getCode());
            if (null != isBan && isBan == 1) {
                isBanModifyField = Boolean.TRUE;
                errorMsg += field.getDisplayName();
                break;
            }
        }
        if (isBanModifyField) {
            throw new BaseException("", errorMsg);
        }
    }

    /**
     * 请求进件
     */
    private Boolean doApplyEntry(String outMerchantNo, PayChannelEnum payChannel) {
        // 获取对应的内部业务实现
        InternalMerchantSignService internalMerchantSignService = InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
        // The factory picks the implementation for this channel and merchant; the assert runs only
        // when the JVM is started with assertions enabled.
        assert internalMerchantSignService != null;
        // 调用
        return internalMerchantSignService.execute();
    }

    /**
     * 查询进件结果
     */
    private MchSignEntryResultDTO doQueryResult(String outMerchantNo, PayChannelEnum payChannel) {
        // Successful rows are answered from the database; any other status, or a missing row, is
        // passed to the channel implementation's refresh.
        AutoMsMerchantSign merchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
        InternalMerchantSignService internalMerchantSignService = InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
        if (merchantSign != null && MchSignStatusEnum.SIGN_SUCCESS.value.equals(merchantSign.getStatus())) {
            MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
            dto.setEntryResult(merchantSign.getStatus());
            dto.setChannelMchId(merchantSign.getMerchantNo());
            dto.setJsonDetail(merchantSign.getData());
            dto.setPayChannel(payChannel);
            dto.setOutMerchantNO(outMerchantNo);
            dto.setSignTime(merchantSign.getSignTime());
            dto.setAttentionAppId(internalMerchantSignService.getAttentionAppId(merchantSign));
            dto.setSubMerchantNo(internalMerchantSignService.getWechatSubMerNo());
            dto.setChannelMerchantNo(merchantSign.getChannelMerchantNo());
            // For PayChannelEnum.FSHOWSPAY the returned channel merchant number is the row's
            // signNo instead of its channelMerchantNo.
            if (PayChannelEnum.FSHOWSPAY.equals(payChannel)) {
                dto.setChannelMerchantNo(merchantSign.getSignNo());
            }
            return dto;
        }
        assert internalMerchantSignService != null;
        return internalMerchantSignService.refresh();
    }

    /**
     * 请求修改进件信息
     */
    private SignModifyDTO doModifyResult(String outMerchantNo, PayChannelEnum payChannel
            , List<FormFieldValueDTO> updateFieldValues, List<FormFieldDataDTO> updateformData) {
        // 获取对应的内部业务实现
        InternalMerchantSignService internalMerchantSignService = InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
        // Sends the changed data to the channel implementation and saves the values locally only
        // when it returns result byte 1 and at least one value exists.
        assert internalMerchantSignService != null;
        // 调用
        SignModifyDTO dto = internalMerchantSignService.modify(updateformData);
        if (Objects.equals(dto.getResult(), (byte) 1) && updateFieldValues.size() > 0) {
            UpdateFieldValueCommand updateCommand = new UpdateFieldValueCommand();
            updateCommand.setFormFieldValues(updateFieldValues);
            formFieldServiceInterface.updateFieldValues(updateCommand);
        }
        return dto;
    }

    //对特殊字段进行处理，计算出结算户名字段的值
    public String specialDeal(Long formId, JSONObject jsonObject, boolean execUpdate) {
        // Works out the settlement account name and, when execUpdate is true, writes it to
        // AutoBankCertName. Each of five inputs is taken from the submitted JSON when non-empty,
        // otherwise from the stored form. Account type "02" selects the merchant name; otherwise
        // settlement object "1" selects the principal person and "2" the bank cert name; anything
        // else gives "". Example: submitted account type "01", stored settlement object "1" and
        // principal person "name-A" give "name-A". Exceptions are logged and swallowed, and the
        // value computed so far is returned.
        String resultValue = "";
        String autoAccountType = "";
        String autoPrincipalPerson = "";
        String autoBankCertName = "";
        String autoSettlementObject = "";
        String autoMerchantName = "";
        String autoPrincipalPersonByCommand = "";
        String autoSettlementObjectByCommand = "";
        String autoBankCertNameByCommand = "";
        String autoAccountTypeByCommand = "";
        String autoMerchantNameByCommand = "";
        try {
            // 获取表单已有字段值
            List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(formId);
            // Keyed by customCode; duplicates throw inside the try, so the method then returns ""
            // without updating.
            Map<String, FormFieldDataDTO> fieldDataMap = fieldData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
            log.info("fieldDataMap:{}", JSON.toJSONString(fieldDataMap));
            log.info("jsonObject:{}", jsonObject);
            String autoPrincipalPersonByForm = fieldDataMap.get("AutoPrincipalPerson") == null ? "" : fieldDataMap.get("AutoPrincipalPerson").getValue();
            String autoSettlementObjectByForm = fieldDataMap.get("AutoSettlementObject") == null ? "" : fieldDataMap.get("AutoSettlementObject").getValue();
            String autoBankCertNameByForm = fieldDataMap.get("AutoBankCertName") == null ? "" : fieldDataMap.get("AutoBankCertName").getValue();
            String autoAccountTypeByForm = fieldDataMap.get("AutoAccountType") == null ? "" : fieldDataMap.get("AutoAccountType").getValue();
            String autoMerchantNameByForm = fieldDataMap.get("AutoMerchantName") == null ? "" : fieldDataMap.get("AutoMerchantName").getValue();
            // 取提交内容中的值
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                // A JSON null value for any of these keys makes toString throw, which lands in the
                // catch and ends the method with "".
                if ("AutoPrincipalPerson".equals(entry.getKey())) {
                    autoPrincipalPersonByCommand = entry.getValue().toString();
                }
                if ("AutoSettlementObject".equals(entry.getKey())) {
                    autoSettlementObjectByCommand = entry.getValue().toString();
                }
                if ("AutoBankCertName".equals(entry.getKey())) {
                    autoBankCertNameByCommand = entry.getValue().toString();
                }
                if ("AutoAccountType".equals(entry.getKey())) {
                    autoAccountTypeByCommand = entry.getValue().toString();
                }
                if ("AutoMerchantName".equals(entry.getKey())) {
                    autoMerchantNameByCommand = entry.getValue().toString();
                }
            }
            resultValue = autoPrincipalPerson;
            autoPrincipalPerson = StringUtils.isEmpty(autoPrincipalPersonByCommand) ? autoPrincipalPersonByForm : autoPrincipalPersonByCommand;
            autoSettlementObject = StringUtils.isEmpty(autoSettlementObjectByCommand) ? autoSettlementObjectByForm : autoSettlementObjectByCommand;
            autoBankCertName = StringUtils.isEmpty(autoBankCertNameByCommand) ? autoBankCertNameByForm : autoBankCertNameByCommand;
            autoAccountType = StringUtils.isEmpty(autoAccountTypeByCommand) ? autoAccountTypeByForm : autoAccountTypeByCommand;
            autoMerchantName = StringUtils.isEmpty(autoMerchantNameByCommand) ? autoMerchantNameByForm : autoMerchantNameByCommand;
            if ("02".equals(autoAccountType)) {
                resultValue = autoMerchantName;
            } else if ("1".equals(autoSettlementObject)) {
                resultValue = autoPrincipalPerson;
            } else if ("2".equals(autoSettlementObject)) {
                resultValue = autoBankCertName;
            }
            // An empty result never overwrites AutoBankCertName; only a derived non-empty name is
            // written.
            if (execUpdate && !StringUtils.isEmpty(resultValue)) {
                //更新
                updateFormFieldValue(formId, fieldData, "AutoBankCertName", resultValue);
            }
        } catch (Exception e) {
            log.error("特殊处理非法人结算显示出现异常");
        }
        log.info("特殊处理字段值：{},formId:{}", resultValue, formId);
        return resultValue;
    }

    //根据formId 更新表单值
    public boolean updateFormFieldValue(Long formId, List<FormFieldDataDTO> formData, String customCode, String newValue) {
        // Sets the value of the field with the given customCode in formData, sending a
        // single-value update to the form service. It returns true when no matching field exists,
        // and false only when an exception was thrown.
        try {
            log.info("开始执行特殊字段处理：formId：{}customCode：{}newValue：{}", formId, customCode, newValue);
            List<FormFieldValueDTO> updateFieldValues = new ArrayList<>();
            FormFieldValueDTO formFieldValueDTO = new FormFieldValueDTO();
            formFieldValueDTO.setFormId(formId);
            // If several entries share the customCode, the last one wins because the same DTO is
            // overwritten each time.
            formData.stream().filter(data -> customCode.equals(data.getCustomCode()))
                    .forEach(field -> {
                        formFieldValueDTO.setFieldId(field.getId());
                        formFieldValueDTO.setValue(newValue);
                    });
            updateFieldValues.add(formFieldValueDTO);
            // A null fieldId means no field matched, so no update is sent.
            if (formFieldValueDTO.getFieldId() != null) {
                log.info("开始修改：customCode:{}", customCode);
                UpdateFieldValueCommand updateCommand = new UpdateFieldValueCommand();
                updateCommand.setFormFieldValues(updateFieldValues);
                formFieldServiceInterface.updateFieldValues(updateCommand);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.info("更新字段值发生异常{}", e);
            return false;
        }
    }

    //判断是否为企业商户对公账户，目前只判断一点进件和富友
    public boolean isCompanyToPublic(Map<String, FormFieldDataDTO> formDataMap, AutoMsChannelTemplate msChannelTemplate) {
        // Only QUICK_MERCHANT_SIGN and FUIOUPAY templates are checked; every other channel returns
        // false.
        boolean isCompanyToPublic = false;
        String merchantType = "";
        String accountType = "";
        // The quick form counts as company-to-public when AutoMerchantType is "03" and
        // AutoAccountType is "02".
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.value.equals(msChannelTemplate.getPayChannelId())) {
            merchantType = formDataMap.get("AutoMerchantType").getValue();
            accountType = formDataMap.get("AutoAccountType").getValue();
            if (Objects.equals("03", merchantType) && Objects.equals("02", accountType)) {
                isCompanyToPublic = true;
            }
        } else if (PayChannelEnum.FUIOUPAY.value.equals(msChannelTemplate.getPayChannelId())) {
            // The FUIOUPAY form uses its own codes: FuiouMerchantType "03" together with
            // FuiouAcntType "1".
            merchantType = formDataMap.get("FuiouMerchantType").getValue();
            accountType = formDataMap.get("FuiouAcntType").getValue();
            if (Objects.equals("03", merchantType) && Objects.equals("1", accountType)) {
                isCompanyToPublic = true;
            }
        } else {
            log.info("暂时只有富友单通道和一点进件");
        }
        return isCompanyToPublic;
    }

    /**
     * Translates a stored option value through the sign field and item configuration of a channel
     * template. It takes the first field config whose mappingFieldCode equals the code of the
     * field with this customCode, and reads the stored value of that config's fieldCode field. It
     * then finds the option with that value, maps its code through the item config, and returns
     * the mapped option's value. The result is null when no item config matches.
     */
    public String getAutoFiledItemValue(Map<String, FormFieldDataDTO> formDataMap, AutoMsChannelTemplate msChannelTemplate, String customCode) {
        log.info("开始查询，单通道：{}，字段：{}的可选值",
                msChannelTemplate.getPayChannelId(),
                customCode);
        FormFieldDTO merchantTypeFieldDTO = getFormFieldDTO(customCode);
        AutoMsSignFieldConfigExample example = new AutoMsSignFieldConfigExample();
        example.createCriteria()
                .andChannelTemplateIdEqualTo(msChannelTemplate.getId())
                .andMappingFieldCodeEqualTo(merchantTypeFieldDTO.getCode());
        List<AutoMsSignFieldConfig> autoMsSignFieldConfigs = signFieldConfigMapper.selectByExample(example);
        // The first config row is used; several configs with the same mapping code are not told
        // apart.
        AutoMsSignFieldConfig msSignFieldConfig = autoMsSignFieldConfigs.get(0);
        FormFieldDTO fieldDTO = formFieldServiceInterface.getFormFieldByCode(msSignFieldConfig.getFieldCode());
        String fieldValue = formDataMap.get(fieldDTO.getCustomCode()).getValue();
        List<FormFieldItemDTO> formFieldItemDTOS = formFieldServiceInterface.findFormFieldItemByFieldId(fieldDTO.getId());
        // An empty item acts as the default, so a stored value with no matching option leads to an
        // item lookup with a null code. When several options match, the last one wins.
        AtomicReference<FormFieldItemDTO> AtomicFormFieldItemDTO = new AtomicReference<>(new FormFieldItemDTO());
        formFieldItemDTOS.stream().forEach(f -> {
            if (f.getValue().equals(fieldValue)) {
                AtomicFormFieldItemDTO.set(f);
            }
        });

        FormFieldItemDTO formFieldItemDTO = AtomicFormFieldItemDTO.get();
        AutoMsSignFieldItemConfigExample fieldItemConfigExample = new AutoMsSignFieldItemConfigExample();
        fieldItemConfigExample.createCriteria()
                .andChannelTemplateIdEqualTo(msChannelTemplate.getId())
                .andItemCodeEqualTo(formFieldItemDTO.getCode());
        List<AutoMsSignFieldItemConfig> autoMsSignFieldItemConfigs = signFieldItemConfigDalMapper.selectByExample(fieldItemConfigExample);
        FormFieldItemDTO itemDTO = new FormFieldItemDTO();
        // Without an item config the empty itemDTO is kept and its null value is returned.
        if (autoMsSignFieldItemConfigs != null && autoMsSignFieldItemConfigs.size() != 0) {
            AutoMsSignFieldItemConfig itemConfig = autoMsSignFieldItemConfigs.get(0);
            itemDTO = formFieldServiceInterface.getFormFieldItemCode(itemConfig.getMappingItemCode());
        }
        log.info("查询结果，单通道：{}，字段：{}的可选值为{}",
                msChannelTemplate.getPayChannelId(),
                customCode, itemDTO.getValue());
        return itemDTO.getValue();
    }

    /**
     * Builds one listing entry from a sign row: its status, the derived WeChat status, the channel
     * name, and the sub-merchant number and attention app id from that channel's implementation.
     */
    private MerchantSignInfoDTO convertSingleInfo(AutoMsMerchantSign merchantSign) {
        PayChannelEnum payChannelEnum = PayChannelEnum.of(merchantSign.getPayChannel());
        Assert.notNull(payChannelEnum, "通道id错误");
        MerchantSignInfoDTO dto = new MerchantSignInfoDTO();
        dto.setChannelMerchantNo(merchantSign.getChannelMerchantNo());
        setSignAndWxStatus(merchantSign.getStatus(), dto);
        dto.setPayChannelEnum(payChannelEnum);
        // 业务配置
        InternalMerchantSignService service = InternalMerchantSignServiceFactory.create(payChannelEnum, merchantSign.getOutMerchantNo());
        dto.setPayChannelName(payChannelEnum.name);
        dto.setWxSubMerchantNo(service.getWechatSubMerNo());
        dto.setAttentionAppId(service.getAttentionAppId(merchantSign));
        // ALIPAY entries always report WeChat status -1, overriding what setSignAndWxStatus set.
        if (PayChannelEnum.ALIPAY.equals(payChannelEnum)) {
            dto.setWxAuthStatus((byte) -1);
        }
        return dto;
    }

    /**
     * Copies the sign status and derives a WeChat status from it: SIGN_SUCCESS gives 1, SIGN_WX
     * gives 0, SIGN_FAILURE gives 2, and any other status keeps -1.
     */
    private void setSignAndWxStatus(byte status, MerchantSignInfoDTO dto) {
        // 进件状态
        dto.setStatus(status);

        // 微信状态
        dto.setWxAuthStatus((byte) -1);
        if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(status)) {
            dto.setWxAuthStatus((byte) 1);
        } else if (MchSignStatusEnum.SIGN_WX.value.equals(status)) {
            dto.setWxAuthStatus((byte) 0);
        } else if (MchSignStatusEnum.SIGN_FAILURE.value.equals(status)) {
            dto.setWxAuthStatus((byte) 2);
        }
    }

    /**
     * Merges the WEIXIN values into the row's data JSON: blank inputs leave existing keys as they
     * are. Example: data {"a":1} with subMerchantNo "S" and an empty attentionAppId gives
     * {"a":1,"subMerchantNo":"S"}.
     */
    private String merchantSignDataDeal(String data, String subMerchantNo, String attentionAppId) {
        JSONObject jsonObject;
        if (StringUtils.isNotBlank(data)) {
            jsonObject = JSONObject.parseObject(data);
        } else {
            jsonObject = new JSONObject();
        }
        if (StringUtils.isNotBlank(subMerchantNo)) {
            jsonObject.put("subMerchantNo", subMerchantNo);
        }
        if (StringUtils.isNotBlank(attentionAppId)) {
            jsonObject.put("attentionAppId", attentionAppId);
        }
        return jsonObject.toJSONString();
    }

    /**
     * Adds authCallBackUrl to the data JSON when non-blank and keeps all other keys; blank or null
     * data starts a new object.
     */
    private String merchantSignAliDataDeal(String data, String authCallBackUrl) {
        JSONObject jsonObject;
        if (StringUtils.isNotBlank(data)) {
            jsonObject = JSONObject.parseObject(data);
        } else {
            jsonObject = new JSONObject();
        }
        if (StringUtils.isNotBlank(authCallBackUrl)) {
            jsonObject.put("authCallBackUrl", authCallBackUrl);
        }
        return jsonObject.toJSONString();
    }

    /**
     * Merges the auth code and the token response fields into the data JSON, copying only
     * non-blank values so earlier values survive partial responses.
     */
    private String merchantSignAliResponseDataDeal(String data, String appAuthCode, AlipayOpenAuthTokenAppResponse response) {
        JSONObject jsonObject;
        if (StringUtils.isNotBlank(data)) {
            jsonObject = JSONObject.parseObject(data);
        } else {
            jsonObject = new JSONObject();
        }
        if (StringUtils.isNotBlank(appAuthCode)) {
            jsonObject.put("appAuthCode", appAuthCode);
        }
        // With no response, only the auth code is added.
        if (Objects.isNull(response)) {
            return jsonObject.toJSONString();
        }
        if (StringUtils.isNotBlank(response.getAppAuthToken())) {
            jsonObject.put("appAuthToken", response.getAppAuthToken());
        }
        if (StringUtils.isNotBlank(response.getAppRefreshToken())) {
            jsonObject.put("appRefreshToken", response.getAppRefreshToken());
        }
        if (StringUtils.isNotBlank(response.getExpiresIn())) {
            jsonObject.put("expiresIn", response.getExpiresIn());
        }
        if (StringUtils.isNotBlank(response.getAuthAppId())) {
            jsonObject.put("authAppId", response.getAuthAppId());
        }
        if (StringUtils.isNotBlank(response.getReExpiresIn())) {
            jsonObject.put("reExpiresIn", response.getReExpiresIn());
        }
        if (StringUtils.isNotBlank(response.getUserId())) {
            jsonObject.put("userId", response.getUserId());
        }
        return jsonObject.toJSONString();
    }
}
