/*
 * Serves merchant payment configuration as REST endpoints. It lists channel products and the
 * channels an app may use, lists a merchant's signed channels, resolves the routed channel for
 * each pay entry and pay type, saves entry/type-to-channel choices, and builds enable info that
 * carries rates and bank account fields. Data comes from example-based mappers, the merchant sign
 * service, the routing util and two remote form services. getPayChannelEnableInfo builds on
 * getMerchantPayConfig and then translates form field values through setChanelInfo. The private
 * helpers resolve merchants by merchant number and fill display names from enums.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.condition.QueryFormFieldValueCondition;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueCodeDto;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.enums.PayEntry;
import com.brivitra.merchantsign.api.enums.PayType;
import com.brivitra.merchantsign.api.mvc.service.MerchantConfigService;
import com.brivitra.merchantsign.api.mvc.service.command.ConfigChannelCommand;
import com.brivitra.merchantsign.api.mvc.service.command.ConfigMerChantPayCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryMerchantPayConfigCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryPayChannelEnableInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryPayConfigCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryValidChannelCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantPayConfigDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantValidPayChannelDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PayChannelConfigDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PayChannelEnableInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PayConfigDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.RateDto;
import com.brivitra.merchantsign.base.exception.MerchantSignExceptionEnum;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldValueServiceInterface;
import com.brivitra.merchantsign.common.constant.FormTemplateConst;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelAgentMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelProductMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoPayMerchantConfMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchant;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchantExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgent;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgentExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelProduct;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelProductExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSignExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoPayMerchantConf;
import com.brivitra.merchantsign.mvc.dao.model.AutoPayMerchantConfExample;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.util.MerchantConfUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户支付配置信息管理
 */
@RestController
public class MerchantConfigServiceImpl implements MerchantConfigService {

    private static final Logger log = LoggerFactory.getLogger(MerchantConfigServiceImpl.class);

    @Resource
    private AutoMsChannelProductMapper msChannelProductMapper;
    @Resource
    private AutoMsChannelAgentMapper msChannelAgentMapper;
    @Resource
    private AutoMsChannelTemplateMapper msChannelTemplateMapper;
    @Resource
    private MsMerchantSignService msMerchantSignService;
    @Resource
    private AutoPayMerchantConfMapper payMerchantConfMapper;
    @Resource
    private AutoMerchantMapper merchantMapper;
    @Resource
    private MerchantConfUtil merchantConfUtil;
    /**
     * A second mapper over the merchant sign table, queried directly by
     * getMerchantSignByChannelIds with its own enabled filter instead of going through
     * msMerchantSignService.
     */
    @Resource
    private MerchantSignDalMapper msMerchantSignMapper;
    @Resource
    private FormFieldServiceInterface formFieldServiceInterface;
    @Resource
    private MsSignFieldConfigDalMapper msSignFieldConfigDalMapper;
    @Resource
    private FormFieldValueServiceInterface formFieldValueServiceInterface;


    /**
     * Loads every channel product row, because an empty example applies no criteria. It converts
     * each row to a DTO with display names and pairs that list with the channel ids the app may
     * use. If any row carries a channel, type or entry code unknown to the enums, setPayName's
     * assertion throws IllegalArgumentException and the whole response fails.
     */
    @Override
    public PayConfigDTO getPayConfig(@RequestBody QueryPayConfigCondition condition) {
        // 获取通道列表配置信息
        List<AutoMsChannelProduct> autoMsChannelProducts = msChannelProductMapper.selectByExample(new AutoMsChannelProductExample());
        List<PayChannelConfigDTO> payChannelConfigDTOList = autoMsChannelProducts.stream().map(autoMsChannelProduct -> {
            PayChannelConfigDTO channelConfigDTO = new PayChannelConfigDTO();
            BeanUtils.copyProperties(autoMsChannelProduct, channelConfigDTO);
            // The DTO holds the channel id under payChannelId and its payChannel property as an
            // enum, so the id is set here and the enum is set in setPayName.
            channelConfigDTO.setPayChannelId(autoMsChannelProduct.getPayChannel());
            // 设置各种名称
            setPayName(channelConfigDTO, autoMsChannelProduct.getPayChannel(), autoMsChannelProduct.getPayType(), autoMsChannelProduct.getPayEntry());
            return channelConfigDTO;
        }).collect(Collectors.toList());

        PayConfigDTO payConfigDTO = new PayConfigDTO();
        payConfigDTO.setConfigs(payChannelConfigDTOList);
        payConfigDTO.setPayChannelList(payConfigLogic(condition.getAppId()));
        return payConfigDTO;
    }

    /**
     * Only sign rows in SIGN_WX or SIGN_SUCCESS status count as valid, and rows on the
     * QUICK_MERCHANT_SIGN channel are dropped. The result keeps one id per matching sign row, so
     * two rows on one channel give that id twice.
     */
    @Override
    public MerchantValidPayChannelDTO getValidPayChannel(@RequestBody QueryValidChannelCondition channelCondition) {
        List<AutoMsMerchantSign> merChantSignByStatus = msMerchantSignService.findMerChantSignByStatus(channelCondition.getOutMerchantNo(), Arrays.asList(MchSignStatusEnum.SIGN_WX.value, MchSignStatusEnum.SIGN_SUCCESS.value));
        //过滤掉一点进件的数据
        List<Integer> payChannelIds = merChantSignByStatus.stream().filter(
                merchantSign -> !PayChannelEnum.QUICK_MERCHANT_SIGN.value.equals(merchantSign.getPayChannel()))
                .map(AutoMsMerchantSign::getPayChannel).collect(Collectors.toList());
        MerchantValidPayChannelDTO dto = new MerchantValidPayChannelDTO();
        dto.setPayChannelIds(payChannelIds);
        return dto;
    }

    @Override
    public MerchantPayConfigDTO getMerchantPayConfig(@RequestBody QueryMerchantPayConfigCondition condition) {
        // The out merchant number must split on "_" into at least two parts. "app_123" passes,
        // while "abc" and "abc_" both give length 1 and are rejected, because String.split drops
        // trailing empty strings. A null number throws NullPointerException here.
        String[] strArray = condition.getOutMerchantNo().split("_");
        if (strArray.length < 2) {
            throw new BaseException("外部商户号不合法");
        }
        List<PayChannelConfigDTO> resultConfigList = new ArrayList<>();
        // An empty sign list means the out merchant number is unknown. The merchant row is then
        // looked up through the merchant number on the first sign.
        List<AutoMsMerchantSign> autoMsMerchantSigns = msMerchantSignService.findMerchantSignByOutMerchantNo(condition.getOutMerchantNo(), true);
        if (CollectionUtils.isEmpty(autoMsMerchantSigns)) {
            throw new BaseException(MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrCode(), MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrMsg());
        }
        //获取商户
        AutoMerchant merchant = queryMerchantByMerchantNo(autoMsMerchantSigns.get(0).getMerchantNo());
        //获取全部支付产品的配置信息
        Arrays.asList(PayEntry.values()).forEach(payEntryValue -> Arrays.asList(PayType.values()).forEach(payTypeValue -> {
            // Asks the routing util once for each pair of PayEntry and PayType, so E entries and T
            // types give E×T lookups. The codes are narrowed with a byte cast, so they must lie in
            // -128..127 to reach the router unchanged. Pairs the router returns null for are left
            // out, which makes the list contain only routed products.
            PayChannelConfigDTO channelConfigDTO = merchantConfUtil.routeMerchantConf(merchant.getId(), (byte)payEntryValue.getCode(), (byte)payTypeValue.getCode());
            if (Objects.nonNull(channelConfigDTO)) {
                // Display names come from the routed DTO's own channel, type and entry, so an
                // unknown code there fails the request through setPayName's assertions.
                setPayName(channelConfigDTO, channelConfigDTO.getPayChannelId(), channelConfigDTO.getPayType(), channelConfigDTO.getPayEntry());
                resultConfigList.add(channelConfigDTO);
            }
        }));
        MerchantPayConfigDTO dto = new MerchantPayConfigDTO();
        dto.setChannelConfigDTOList(resultConfigList);
        return dto;
    }

    /**
     * Saves the chosen channel for each pay entry and pay type of a merchant. An empty item list
     * returns TRUE without any lookup. Every item's channel must have a sign row in SIGN_WX or
     * SIGN_SUCCESS status, and all items are checked before anything is written, so one unsigned
     * channel rejects the whole command without partial writes.
     */
    @Override
    public Boolean configurationPayProduct(@RequestBody ConfigMerChantPayCommand command) {
        if (CollectionUtils.isEmpty(command.getItems())) {
            return Boolean.TRUE;
        }
        List<AutoMsMerchantSign> merChantSignByStatus = msMerchantSignService.findMerChantSignByStatus(command.getOutMerchantNo(), Arrays.asList(MchSignStatusEnum.SIGN_WX.value, MchSignStatusEnum.SIGN_SUCCESS.value));
        if (CollectionUtils.isEmpty(merChantSignByStatus)) {
            throw new BaseException("商户不存在进件成功的通道，请仔细查看可用通道列表");
        }
        String merchantNo = merChantSignByStatus.get(0).getMerchantNo();
        // Grouping by pay channel serves only as a membership test. An item whose channel has no
        // group makes the lookup return null, which sets the flag.
        Map<Integer, List<AutoMsMerchantSign>> collect = merChantSignByStatus.stream().collect(Collectors.groupingBy(AutoMsMerchantSign::getPayChannel));
        boolean flag = false;
        for (ConfigChannelCommand channelCommand : command.getItems()) {
            List<AutoMsMerchantSign> sigList = collect.get(channelCommand.getPayChannelId());
            if (CollectionUtils.isEmpty(sigList)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            throw new BaseException("未进件成功的通道不允许配置");
        }
        //获取商户
        AutoMerchant merchant = queryMerchantByMerchantNo(merchantNo);
        Long merchantId = merchant.getId();
        //获取支付配置
        List<AutoPayMerchantConf> autoPayMerchantConfs = getMerchantPayConfByMerchantNo(merchantId);
        // With no existing rows for the merchant, each item is inserted as its own row, and the
        // merchant id is added because the command does not carry it.
        if (CollectionUtils.isEmpty(autoPayMerchantConfs)) {
            command.getItems().forEach(configChannelCommand -> {
                AutoPayMerchantConf conf = new AutoPayMerchantConf();
                BeanUtils.copyProperties(configChannelCommand, conf);
                conf.setMerchantId(merchantId);
                payMerchantConfMapper.insertSelective(conf);
            });
        } else {
            command.getItems().forEach(configChannelCommand -> {
                // Existing rows are matched on pay entry and pay type using equals on the
                // command's values. The first match gets its channel id replaced and is written
                // back with updateByPrimaryKeySelective. The list was loaded before the loop and
                // is not refreshed, so a row inserted for one item is not seen by a later item
                // with the same entry and type.
                Optional<AutoPayMerchantConf> payMerchantConfOptional = autoPayMerchantConfs.stream().filter(autoPayMerchantConf -> configChannelCommand.getPayEntry().equals(autoPayMerchantConf.getPayEntry()) && configChannelCommand.getPayType().equals(autoPayMerchantConf.getPayType())).findFirst();
                if (payMerchantConfOptional.isPresent()) {
                    AutoPayMerchantConf conf = payMerchantConfOptional.get();
                    conf.setPayChannelId(configChannelCommand.getPayChannelId());
                    payMerchantConfMapper.updateByPrimaryKeySelective(conf);
                } else {
                    AutoPayMerchantConf conf = new AutoPayMerchantConf();
                    BeanUtils.copyProperties(configChannelCommand, conf);
                    conf.setMerchantId(merchantId);
                    payMerchantConfMapper.insertSelective(conf);
                }
            });
        }
        return Boolean.TRUE;
    }

    /**
     * Reuses getMerchantPayConfig, so its checks and exceptions on the out merchant number apply
     * here too. It then collects the enabled sign rows for the configured channels and maps each
     * channel to its form id. That map uses Collectors.toMap, which throws IllegalStateException
     * if two enabled rows share a channel and NullPointerException on a null form id. The stored
     * form values are then read back and turned into rates and bank fields for each configured
     * product.
     */
    @Override
    public List<PayChannelEnableInfoDTO> getPayChannelEnableInfo(@RequestBody QueryPayChannelEnableInfoCondition condition) {
        QueryMerchantPayConfigCondition payConfigCondition = new QueryMerchantPayConfigCondition();
        BeanUtils.copyProperties(condition, payConfigCondition);
        MerchantPayConfigDTO merchantPayConfig = getMerchantPayConfig(payConfigCondition);
        // An empty routed configuration returns an empty list before any form service call.
        if (Objects.isNull(merchantPayConfig) || CollectionUtils.isEmpty(merchantPayConfig.getChannelConfigDTOList())) {
            return new ArrayList<>();
        }
        //拿到当前配置的通道
        Set<Integer> payChannelIds = merchantPayConfig.getChannelConfigDTOList().stream().map(PayChannelConfigDTO::getPayChannelId).collect(Collectors.toSet());
        //拿到进件信息
        List<AutoMsMerchantSign> merchantSigns = getMerchantSignByChannelIds(payChannelIds, condition.getOutMerchantNo());
        //拿到关联的表单
        Map<Integer, Long> channelIdAndFormId = merchantSigns.stream().collect(Collectors.toMap(AutoMsMerchantSign::getPayChannel, AutoMsMerchantSign::getFormId));
        //先获取费率code
        List<FormFieldDTO> formFields = formFieldServiceInterface.findFormFields(FormTemplateConst.QUICK_MERCHANT_SIGN_TID);
        // The quick merchant sign template supplies the field codes whose custom codes name rates
        // and bank details. Without it nothing can be mapped, so the request fails.
        if (CollectionUtils.isEmpty(formFields)) {
            throw new BaseException("一点进件模版不存在，请联系管理员解决");
        }
        // Keeps only fields with the seven custom codes that setChanelInfo handles and maps
        // template field code to custom code. A null custom code makes the string switch throw
        // NullPointerException, and a repeated field code makes toMap throw IllegalStateException.
        Map<String, String> codeAndCustomCode = formFields.stream().filter(formFieldDTO -> {
            switch (formFieldDTO.getCustomCode()) {
                case "AutoAliFee":
                case "AutoWeChatFee":
                case "AutoCloudPayFeeOne":
                case "AutoCloudPayFeeTwo":
                case "AutoBankCertName":
                case "AutoBankBranchFullName":
                case "AutoBankCardNo":
                    return true;
                default:
                    return false;
            }
        }).collect(Collectors.toMap(FormFieldDTO::getCode, FormFieldDTO::getCustomCode));
        List<String> quickMerchantFeeCodes = new ArrayList<>(codeAndCustomCode.keySet());
        //获取关联关系
        AutoMsSignFieldConfigExample example = new AutoMsSignFieldConfigExample();
        // Finds the per-channel sign field configs whose mapping code is one of the kept template
        // codes. This links each channel form's own field code to the template field it stands
        // for.
        example.createCriteria().andMappingFieldCodeIn(quickMerchantFeeCodes);
        List<AutoMsSignFieldConfig> signFieldConfigs = msSignFieldConfigDalMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(signFieldConfigs)) {
            log.error("一点进件code=========>{}", JSON.toJSONString(quickMerchantFeeCodes));
            throw new BaseException("没有配置单通与一点进件的映射关系，请联系管理员解决");
        }
        // Values are translated in two steps, from the form value code to the mapped template code
        // and then to the custom code. For example, a value with code F1, a config F1→Q1 and a
        // template field Q1 with custom code AutoAliFee reaches setChanelInfo as AutoAliFee.
        Map<String, String> fieldCodeAndMapCode = signFieldConfigs.stream().collect(Collectors.toMap(AutoMsSignFieldConfig::getFieldCode, AutoMsSignFieldConfig::getMappingFieldCode));
        List<String> fieldCodes = new ArrayList<>(fieldCodeAndMapCode.keySet());
        //获取表单字段数据
        QueryFormFieldValueCondition fieldValueCondition = new QueryFormFieldValueCondition();
        // Asks for values of only the linked field codes, restricted to the forms of the
        // configured channels' sign rows.
        fieldValueCondition.setFieldHashCode(fieldCodes);
        fieldValueCondition.setFormIds(new ArrayList<>(channelIdAndFormId.values()));
        List<FormFieldValueCodeDto> fieldValueByHashCode = formFieldValueServiceInterface.getFieldValueByHashCode(fieldValueCondition);
        //key为formId，value为表单字段数据
        Map<Long, List<FormFieldValueCodeDto>> formIdAndField = new HashMap<>(channelIdAndFormId.size());
        // signFieldConfigs was checked to be non-empty, so this map has at least one key and the
        // values are grouped by form id here.
        if (!CollectionUtils.isEmpty(fieldCodeAndMapCode)) {
            formIdAndField = fieldValueByHashCode.stream().collect(Collectors.groupingBy(FormFieldValueCodeDto::getFormId));
        }
        List<PayChannelEnableInfoDTO> resultList = new ArrayList<>(merchantPayConfig.getChannelConfigDTOList().size());
        //处理费率问题
        for (PayChannelConfigDTO dto : merchantPayConfig.getChannelConfigDTOList()) {
            PayChannelEnableInfoDTO payChannelEnableInfoDTO = new PayChannelEnableInfoDTO();
            BeanUtils.copyProperties(dto, payChannelEnableInfoDTO);
            // A configured channel without an enabled sign row, or a form without values, still
            // yields an entry, only with no rates or bank fields.
            Long aLong = channelIdAndFormId.get(payChannelEnableInfoDTO.getPayChannelId());
            List<FormFieldValueCodeDto> formFieldValueCodeDtos = formIdAndField.get(aLong);
            if (!CollectionUtils.isEmpty(formFieldValueCodeDtos)) {
                for (FormFieldValueCodeDto formFieldValueCodeDto : formFieldValueCodeDtos) {
                    // A returned value whose code has no mapping produces a null code.
                    // setChanelInfo switches on that string, which throws NullPointerException.
                    String hashCode = fieldCodeAndMapCode.get(formFieldValueCodeDto.getCode());
                    String code = codeAndCustomCode.get(hashCode);
                    setChanelInfo(formFieldValueCodeDto, payChannelEnableInfoDTO, code);
                }
            }
            resultList.add(payChannelEnableInfoDTO);
        }
        return resultList;
    }


    /**
     * 根据应用id获取支付通道列表
     *
     * @param appId 应用id
     * @return 配置的支付通道id
     */
    private List<Integer> payConfigLogic(String appId) {
        // Enabled agent rows for the app decide its channel list. Only when there are none does
        // the method fall back to the platform template rows that are both enabled and
        // pay-enabled, and those templates are ignored whenever an agent row exists.
        AutoMsChannelAgentExample channelAgentExample = new AutoMsChannelAgentExample();
        channelAgentExample.createCriteria().andAppIdEqualTo(appId).andEnabledEqualTo((byte) 1);
        List<AutoMsChannelAgent> autoMsChannelAgents = msChannelAgentMapper.selectByExample(channelAgentExample);
        if (CollectionUtils.isEmpty(autoMsChannelAgents)) {
            // 服务商配置不存在则获取默认平台配置
            log.info("服务商配置不存在，获取聚合默认配置");
            AutoMsChannelTemplateExample channelTemplateExample = new AutoMsChannelTemplateExample();
            channelTemplateExample.createCriteria().andEnabledEqualTo((byte) 1).andPayEnabledEqualTo((byte) 1);
            List<AutoMsChannelTemplate> channelTemplateList = msChannelTemplateMapper.selectByExample(channelTemplateExample);
            return channelTemplateList.stream().map(AutoMsChannelTemplate::getPayChannelId).collect(Collectors.toList());
        }
        log.info("获取到服务商配置，直接返回");
        return autoMsChannelAgents.stream().map(AutoMsChannelAgent::getPayChannelId).collect(Collectors.toList());
    }

    /**
     * Resolves the channel, type and entry codes to enums, and Spring's Assert throws
     * IllegalArgumentException with the given message when any of them is unknown. The channel is
     * stored both as the enum and as its name.
     */
    private void setPayName(PayChannelConfigDTO dto, int payChannel, byte payType, byte payEntry) {
        PayChannelEnum payChannelEnum = PayChannelEnum.of(payChannel);
        PayType payTypeEnum = PayType.getPayType(payType);
        PayEntry payEntryEnum = PayEntry.getByCode(payEntry);
        Assert.notNull(payChannelEnum, "枚举类在不存在该支付通道");
        Assert.notNull(payTypeEnum, "枚举类在不存在该支付方式");
        Assert.notNull(payEntryEnum, "枚举类在不存在该支付入口");
        dto.setPayChannelName(payChannelEnum.name);
        dto.setPayChannel(payChannelEnum);

        dto.setPayTypeName(payTypeEnum.getName());

        dto.setPayEntryName(payEntryEnum.getName());
    }

    /**
     * 通过商户id,获取商户配置的所有支付类型和入口
     */
    private List<AutoPayMerchantConf> getMerchantPayConfByMerchantNo(Long merchantId) {
        // Returns every pay configuration row of the merchant across all entries and types.
        // configurationPayProduct matches these rows against the command's entry and type pairs.
        AutoPayMerchantConfExample merchantConfExample = new AutoPayMerchantConfExample();
        merchantConfExample.createCriteria().andMerchantIdEqualTo(merchantId);
        return payMerchantConfMapper.selectByExample(merchantConfExample);
    }

    /**
     * 通过商户编号获取商户基本信息
     *
     * @param merchantNo 商户编号
     * @return 商户信息
     */
    private AutoMerchant queryMerchantByMerchantNo(String merchantNo) {
        // The merchant number is matched against the flagId column. No match throws
        // MERCHANT_NOT_EXIST, and several matches only log a warning and use the first row the
        // mapper returns.
        AutoMerchantExample merchantExample = new AutoMerchantExample();
        merchantExample.createCriteria().andFlagIdEqualTo(merchantNo);
        List<AutoMerchant> autoMerchants = merchantMapper.selectByExample(merchantExample);
        if (CollectionUtils.isEmpty(autoMerchants)) {
            throw new BaseException(MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrCode(), MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrMsg());
        }
        if (autoMerchants.size() > 1) {
            log.warn("一个商户号对应多个商户，代码中存在bug");
        }
        return autoMerchants.get(0);
    }

    private List<AutoMsMerchantSign> getMerchantSignByChannelIds(Set<Integer> payChannelIds, String outMerchantNo) {
        // Filters on out merchant number, the given channels and enabled equal to 1, with no check
        // on sign status, unlike the lookups that go through msMerchantSignService.
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        example.createCriteria().andOutMerchantNoEqualTo(outMerchantNo).andPayChannelIn(new ArrayList<>(payChannelIds)).andEnabledEqualTo((byte) 1);
        return msMerchantSignMapper.selectByExample(example);
    }

    /**
     * Adds a rate only when the DTO's pay entry matches the rate's entry, so an AutoAliFee value
     * on a WXPAY product is dropped. Both cloud pay fees go to UNIONPAY products. The bank name,
     * branch and card number are set for any entry, and a later value overwrites an earlier one.
     * Rates are appended to any existing list, so repeated calls for one DTO build up its rates.
     */
    private void setChanelInfo(FormFieldValueCodeDto codeDto, PayChannelEnableInfoDTO dto, String code) {
        List<RateDto> rateDtoList = dto.getRateDtoList();
        if (Objects.isNull(rateDtoList)) {
            rateDtoList = new ArrayList<>();
        }
        RateDto rateDto = new RateDto();
        switch (code) {
            case "AutoAliFee":
                if (PayEntry.ALIPAY.getCode() == dto.getPayEntry()) {
                    rateDto.setRateName("AutoAliFee");
                    rateDto.setValue(codeDto.getValue());
                    rateDtoList.add(rateDto);
                }
                break;
            case "AutoWeChatFee":
                if (PayEntry.WXPAY.getCode() == dto.getPayEntry()) {
                    rateDto.setRateName("AutoWeChatFee");
                    rateDto.setValue(codeDto.getValue());
                    rateDtoList.add(rateDto);
                }
                break;
            case "AutoCloudPayFeeOne":
                if (PayEntry.UNIONPAY.getCode() == dto.getPayEntry()) {
                    rateDto.setRateName("AutoCloudPayFeeOne");
                    rateDto.setValue(codeDto.getValue());
                    rateDtoList.add(rateDto);
                }
                break;
            case "AutoCloudPayFeeTwo":
                if (PayEntry.UNIONPAY.getCode() == dto.getPayEntry()) {
                    rateDto.setRateName("AutoCloudPayFeeTwo");
                    rateDto.setValue(codeDto.getValue());
                    rateDtoList.add(rateDto);
                }
                break;
            case "AutoBankCertName":
                dto.setAccountName(codeDto.getValue());
                break;
            case "AutoBankBranchFullName":
                dto.setBankName(codeDto.getValue());
                break;
            case "AutoBankCardNo":
                dto.setBankNo(codeDto.getValue());
                break;
            default:
                break;
        }
        // Writing the list back is needed when it was created fresh above, because the DTO held
        // null before.
        dto.setRateDtoList(rateDtoList);
    }
}
