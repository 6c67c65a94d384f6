package com.brivitra.outside.formservice;

import com.brivitra.formservice.mvc.service.FormFieldValueService;
import com.brivitra.formservice.mvc.service.condition.FieldFormCondition;
import com.brivitra.formservice.mvc.service.condition.QueryFormFieldValueCondition;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueCodeDto;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.formservice.mvc.service.dto.FormIdDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Replaces form-service's FormFieldValueService: stored values as they are kept, and searches of
 * values across forms.
 */
@RestController
public class FormFieldValueController implements FormFieldValueService {

    @Autowired
    private FormStore store;

    @Override
    public List<FormFieldValueDTO> findFormFieldValueData(@RequestParam("formId") Long formId) {
        return store.valuesOf(formId).entrySet().stream().map(e -> {
            FormFieldValueDTO value = new FormFieldValueDTO();
            value.setFormId(formId);
            value.setFieldId(e.getKey());
            value.setValue(e.getValue());
            return value;
        }).collect(Collectors.toList());
    }

    @Override
    public FormIdDTO findFormId(@RequestBody FieldFormCondition condition) {
        FormIdDTO dto = new FormIdDTO();
        dto.setBankNoFormIdList(formsWithSameValue(condition.getFormId(), condition.getAccountBankNoFieldId()));
        dto.setBusinessLicenseNoFormIdList(formsWithSameValue(condition.getFormId(), condition.getBusinessLicenseNoFieldId()));
        dto.setPrincipalCertNoFormIdList(formsWithSameValue(condition.getFormId(), condition.getPrincipalCertNoFieldId()));
        return dto;
    }

    /** The forms, this one included, whose value of the field equals this form's value. */
    private List<Long> formsWithSameValue(Long formId, Long fieldId) {
        String value = fieldId == null ? null : store.valuesOf(formId).get(fieldId);
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return store.values.entrySet().stream().filter(e -> value.equals(e.getValue().get(fieldId)))
                .map(e -> e.getKey()).sorted().collect(Collectors.toList());
    }

    @Override
    public List<FormFieldValueCodeDto> getFieldValueByHashCode(@RequestBody QueryFormFieldValueCondition condition) {
        List<FormFieldValueCodeDto> result = new ArrayList<>();
        for (Long formId : condition.getFormIds()) {
            store.valuesOf(formId).forEach((fieldId, value) -> {
                FormFieldDTO field = store.fields.get(fieldId);
                if (field != null && condition.getFieldHashCode().contains(field.getCode())) {
                    FormFieldValueCodeDto dto = new FormFieldValueCodeDto();
                    dto.setFormId(formId);
                    dto.setCode(field.getCode());
                    dto.setValue(value);
                    result.add(dto);
                }
            });
        }
        return result;
    }
}
