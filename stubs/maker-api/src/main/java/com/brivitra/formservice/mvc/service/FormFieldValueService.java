package com.brivitra.formservice.mvc.service;

import com.brivitra.formservice.mvc.service.condition.FieldFormCondition;
import com.brivitra.formservice.mvc.service.condition.QueryFormFieldValueCondition;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueCodeDto;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.formservice.mvc.service.dto.FormIdDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Replaces the maker's form-service API interface of the same name: stored values as they are
 * kept. The mappings are the wire contract of the Feign client and of the replacement server; each
 * path starts with the interface's own prefix and sits on the method, so the Feign client that
 * extends the interface is not also taken for a Spring MVC handler.
 */
public interface FormFieldValueService {

    @RequestMapping(value = "/form-field-value/find-form-field-value-data", method = RequestMethod.POST)
    List<FormFieldValueDTO> findFormFieldValueData(@RequestParam("formId") Long formId);

    @RequestMapping(value = "/form-field-value/find-form-id", method = RequestMethod.POST)
    FormIdDTO findFormId(@RequestBody FieldFormCondition condition);

    @RequestMapping(value = "/form-field-value/get-field-value-by-hash-code", method = RequestMethod.POST)
    List<FormFieldValueCodeDto> getFieldValueByHashCode(@RequestBody QueryFormFieldValueCondition condition);
}
