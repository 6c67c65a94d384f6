package com.brivitra.outside.formservice;

import com.brivitra.formservice.mvc.service.FormFieldService;
import com.brivitra.formservice.mvc.service.command.EntryFieldValidRuleCommand;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldItemCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldItemCommand;
import com.brivitra.formservice.mvc.service.command.TemplateAddFieldCommand;
import com.brivitra.formservice.mvc.service.command.UpdateFieldCommand;
import com.brivitra.formservice.mvc.service.command.UpdateFieldValueCommand;
import com.brivitra.formservice.mvc.service.condition.FrontFieldIdCondition;
import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Replaces form-service's FormFieldService: the fields of templates, their options (trees through
 * pid/level, links to other fields' options through externalPid), their validation rules, and
 * single value updates.
 */
@RestController
public class FormFieldController implements FormFieldService {

    @Autowired
    private FormStore store;

    @Override
    public List<FormFieldDTO> findFormFields(@RequestParam("templateId") Long templateId) {
        return store.fieldsOf(templateId);
    }

    @Override
    public List<FormFieldDTO> findPageFormFields(@RequestBody FrontFieldIdCondition condition) {
        // A page holds the groups that carry its id; a group holds its descendants by pid.
        Set<String> containers = new HashSet<>();
        containers.add(condition.getContainerCode());
        store.pages.values().stream().filter(p -> condition.getContainerCode().equals(p.getCode()))
                .forEach(p -> store.groups.values().stream().filter(g -> p.getId().equals(g.getPageId()))
                        .forEach(g -> containers.add(g.getCode())));
        store.groups.values().stream().filter(g -> condition.getContainerCode().equals(g.getCode()))
                .forEach(g -> addChildGroups(g, containers));
        Set<String> fieldCodes = store.frontFields.stream().filter(f -> containers.contains(f.getCode()))
                .map(f -> f.getFieldCode()).collect(Collectors.toSet());
        return store.fieldsOf(condition.getTemplateId()).stream().filter(f -> fieldCodes.contains(f.getCode()))
                .collect(Collectors.toList());
    }

    private void addChildGroups(FrontGroupDTO group, Set<String> containers) {
        containers.add(group.getCode());
        store.groups.values().stream().filter(g -> group.getId().equals(g.getPid())).forEach(g -> addChildGroups(g, containers));
    }

    @Override
    public List<FormFieldDTO> findPageFormFieldsByPageCode(@RequestBody FrontFieldIdCondition condition) {
        return findPageFormFields(condition);
    }

    @Override
    public FormFieldDTO getFormField(@RequestBody QueryFieldCommand command) {
        return store.fields.values().stream().filter(f -> Objects.equals(command.getCustomCode(), f.getCustomCode())
                && (command.getTemplateId() == null || command.getTemplateId().equals(f.getTemplateId())))
                .findFirst().orElse(null);
    }

    @Override
    public FormFieldDTO getFormFieldByCode(@RequestParam("code") String code) {
        return store.fieldByCode(code);
    }

    @Override
    public List<FormFieldItemDTO> findFormFieldItemList(@RequestBody QueryFieldItemCommand command) {
        return store.items.values().stream()
                .filter(i -> command.getFieldIdList() != null && command.getFieldIdList().contains(i.getFieldId())
                        || command.getItemCodeList() != null && command.getItemCodeList().contains(i.getCode()))
                .collect(Collectors.toList());
    }

    @Override
    public List<FormFieldItemDTO> findFormFieldItemByFieldId(@RequestParam("fieldId") Long fieldId) {
        return store.itemsOf(fieldId);
    }

    @Override
    public FormFieldItemDTO getFormFieldItemCode(@RequestParam("itemCode") String itemCode) {
        return store.items.values().stream().filter(i -> itemCode.equals(i.getCode())).findFirst().orElse(null);
    }

    @Override
    public FormFieldItemDTO getFormFieldItem(@RequestParam("customCode") String customCode) {
        return store.items.values().stream().filter(i -> customCode.equals(i.getCustomCode())).findFirst().orElse(null);
    }

    @Override
    public String searchItemCodeByValue(@RequestParam("value") String value) {
        return store.items.values().stream().filter(i -> value.equals(i.getValue())).map(FormFieldItemDTO::getCode)
                .findFirst().orElse(null);
    }

    @Override
    public List<FieldValidRuleDTO> findFormFieldValidRule(@RequestParam("fieldCode") String fieldCode) {
        FormFieldDTO field = store.fieldByCode(fieldCode);
        return field == null ? new ArrayList<>() : store.rulesOf(field.getId());
    }

    @Override
    public Boolean updateFieldValues(@RequestBody UpdateFieldValueCommand command) {
        command.getFormFieldValues().forEach(v -> store.putValue(v.getFormId(), v.getFieldId(), v.getValue()));
        return Boolean.TRUE;
    }

    @Override
    public List<FormFieldDTO> entryFields(@RequestBody TemplateAddFieldCommand command) {
        return store.insert(command.getFields(), store.fields, FormFieldDTO::setId, FormFieldDTO::getCode, FormFieldDTO::setCode);
    }

    @Override
    public List<FormFieldDTO> updateFieldList(@RequestBody UpdateFieldCommand command) {
        command.getFields().stream().filter(f -> store.fields.containsKey(f.getId())).forEach(f -> store.fields.put(f.getId(), f));
        return command.getFields();
    }

    @Override
    public List<FormFieldItemDTO> entryItems(@RequestBody EntryFormFieldItemCommand command) {
        return store.insert(command.getItems(), store.items, FormFieldItemDTO::setId, FormFieldItemDTO::getCode, FormFieldItemDTO::setCode);
    }

    @Override
    public Boolean entryRules(@RequestBody EntryFieldValidRuleCommand command) {
        store.rules.addAll(command.getItems());
        return Boolean.TRUE;
    }

    @Override
    public Boolean deleteitemInfoByTemplateId(@RequestParam("templateId") Long templateId) {
        Set<Long> fieldIds = fieldIdsOf(templateId);
        store.items.values().removeIf(i -> fieldIds.contains(i.getFieldId()));
        return Boolean.TRUE;
    }

    @Override
    public Boolean deletevalidInfoByTemplateId(@RequestParam("templateId") Long templateId) {
        Set<Long> fieldIds = fieldIdsOf(templateId);
        store.rules.removeIf(r -> fieldIds.contains(r.getFieldId()));
        return Boolean.TRUE;
    }

    @Override
    public Boolean deleteFieldinfoByCoustomCode(@RequestBody List<String> customCodes) {
        store.fields.values().removeIf(f -> customCodes.contains(f.getCustomCode()));
        return Boolean.TRUE;
    }

    private Set<Long> fieldIdsOf(Long templateId) {
        return store.fieldsOf(templateId).stream().map(FormFieldDTO::getId).collect(Collectors.toSet());
    }
}
