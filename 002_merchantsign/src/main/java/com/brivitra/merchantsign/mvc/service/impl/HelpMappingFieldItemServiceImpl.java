/*
 * Builds option-value mappings between a quick-sign form field and a channel template field and
 * stores them as config rows. Both endpoints fetch the quick-sign options from the form service
 * and pass them to mapping. mapping loads the channel template, finds the channel field by its
 * mark and keys the channel options by a normalized custom code. It then normalizes each
 * quick-sign option the same way and, on a key match, pairs it with the channel option's code.
 * matchKey does the normalizing for both sides.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.QueryFieldCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.merchantsign.api.mvc.service.HelpMappingFieldItemService;
import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldItemCommand;
import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldLevelItemCommand;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldItemConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述: 辅助建立一点进件字段可选值与通道模板字段可选值的映射(ms_sign_field_item_config)
 * itemCode 为通道可选值code, mappingItemCode 为一点进件可选值code
 */
@Slf4j
@RestController
public class HelpMappingFieldItemServiceImpl implements HelpMappingFieldItemService {

    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;
    @Autowired
    private AutoMsChannelTemplateMapper autoMsChannelTemplateMapper;
    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigMapper;
    @Autowired
    private MsSignFieldItemConfigDalMapper msSignFieldItemConfigDalMapper;

    @Override
    public Boolean fieldItemMapping(@RequestBody @Validated HelpMappingFieldItemCommand command) {
        // Every option of the quick-sign field is a candidate; no parent filter is applied here.
        return mapping(command, formFieldServiceInterface.findFormFieldItemByFieldId(command.getAutoFieldId()));
    }

    /**
     * The level command goes straight to mapping because it is a HelpMappingFieldItemCommand. Its
     * autoFieldPid must be non-null, since the filter calls equals on it. Example: with
     * autoFieldPid 7, an option whose externalPid is 7 is kept whatever its pid, and so is one
     * whose externalPid is null and whose pid is 7.
     */
    @Override
    public Boolean fieldLevelItemMapping(@RequestBody @Validated HelpMappingFieldLevelItemCommand command) {
        // 只取父可选值下的一点进件可选值(跨字段的父级在externalPid中)
        List<FormFieldItemDTO> autoItems = formFieldServiceInterface.findFormFieldItemByFieldId(command.getAutoFieldId()).stream()
                .filter(item -> command.getAutoFieldPid().equals(item.getExternalPid() != null ? item.getExternalPid() : item.getPid()))
                .collect(Collectors.toList());
        return mapping(command, autoItems);
    }

    /**
     * Returns TRUE on completion, or throws BaseException when the channel template or its field
     * is missing; nothing is written before both checks pass.
     */
    private Boolean mapping(HelpMappingFieldItemCommand command, List<FormFieldItemDTO> autoItems) {
        AutoMsChannelTemplate channelTemplate = autoMsChannelTemplateMapper.selectByPrimaryKey(command.getChannelTemplateId());
        if (channelTemplate == null) {
            throw new BaseException("0000", "通道模板不存在：" + command.getChannelTemplateId());
        }
        // The field is looked up by its mark within this channel template's form template only, so
        // the same mark in another template is not matched.
        FormFieldDTO channelField = formFieldServiceInterface.getFormField(
                new QueryFieldCommand(command.getChannelFieldMark(), channelTemplate.getFormTemplateId()));
        if (channelField == null) {
            throw new BaseException("0000", "通道模板无此字段：" + command.getChannelFieldMark());
        }
        //通道可选值: 去前缀并正则替换后的自定义code -> code
        Map<String, String> channelItemCodes = new HashMap<>();
        // Channel options with a null custom code are skipped, because matchKey returns null for
        // them.
        formFieldServiceInterface.findFormFieldItemByFieldId(channelField.getId()).forEach(item -> {
            String key = matchKey(item.getCustomCode(), command.getChannelItemCustomCodePrefix(), command.getChannelRegex(), command.getChannelReplacement());
            if (key != null) {
                // putIfAbsent keeps the first option for each key. If two channel options
                // normalize to the same key, the later ones are ignored, so the form service's
                // list order decides the winner.
                channelItemCodes.putIfAbsent(key, item.getCode());
            }
        });
        //过滤已经建立过映射的一点进件可选值
        Set<String> mappedCodes = new HashSet<>();
        // Only a filterMapped of TRUE turns the filter on; null or false leaves mappedCodes empty,
        // so every candidate is considered.
        if (Boolean.TRUE.equals(command.getFilterMapped())) {
            AutoMsSignFieldItemConfigExample example = new AutoMsSignFieldItemConfigExample();
            example.createCriteria().andChannelTemplateIdEqualTo(command.getChannelTemplateId());
            // Existing rows are read for the whole channel template and not just this field, so a
            // quick-sign code mapped under any field of the template is also skipped.
            signFieldItemConfigMapper.selectByExample(example).forEach(c -> mappedCodes.add(c.getMappingItemCode()));
        }
        List<AutoMsSignFieldItemConfig> configs = new ArrayList<>();
        // An empty autoItemCustomCode keeps every candidate; otherwise only options whose custom
        // code equals it remain.
        autoItems.stream()
                .filter(item -> StringUtils.isEmpty(command.getAutoItemCustomCode()) || command.getAutoItemCustomCode().equals(item.getCustomCode()))
                .filter(item -> !mappedCodes.contains(item.getCode()))
                .forEach(item -> {
                    // Example: custom code auto_X1 with prefix auto_ and no regex gives the key
                    // X1, which matches a channel option whose custom code also normalizes to X1.
                    String key = matchKey(item.getCustomCode(), command.getAutoItemCustomCodePrefix(), command.getAutoRegex(), command.getAutoReplacement());
                    // A null key, or one absent from the channel map, yields no row; such options
                    // are dropped without error and only lower the logged count.
                    String channelItemCode = key == null ? null : channelItemCodes.get(key);
                    if (channelItemCode != null) {
                        AutoMsSignFieldItemConfig config = new AutoMsSignFieldItemConfig();
                        config.setChannelTemplateId(command.getChannelTemplateId());
                        config.setItemCode(channelItemCode);
                        config.setMappingItemCode(item.getCode());
                        configs.add(config);
                    }
                });
        // The batch insert is skipped when nothing matched, so such a run writes nothing and still
        // returns TRUE.
        if (!configs.isEmpty()) {
            msSignFieldItemConfigDalMapper.insertList(configs);
        }
        log.info("通道模板{}字段{}建立可选值映射{}条", command.getChannelTemplateId(), command.getChannelFieldMark(), configs.size());
        return Boolean.TRUE;
    }

    /**
     * Returns null for a null code. Otherwise it strips the prefix if present (a null or empty
     * prefix removes nothing) and applies replaceAll only when a regex is given, which then needs
     * a non-null replacement. Example: P_01A with prefix P_, regex [A-Z]$ and an empty replacement
     * gives 01A, then 01.
     */
    private static String matchKey(String customCode, String prefix, String regex, String replacement) {
        if (customCode == null) {
            return null;
        }
        String key = StringUtils.removeStart(customCode, prefix);
        return StringUtils.isEmpty(regex) ? key : key.replaceAll(regex, replacement);
    }
}
