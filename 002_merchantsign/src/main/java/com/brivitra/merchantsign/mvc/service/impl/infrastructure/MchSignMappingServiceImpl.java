/*
 * Copies a merchant's quick-sign (QUICK_MERCHANT_SIGN) form data onto the form of other payment
 * channels. For each channel template, two config tables map quick field codes to channel field
 * codes and quick option codes to channel option codes. Values are translated by field type: radio
 * and multi-select values go through the option code mapping, file values are rewritten, and all
 * others are copied as they are. mainMappingToMinor builds and saves one channel's values, and
 * mainMappingToMinors runs it for every channel except the quick one. The update pair saves
 * nothing; instead it fills two caller-owned lists, and mainMappingToMinorAllUpdate first loads
 * the quick form's current data before delegating.
 */
package com.brivitra.merchantsign.mvc.service.impl.infrastructure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldItemCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldValueServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;
import com.brivitra.merchantsign.mvc.service.MchSignMappingService;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class MchSignMappingServiceImpl implements MchSignMappingService {

    private static final Logger log = LoggerFactory.getLogger(MchSignMappingServiceImpl.class);

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;
    @Autowired
    private FormFieldValueServiceInterface formFieldValueServiceInterface;
    @Autowired
    private MsChannelTemplateService channelTemplateService;
    /**
     * Injected as the concrete implementation rather than an interface; it supplies the get and
     * getOrCreate lookups of sign records by merchant number and channel.
     */
    @Autowired
    private MsMerchantSignServiceImpl merchantSignService;
    /**
     * Reads option-level mapping rows (mapping item code to item code), filtered by channel
     * template id.
     */
    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigMapper;
    /**
     * Reads field-level mapping rows (mapping field code to field code), filtered by channel
     * template id.
     */
    @Autowired
    private MsSignFieldConfigDalMapper signFieldConfigMapper;


    /**
     * Maps the quick-sign data onto every channel in PayChannelEnum declaration order, skipping
     * QUICK_MERCHANT_SIGN itself. The first channel that throws (for instance one already signed
     * successfully) ends the loop, so channels before it stay saved and later ones are left
     * unmapped. TRUE is returned only when no channel threw.
     */
    @Override
    public Boolean mainMappingToMinors(String outMerchantNO) {
        Assert.hasText(outMerchantNO, "商户号不能为空");

        Stream.of(PayChannelEnum.values()).filter(p -> PayChannelEnum.QUICK_MERCHANT_SIGN != p).forEach(p -> mainMappingToMinor(outMerchantNO, p));
        return Boolean.TRUE;
    }

    /**
     * Builds one FormFieldValueDTO per configured mapping whose quick field has data and saves
     * them all in one call. Throws BaseException for the quick channel itself, for a SIGN_SUCCESS
     * channel record, or when the quick record is absent. It also throws when the quick form has
     * no data, the channel form has no fields, no mapping rows exist, or the save returns false.
     */
    @Override
    public void mainMappingToMinor(String outMerchantNO, PayChannelEnum payChannelEnum) {
        log.info("开始进行一点进件映射单通道：{}，{}", outMerchantNO, payChannelEnum.name);
        Assert.hasText(outMerchantNO, "商户号不能为空");
        Assert.notNull(payChannelEnum, "支付通道不能为null");

        if (PayChannelEnum.QUICK_MERCHANT_SIGN == payChannelEnum) {
            throw new BaseException("", "不支持这个通道:" + payChannelEnum);
        }
        // The returned record's status and form id drive the rest: a SIGN_SUCCESS status stops the
        // mapping, and its form id receives the mapped values.
        final AutoMsMerchantSign mchSign = merchantSignService.getOrCreate(outMerchantNO, payChannelEnum, false, null);
        if(Objects.equals(MchSignStatusEnum.SIGN_SUCCESS.value, mchSign.getStatus())){
            throw new BaseException("",String.format("该商户{%1$s}此通道{%2$s}已经进件成功,不可映射.",outMerchantNO,payChannelEnum));
        }

        final AutoMsMerchantSign childMchSign = mchSign;
        final AutoMsMerchantSign mainMchSign = merchantSignService.get(outMerchantNO, PayChannelEnum.QUICK_MERCHANT_SIGN);
        if(mainMchSign == null){
            throw new BaseException("",String.format("该商户{%1$s}一点进件通道{%2$s}没有签约记录.",outMerchantNO,PayChannelEnum.QUICK_MERCHANT_SIGN));
        }
        List<FormFieldDataDTO> mainFormDatas = formDataServiceInterface.findFormFieldData(mainMchSign.getFormId());
        if(CollectionUtils.isEmpty(mainFormDatas)){
            throw new BaseException("",String.format("无法映射,该商户{%1$s}一点进件通道进件信息是空的.",outMerchantNO,PayChannelEnum.QUICK_MERCHANT_SIGN));
        }
        // Collectors.toMap throws IllegalStateException if two quick fields share a code, so codes
        // must be unique within the form.
        Map<String,FormFieldDataDTO> mainFormMap = mainFormDatas.stream().collect(Collectors.toMap(FormFieldDTO::getCode, Function.identity()));

        List<FormFieldDTO> channelForm = formDataServiceInterface.findFormFields(mchSign.getFormId());
        if(CollectionUtils.isEmpty(channelForm)){
            throw new BaseException("","表单字段列表为空");
        }
        Map<String,FormFieldDTO> channelFormMap = channelForm.stream().collect(Collectors.toMap(FormFieldDTO::getCode,Function.identity()));

        // The template id scopes both mapping tables below to this channel.
        final AutoMsChannelTemplate channelTemplate = channelTemplateService.getByPayChannel(payChannelEnum);
        /** 普通字段映射关联信息 */
        final AutoMsSignFieldConfigExample signFieldConfigExample = new AutoMsSignFieldConfigExample();
        signFieldConfigExample.createCriteria().andChannelTemplateIdEqualTo(channelTemplate.getId());
        final List<AutoMsSignFieldConfig> signFieldConfigs = signFieldConfigMapper.selectByExample(signFieldConfigExample);
        if(CollectionUtils.isEmpty(signFieldConfigs)){
            throw new BaseException("","通道与一点进件通道的字段映射列表为空");
        }
        // Keyed by quick field code and valued by channel field code; when two rows share a
        // mapping code, put lets the later row win.
        Map<String, String> fieldCodeMap = new HashMap<>();
        if(Objects.isNull(signFieldConfigs) || signFieldConfigs.size() == 0){}else{
            for(AutoMsSignFieldConfig config : signFieldConfigs){
                fieldCodeMap.put(config.getMappingFieldCode(),config.getFieldCode());
            }
        }
        /**  字段选项关联信息 */
        final AutoMsSignFieldItemConfigExample signFieldItemConfigExample = new AutoMsSignFieldItemConfigExample();
        signFieldItemConfigExample.createCriteria().andChannelTemplateIdEqualTo(channelTemplate.getId());
        final List<AutoMsSignFieldItemConfig> fieldItemConfigs = signFieldItemConfigMapper.selectByExample(signFieldItemConfigExample);
        // Same direction for options, from quick option code to channel option code; with no rows,
        // both option queries below receive empty code lists.
        Map<String, String> fieldItemCodeMap = new HashMap<>();
        if(Objects.isNull(fieldItemConfigs) || fieldItemConfigs.size() == 0){}else{
            for(AutoMsSignFieldItemConfig config : fieldItemConfigs){
                fieldItemCodeMap.put(config.getMappingItemCode(),config.getItemCode());
            }
        }

        /** 查询字段选项列表 */
        List<FormFieldItemDTO> mainFieldItemList = formFieldServiceInterface.findFormFieldItemList(new QueryFieldItemCommand(null, new ArrayList<>(fieldItemCodeMap.keySet())));
        // Quick options stay a list because they are matched by field id and value; channel
        // options are keyed by code, and toMap throws if two share a code.
        Map<String, FormFieldItemDTO> channelFiledItemMap = formFieldServiceInterface.findFormFieldItemList(new QueryFieldItemCommand(null, new ArrayList<>(fieldItemCodeMap.values())))
                .stream().collect(Collectors.toMap(FormFieldItemDTO::getCode, Function.identity()));

        /**
         * 将一点进件信息映射到通道进件字段
         */
        List<FormFieldValueDTO> valueDTOList = new ArrayList<>(64);
        if (log.isDebugEnabled()) {
            log.debug("一点进件信息，数量：{}", mainFormDatas.size());
            mainFormDatas.forEach(data -> log.debug("{}={}", data.getName(), data.getValue()));
        }
        // Iterates mapping entries in HashMap order; each entry adds at most one value DTO, tied
        // to the channel field id and the channel form id, and an entry whose quick field has no
        // data is only warned about.
        fieldCodeMap.forEach((key, value) -> {
            final FormFieldDataDTO mainData = mainFormMap.get(key);
            final FormFieldDTO channelField = channelFormMap.get(value);
            if (log.isDebugEnabled()) {
                log.debug("开始映射{}", channelField.getName());
            }
            if (null != mainData) {
                final FormFieldValueDTO valueDTO = new FormFieldValueDTO();
                valueDTO.setFieldId(channelField.getId());
                valueDTO.setFormId(childMchSign.getFormId());
                // Option values differ between the two forms, so the stored option value is
                // translated through the option code mapping instead of being copied.
                if (Objects.equals(FieldTypeEnum.RADIO.value, channelField.getType()) || Objects.equals(FieldTypeEnum.MULTI.value, channelField.getType())) {
                    /** 是单选或者多选，需要映射选项 */
                    if(Objects.equals(FieldTypeEnum.RADIO.value,channelField.getType())){
                        // Takes the first quick option of this field whose value equals the stored
                        // value, maps its code to a channel option code and writes that option's
                        // value. E.g. stored "2" matches quick option A, A maps to B, and channel
                        // option B has value "X", so "X" is written. If any lookup misses, no DTO
                        // is added for this field.
                        Long fieldId = mainData.getId();
                        String fieldValue = mainData.getValue();
                        mainFieldItemList.stream()
                                .filter(item -> fieldId.equals(item.getFieldId())&&Objects.equals(fieldValue, item.getValue()))
                                .findFirst().ifPresent(item -> Optional.ofNullable(fieldItemCodeMap.get(item.getCode()))
                                .flatMap(code -> Optional.ofNullable(channelFiledItemMap.get(code)))
                                .ifPresent(formFieldItemDTO -> {
                                    if(log.isDebugEnabled()){
                                        log.debug("映射完成{}={}",channelField.getName(), mainData.getValue());
                                    }
                                    valueDTO.setValue(formFieldItemDTO.getValue());
                                    valueDTOList.add(valueDTO);
                                }));
                    }else{
                        Long fieldId = mainData.getId();
                        // defaultString turns a null value into "", so split gives an empty array;
                        // nothing matches, and an empty string is still added as the value.
                        List<String> fieldValueList = Arrays.asList(StringUtils.split(StringUtils.defaultString(mainData.getValue()),","));
                        // Output order follows the quick option list, not the stored order. E.g.
                        // stored "1,3" matches options A and C, which map to channel options with
                        // values "x" and "z", giving "x,z". Options without a mapping are dropped
                        // without a log.
                        String fieldValue  = mainFieldItemList.stream()
                                .filter(item -> fieldId.equals(item.getFieldId())&&fieldValueList.contains(item.getValue()))
                                .map(item -> Optional.ofNullable(fieldItemCodeMap.get(item.getCode()))
                                        .flatMap(code -> Optional.ofNullable(channelFiledItemMap.get(code))).orElse(null))
                                .filter(Objects::nonNull).map(FormFieldItemDTO::getValue).collect(Collectors.joining(","));
                        valueDTO.setValue(fieldValue);
                        if(log.isDebugEnabled()){
                            log.debug("映射完成{}={}",channelField.getName(), mainData.getValue());
                        }
                        valueDTOList.add(valueDTO);
                    }
                } else {
                    //文件类型：取出JSON数组中各文件的key，以逗号拼接
                    if(Objects.equals(FieldTypeEnum.FILE.value, channelField.getType())){
                        if(log.isDebugEnabled()){
                            log.debug("映射完成{}={}",channelField.getName(), mainData.getValue());
                        }
                        // A blank file value is passed through unchanged. Otherwise the value is
                        // read as a JSON array of objects and their "key" members are joined with
                        // commas, e.g. [{"key":"a"},{"key":"b"}] becomes "a,b".
                        String tempValue = mainData.getValue();
                        if(StringUtils.isBlank(tempValue)){
                            valueDTO.setValue(tempValue);
                        }else{
                            if(StringUtils.isBlank(valueDTO.getValue())){
                                StringBuilder builder = new StringBuilder();
                                // parseArray throws on a value that is not a JSON array, which
                                // ends the method before anything for this channel is saved.
                                JSONArray jsonArray = JSONObject.parseArray(tempValue);
                                for(int i=0;i<jsonArray.size();i++){
                                    JSONObject jsonObject = JSONObject.parseObject(jsonArray.get(i).toString());
                                    if(i!=0){
                                        builder.append(',');
                                    }
                                    builder.append(jsonObject.getString("key"));
                                }
                                valueDTO.setValue(builder.toString());
                            }

                        }
                        valueDTOList.add(valueDTO);
                    }else {
                        if(log.isDebugEnabled()){
                            log.debug("映射完成{}={}",channelField.getName(), mainData.getValue());
                        }
                        // Any other field type copies the quick value verbatim, null included.
                        valueDTO.setValue(mainData.getValue());
                        valueDTOList.add(valueDTO);
                    }
                }
            } else {
                log.warn("无法映射，原因：一点进件中该字段({})不存在", key);
            }
        });

        // Finds each value's field name by scanning the whole channel form, so this block is
        // quadratic in field count; it runs only with debug logging on.
        if (log.isDebugEnabled()) {
            log.debug("通道{}信息，数量：{}", payChannelEnum.name, valueDTOList.size());
            valueDTOList.forEach(data -> channelForm.stream()
                    .filter(channelData -> channelData.getId().equals(data.getFieldId()))
                    .findFirst().ifPresent(dto -> log.debug("{}={}", dto.getName(), data.getValue())));
        }
        // All mapped values go out in one command, so this channel's fields are saved together. A
        // false result becomes a BaseException, which also stops mainMappingToMinors at this
        // channel.
        final EntryFormFieldValueCommand entryFormFieldValueCommand = new EntryFormFieldValueCommand();
        entryFormFieldValueCommand.setFormFieldValues(valueDTOList);
        final Boolean execResult = formDataServiceInterface.entryFieldDatasPriorDel(entryFormFieldValueCommand);
        if (execResult) {
            log.info("根据映射，保存渠道[{}]表单字段值成功！外部商户号：{}", payChannelEnum, outMerchantNO);
            return;
        }
        throw new BaseException("","保存渠道["+payChannelEnum+"]表单字段值失败！外部商户号："+outMerchantNO);
    }

    /**
     * Re-reads the quick form's current data from the form services instead of taking edits from
     * the caller. It then delegates to mainMappingToMinorUpdate, which fills the two caller-owned
     * lists in place; nothing is persisted here.
     */
    @Override
    public void mainMappingToMinorAllUpdate(AutoMsMerchantSign quickMerchantSign, PayChannelEnum payChannelEnum, List<FormFieldDataDTO> channelFormUpdateDatas, List<FormFieldValueDTO> channelFormUpdateValues) {
        // 一点进件当前表单填写数据
        final Long quickFormId = quickMerchantSign.getFormId();
        final List<FormFieldDataDTO> mainFormFieldDatas = formDataServiceInterface.findFormFieldData(quickFormId);
        List<FormFieldValueDTO> mainFieldValues = formFieldValueServiceInterface.findFormFieldValueData(quickFormId);
        // toMap throws IllegalStateException if two stored values share a field id.
        Map<Long, FormFieldValueDTO> mainFormValueMap = mainFieldValues.stream().collect(Collectors.toMap(FormFieldValueDTO::getFieldId, v -> v));
        // FILE fields take the stored value from the value service, or null when there is no value
        // row. The FILE branch of the update method passes this value to getFileDataJsonStr and
        // copies it unchanged into the value list.
        mainFormFieldDatas.stream().filter(e -> Objects.equals(e.getType(), FieldTypeEnum.FILE.value)).forEach(e->e.setValue(Optional.ofNullable(mainFormValueMap.get(e.getId())).map(FormFieldValueDTO::getValue).orElse(null)));
        log.info("一点进件当前数据库中数据 开始映射渠道[{}]的修改数据。一点进件表单Id：{}", payChannelEnum, quickFormId);
        // 据填写数据映射到渠道表单字段的新数据中
        this.mainMappingToMinorUpdate(quickMerchantSign.getOutMerchantNo(), payChannelEnum, mainFormFieldDatas, channelFormUpdateDatas, channelFormUpdateValues);
    }

    /**
     * Clears channelFormUpdateDatas and channelFormUpdateValues, then appends one entry to each
     * for every mapped field, so the lists stay parallel (index i in both is the same channel
     * field). Unlike mainMappingToMinor, it neither checks sign status nor saves. The data DTOs
     * are the objects read from the channel form, changed in place.
     */
    @Override
    public void mainMappingToMinorUpdate(String outMerchantNO, PayChannelEnum payChannelEnum, List<FormFieldDataDTO> mainFormUpdateDatas, List<FormFieldDataDTO> channelFormUpdateDatas, List<FormFieldValueDTO> channelFormUpdateValues) {
        // A null quick-data list returns before the lists are cleared, so the caller's lists keep
        // whatever they already held.
        if(null == mainFormUpdateDatas){
            // 表单字段数据为null，直接返回
            return;
        }
        Assert.notNull(channelFormUpdateDatas,"请保证类型为List<FormFieldDataDTO>的渠道参数是个非空对象");
        Assert.notNull(channelFormUpdateValues,"请保证类型为List<FormFieldValueDTO>的渠道参数是个非空对象");
        if(channelFormUpdateDatas.size() > 0) {
            channelFormUpdateDatas.clear();
            log.info("类型为List<FormFieldDataDTO>的渠道参数会在本方法中被重置");
        }
        if(channelFormUpdateValues.size() > 0) {
            channelFormUpdateValues.clear();
            log.info("类型为List<FormFieldValueDTO>的渠道参数在本方法中被重置");
        }
        // Only the record's form id is used, to read the current channel field data.
        final AutoMsMerchantSign mchSign = merchantSignService.getOrCreate(outMerchantNO, payChannelEnum, false, null);
        final AutoMsChannelTemplate channelTemplate = channelTemplateService.getByPayChannel(payChannelEnum);
        /** 普通字段映射关联信息 */
        final AutoMsSignFieldConfigExample signFieldConfigExample = new AutoMsSignFieldConfigExample();
        signFieldConfigExample.createCriteria().andChannelTemplateIdEqualTo(channelTemplate.getId());
        final List<AutoMsSignFieldConfig> signFieldConfigs = signFieldConfigMapper.selectByExample(signFieldConfigExample);
        if(CollectionUtils.isEmpty(signFieldConfigs)){
            throw new BaseException("通道与一点进件通道的字段映射列表为空");
        }
        // Rows with a blank code on either side are skipped; unlike mainMappingToMinor, a repeated
        // mapping code makes toMap throw instead of overwriting.
        Map<String,String> fieldCodeMap = signFieldConfigs.stream()
                .filter(fcm -> StringUtils.isNotBlank(fcm.getMappingFieldCode())&&StringUtils.isNotBlank(fcm.getFieldCode()))
                .collect(Collectors.toMap(AutoMsSignFieldConfig::getMappingFieldCode,AutoMsSignFieldConfig::getFieldCode));

        /**  字段选项关联信息 */
        final AutoMsSignFieldItemConfigExample signFieldItemConfigExample = new AutoMsSignFieldItemConfigExample();
        signFieldItemConfigExample.createCriteria().andChannelTemplateIdEqualTo(channelTemplate.getId());
        final List<AutoMsSignFieldItemConfig> fieldItemConfigs = signFieldItemConfigMapper.selectByExample(signFieldItemConfigExample);
        // No emptiness check here: with zero rows no option can be translated, so radio fields are
        // skipped and multi fields become empty strings.
        Map<String,String> fieldItemCodeMap = fieldItemConfigs.stream().collect(Collectors.toMap(AutoMsSignFieldItemConfig::getMappingItemCode,AutoMsSignFieldItemConfig::getItemCode));

        /** 查询字段选项列表 */
        List<FormFieldItemDTO> mainFieldItemList = formFieldServiceInterface.findFormFieldItemList(new QueryFieldItemCommand(null, new ArrayList<>(fieldItemCodeMap.keySet())));
        Map<String, FormFieldItemDTO> channelFiledItemMap = formFieldServiceInterface.findFormFieldItemList(new QueryFieldItemCommand(null, new ArrayList<>(fieldItemCodeMap.values()))).stream().collect(Collectors.toMap(FormFieldItemDTO::getCode, Function.identity()));

        // 一点进件主表单字段数据
        Map<String,FormFieldDataDTO> mainFormDataMap = mainFormUpdateDatas.stream().collect(Collectors.toMap(FormFieldDTO::getCode,Function.identity()));
        // Checked after collecting: an empty quick list throws here, while a duplicate code has
        // already thrown IllegalStateException inside toMap.
        if(CollectionUtils.isEmpty(mainFormDataMap)){
            throw new BaseException("无法获取一点进件转换渠道"+payChannelEnum+"后的表单数据，原因：一点进件表单字段列表为空！");
        }

        // Current channel field data keyed by code; every mapped entry reuses and changes the DTO
        // found here.
        List<FormFieldDataDTO> channelFormDatas = formDataServiceInterface.findFormFieldData(mchSign.getFormId());
        Map<String, FormFieldDataDTO> channelDataMap = channelFormDatas.stream().collect(Collectors.toMap(FormFieldDTO::getCode,Function.identity()));

        // Iterates quick fields, not mapping rows, so fields without a configured channel code are
        // only logged; returning from the lambda skips just that field.
        mainFormDataMap.forEach((key,mainDataDto) -> {
            if(null != mainDataDto){
                Long mainFieldId = mainDataDto.getId();
                String mainFieldValue = mainDataDto.getValue();
                String channelDataCode = fieldCodeMap.get(key);
                if(StringUtils.isNotBlank(channelDataCode)){
                    FormFieldDataDTO channeldataDto = channelDataMap.get(channelDataCode);
                    if(null == channeldataDto){
                        log.error("一点进件表单字段[code：{}]修改值[{}]对应到渠道{}当前字段记录[code：{}]无值！",key,mainFieldValue,payChannelEnum,channelDataCode);
                        return;
                    }
                    FormFieldValueDTO channelValueDTO = new FormFieldValueDTO();
                    channelValueDTO.setFieldId(channeldataDto.getId());
                    channelValueDTO.setFormId(mchSign.getFormId());
                    // Same option translation as mainMappingToMinor; when nothing matches, neither
                    // list gets an entry, so the field is left out of the update.
                    if(Objects.equals(FieldTypeEnum.RADIO.value,channeldataDto.getType())){
                        mainFieldItemList.stream()
                                .filter(item -> mainFieldId.equals(item.getFieldId())&&Objects.equals(mainFieldValue, item.getValue()))
                                .findFirst().ifPresent(item -> Optional.ofNullable(fieldItemCodeMap.get(item.getCode()))
                                .flatMap(code -> Optional.ofNullable(channelFiledItemMap.get(code)))
                                .ifPresent(formFieldItemDTO -> {
                                    if(log.isDebugEnabled()){
                                        log.debug("映射完成{}={}",channeldataDto.getName(), mainDataDto.getValue());
                                    }
                                    channeldataDto.setValue(formFieldItemDTO.getValue());
                                    channelValueDTO.setValue(formFieldItemDTO.getValue());
                                    channelFormUpdateDatas.add(channeldataDto);
                                    channelFormUpdateValues.add(channelValueDTO);
                                }));
                    } else if(Objects.equals(FieldTypeEnum.MULTI.value,channeldataDto.getType())){
                        // A missing or empty quick value gives an empty string, which is still
                        // written to both lists.
                        List<String> mainFieldValueItemList = Arrays.asList(StringUtils.split(StringUtils.defaultString(mainFieldValue), ","));
                        String fieldValue  = mainFieldItemList.stream()
                                .filter(item -> mainFieldId.equals(item.getFieldId())&&mainFieldValueItemList.contains(item.getValue()))
                                .map(item -> Optional.ofNullable(fieldItemCodeMap.get(item.getCode()))
                                        .flatMap(code -> Optional.ofNullable(channelFiledItemMap.get(code))).orElse(null))
                                .filter(Objects::nonNull).map(FormFieldItemDTO::getValue).collect(Collectors.joining(","));
                        if(log.isDebugEnabled()){
                            log.debug("映射完成{}={}",channeldataDto.getName(), mainFieldValue);
                        }
                        channeldataDto.setValue(fieldValue);
                        channelValueDTO.setValue(fieldValue);
                        channelFormUpdateDatas.add(channeldataDto);
                        channelFormUpdateValues.add(channelValueDTO);
                    } else {
                        if(Objects.equals(FieldTypeEnum.FILE.value, channeldataDto.getType())){
                            if(log.isDebugEnabled()){
                                log.debug("映射完成{}={}",channeldataDto.getName(), mainFieldValue);
                            }
                            /**如果是图片类型的映射需要查询二进制数据*/
                            String fileDataJsonStr = mainFieldValue;
                            // For a non-blank value, the data list gets the JSON returned by
                            // getFileDataJsonStr, while the value list keeps the raw quick value;
                            // blank values pass through to both.
                            if(StringUtils.isNotBlank(mainFieldValue)){
                                fileDataJsonStr = formDataServiceInterface.getFileDataJsonStr(mainFieldValue);
                            }
                            channeldataDto.setValue(fileDataJsonStr);
                            channelValueDTO.setValue(mainFieldValue);
                            channelFormUpdateDatas.add(channeldataDto);
                            channelFormUpdateValues.add(channelValueDTO);
                        } else {
                            if(log.isDebugEnabled()){
                                log.debug("映射完成{}={}",channeldataDto.getName(), mainDataDto.getValue());
                            }
                            // Other types copy the quick value into both the data DTO and the
                            // value DTO.
                            channeldataDto.setValue(mainDataDto.getValue());
                            channelValueDTO.setValue(mainDataDto.getValue());
                            channelFormUpdateDatas.add(channeldataDto);
                            channelFormUpdateValues.add(channelValueDTO);
                        }
                    }
                } else{
                    log.info("一点进件（字段code：{}）中到渠道字段不作映射。原因：配置中渠道code不存在!",key);
                }
            }
        });
    }
}
