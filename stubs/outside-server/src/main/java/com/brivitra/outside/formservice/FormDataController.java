package com.brivitra.outside.formservice;

import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.FormDataService;
import com.brivitra.formservice.mvc.service.command.CreateFormCommand;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.EntryMergeFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.FileCommand;
import com.brivitra.formservice.mvc.service.condition.FieldContentCheckCondition;
import com.brivitra.formservice.mvc.service.dto.CheckFormFieldResultDTO;
import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;
import com.brivitra.formservice.mvc.service.dto.FormDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Replaces form-service's FormDataService: forms of a template, their values, files and the
 * checks of values against the fields' rules and options.
 */
@RestController
public class FormDataController implements FormDataService {

    @Autowired
    private FormStore store;

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    public FormDTO createForm(@RequestBody CreateFormCommand command) {
        FormDTO form = new FormDTO();
        form.setId(store.nextId());
        store.forms.put(form.getId(), command.getTemplateId());
        store.valuesOf(form.getId());
        return form;
    }

    @Override
    public List<FormFieldDTO> findFormFields(@RequestParam("formId") Long formId) {
        return store.fieldsOf(store.forms.get(formId));
    }

    @Override
    public List<FormFieldDataDTO> findFormFieldData(@RequestParam("formId") Long formId) {
        Map<Long, String> values = store.valuesOf(formId);
        List<FormFieldDataDTO> result = new ArrayList<>();
        for (FormFieldDTO field : findFormFields(formId)) {
            String value = values.get(field.getId());
            if (value != null) {
                FormFieldDataDTO data = new FormFieldDataDTO();
                BeanUtils.copyProperties(field, data);
                data.setValue(FieldTypeEnum.FILE.value.equals(field.getType()) ? store.fileJson(value) : value);
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public CheckFormFieldResultDTO checkFieldContent(@RequestBody FieldContentCheckCondition condition) {
        Map<String, FormFieldDTO> fields = store.fieldsOf(condition.getTemplateId()).stream()
                .collect(Collectors.toMap(FormFieldDTO::getCustomCode, f -> f, (a, b) -> a));
        Map<String, String> errors = new LinkedHashMap<>();
        try {
            Iterator<Map.Entry<String, JsonNode>> it = objectMapper.readTree(condition.getJsonContent()).fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                FormFieldDTO field = fields.get(entry.getKey());
                JsonNode node = entry.getValue();
                String error = field == null ? "无此字段" : check(field, node.isValueNode() ? node.asText() : node.toString());
                if (error != null) {
                    errors.put(entry.getKey(), error);
                }
            }
        } catch (IOException e) {
            errors.put("jsonContent", "内容不是JSON对象");
        }
        return result(errors);
    }

    @Override
    public CheckFormFieldResultDTO check(@RequestParam("formId") Long formId) {
        Map<Long, String> values = store.valuesOf(formId);
        Map<String, String> errors = new LinkedHashMap<>();
        for (FormFieldDTO field : findFormFields(formId)) {
            String error = check(field, values.get(field.getId()));
            if (error != null) {
                errors.put(field.getCustomCode(), error);
            }
        }
        return result(errors);
    }

    @Override
    public Boolean entryFieldMergeData(@RequestBody EntryMergeFieldValueCommand command) {
        Set<Long> given = new HashSet<>();
        for (FormFieldValueDTO value : command.getFormFieldValues()) {
            store.putValue(command.getFormId(), value.getFieldId(), value.getValue());
            given.add(value.getFieldId());
        }
        if (command.getFieldIds() != null) {
            command.getFieldIds().stream().filter(id -> id != null && !given.contains(id))
                    .forEach(store.valuesOf(command.getFormId())::remove);
        }
        return Boolean.TRUE;
    }

    @Override
    public Boolean entryFieldDatasPriorDel(@RequestBody EntryFormFieldValueCommand command) {
        Map<Long, List<FormFieldValueDTO>> byForm = command.getFormFieldValues().stream()
                .filter(v -> v.getFormId() != null).collect(Collectors.groupingBy(FormFieldValueDTO::getFormId));
        byForm.forEach((formId, values) -> {
            store.valuesOf(formId).clear();
            values.forEach(v -> store.putValue(formId, v.getFieldId(), v.getValue()));
        });
        return Boolean.TRUE;
    }

    @Override
    public Boolean entryFiles(@RequestBody FileCommand command) {
        command.getItems().forEach(file -> store.files.put(file.getKey(), file));
        return Boolean.TRUE;
    }

    @Override
    public String getFileDataJsonStr(@RequestParam("value") String value) {
        return store.fileJson(value);
    }

    private static CheckFormFieldResultDTO result(Map<String, String> errors) {
        CheckFormFieldResultDTO result = new CheckFormFieldResultDTO();
        result.setResult(errors.isEmpty());
        result.setErrors(errors);
        return result;
    }

    /** The message of the first rule the value breaks, or null when it keeps them all. */
    private String check(FormFieldDTO field, String value) {
        boolean blank = value == null || value.trim().isEmpty();
        for (FieldValidRuleDTO rule : store.rulesOf(field.getId())) {
            if (!keeps(rule, value, blank)) {
                return rule.getMessage() != null ? rule.getMessage() : "不符合规则" + rule.getType();
            }
        }
        boolean options = FieldTypeEnum.RADIO.value.equals(field.getType()) || FieldTypeEnum.MULTI.value.equals(field.getType());
        List<FormFieldItemDTO> items = options && !blank ? store.itemsOf(field.getId()) : new ArrayList<>();
        if (!items.isEmpty()) {
            Set<String> allowed = items.stream().map(FormFieldItemDTO::getValue).collect(Collectors.toSet());
            List<String> chosen = FieldTypeEnum.MULTI.value.equals(field.getType()) ? Arrays.asList(value.split(",")) : Arrays.asList(value);
            if (!allowed.containsAll(chosen)) {
                return "不是可选值";
            }
        }
        return null;
    }

    private static boolean keeps(FieldValidRuleDTO rule, String value, boolean blank) {
        switch (Objects.toString(rule.getType(), "")) {
            case "required":
                return !blank;
            case "regex":
                return blank || value.matches(rule.getValue());
            case "minLength":
                return blank || value.length() >= Integer.parseInt(rule.getValue());
            case "maxLength":
                return blank || value.length() <= Integer.parseInt(rule.getValue());
            default:
                return true;
        }
    }
}
