package com.brivitra.formservice.mvc.service;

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

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Replaces the maker's form-service API interface of the same name: template fields, their options
 * and validation rules. The mappings are the wire contract of the Feign client and of the
 * replacement server; each path starts with the interface's own prefix and sits on the method, so
 * the Feign client that extends the interface is not also taken for a Spring MVC handler.
 */
public interface FormFieldService {

    @RequestMapping(value = "/form-field/find-form-fields", method = RequestMethod.POST)
    List<FormFieldDTO> findFormFields(@RequestParam("templateId") Long templateId);

    /** The fields placed on a page or group, its child groups included. */
    @RequestMapping(value = "/form-field/find-page-form-fields", method = RequestMethod.POST)
    List<FormFieldDTO> findPageFormFields(@RequestBody FrontFieldIdCondition condition);

    @RequestMapping(value = "/form-field/find-page-form-fields-by-page-code", method = RequestMethod.POST)
    List<FormFieldDTO> findPageFormFieldsByPageCode(@RequestBody FrontFieldIdCondition condition);

    /** The field, or null. */
    @RequestMapping(value = "/form-field/get-form-field", method = RequestMethod.POST)
    FormFieldDTO getFormField(@RequestBody QueryFieldCommand command);

    @RequestMapping(value = "/form-field/get-form-field-by-code", method = RequestMethod.POST)
    FormFieldDTO getFormFieldByCode(@RequestParam("code") String code);

    @RequestMapping(value = "/form-field/find-form-field-item-list", method = RequestMethod.POST)
    List<FormFieldItemDTO> findFormFieldItemList(@RequestBody QueryFieldItemCommand command);

    @RequestMapping(value = "/form-field/find-form-field-item-by-field-id", method = RequestMethod.POST)
    List<FormFieldItemDTO> findFormFieldItemByFieldId(@RequestParam("fieldId") Long fieldId);

    /** The option with this code, or null. */
    @RequestMapping(value = "/form-field/get-form-field-item-code", method = RequestMethod.POST)
    FormFieldItemDTO getFormFieldItemCode(@RequestParam("itemCode") String itemCode);

    /** The option with this customCode, or null. */
    @RequestMapping(value = "/form-field/get-form-field-item", method = RequestMethod.POST)
    FormFieldItemDTO getFormFieldItem(@RequestParam("customCode") String customCode);

    /** The code of the first option with this value, or null. */
    @RequestMapping(value = "/form-field/search-item-code-by-value", method = RequestMethod.POST)
    String searchItemCodeByValue(@RequestParam("value") String value);

    @RequestMapping(value = "/form-field/find-form-field-valid-rule", method = RequestMethod.POST)
    List<FieldValidRuleDTO> findFormFieldValidRule(@RequestParam("fieldCode") String fieldCode);

    @RequestMapping(value = "/form-field/update-field-values", method = RequestMethod.POST)
    Boolean updateFieldValues(@RequestBody UpdateFieldValueCommand command);

    @RequestMapping(value = "/form-field/entry-fields", method = RequestMethod.POST)
    List<FormFieldDTO> entryFields(@RequestBody TemplateAddFieldCommand command);

    @RequestMapping(value = "/form-field/update-field-list", method = RequestMethod.POST)
    List<FormFieldDTO> updateFieldList(@RequestBody UpdateFieldCommand command);

    @RequestMapping(value = "/form-field/entry-items", method = RequestMethod.POST)
    List<FormFieldItemDTO> entryItems(@RequestBody EntryFormFieldItemCommand command);

    @RequestMapping(value = "/form-field/entry-rules", method = RequestMethod.POST)
    Boolean entryRules(@RequestBody EntryFieldValidRuleCommand command);

    @RequestMapping(value = "/form-field/delete-item-info-by-template-id", method = RequestMethod.POST)
    Boolean deleteitemInfoByTemplateId(@RequestParam("templateId") Long templateId);

    @RequestMapping(value = "/form-field/delete-valid-info-by-template-id", method = RequestMethod.POST)
    Boolean deletevalidInfoByTemplateId(@RequestParam("templateId") Long templateId);

    @RequestMapping(value = "/form-field/delete-field-info-by-custom-code", method = RequestMethod.POST)
    Boolean deleteFieldinfoByCoustomCode(@RequestBody List<String> customCodes);
}
