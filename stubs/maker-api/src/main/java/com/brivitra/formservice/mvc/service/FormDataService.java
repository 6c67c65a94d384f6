package com.brivitra.formservice.mvc.service;

import com.brivitra.formservice.mvc.service.command.CreateFormCommand;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.EntryMergeFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.FileCommand;
import com.brivitra.formservice.mvc.service.condition.FieldContentCheckCondition;
import com.brivitra.formservice.mvc.service.dto.CheckFormFieldResultDTO;
import com.brivitra.formservice.mvc.service.dto.FormDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Replaces the maker's form-service API interface of the same name: forms, their values and files.
 * The mappings are the wire contract of the Feign client and of the replacement server; each path
 * starts with the interface's own prefix and sits on the method, so the Feign client that extends
 * the interface is not also taken for a Spring MVC handler.
 */
public interface FormDataService {

    @RequestMapping(value = "/form-data/create-form", method = RequestMethod.POST)
    FormDTO createForm(@RequestBody CreateFormCommand command);

    /** The fields of the form's template. */
    @RequestMapping(value = "/form-data/find-form-fields", method = RequestMethod.POST)
    List<FormFieldDTO> findFormFields(@RequestParam("formId") Long formId);

    /** The fields of the form that hold a value, with that value (FILE values as JSON). */
    @RequestMapping(value = "/form-data/find-form-field-data", method = RequestMethod.POST)
    List<FormFieldDataDTO> findFormFieldData(@RequestParam("formId") Long formId);

    @RequestMapping(value = "/form-data/check-field-content", method = RequestMethod.POST)
    CheckFormFieldResultDTO checkFieldContent(@RequestBody FieldContentCheckCondition condition);

    @RequestMapping(value = "/form-data/check", method = RequestMethod.POST)
    CheckFormFieldResultDTO check(@RequestParam("formId") Long formId);

    @RequestMapping(value = "/form-data/entry-field-merge-data", method = RequestMethod.POST)
    Boolean entryFieldMergeData(@RequestBody EntryMergeFieldValueCommand command);

    @RequestMapping(value = "/form-data/entry-field-datas-prior-del", method = RequestMethod.POST)
    Boolean entryFieldDatasPriorDel(@RequestBody EntryFormFieldValueCommand command);

    @RequestMapping(value = "/form-data/entry-files", method = RequestMethod.POST)
    Boolean entryFiles(@RequestBody FileCommand command);

    /** The JSON array of the files whose comma-joined keys are given. */
    @RequestMapping(value = "/form-data/get-file-data-json-str", method = RequestMethod.POST)
    String getFileDataJsonStr(@RequestParam("value") String value);
}
