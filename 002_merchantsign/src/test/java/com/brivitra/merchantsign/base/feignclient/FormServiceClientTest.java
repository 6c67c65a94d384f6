/*
 * Exercises the service's form-service Feign clients end to end against the replacement server
 * that ServiceTestSupport starts. Each test builds a fresh template with two fields and a
 * six-digit regex rule on the second field, creates a form and merges values into it. It then
 * either reads the values back or asks for a check. One test expects the stored values to come
 * back by customCode and pass the check; the other expects a non-numeric certificate number to be
 * the only field reported.
 */
package com.brivitra.merchantsign.base.feignclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitra.formservice.mvc.service.command.CreateFormCommand;
import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.command.EntryFieldValidRuleCommand;
import com.brivitra.formservice.mvc.service.command.EntryMergeFieldValueCommand;
import com.brivitra.formservice.mvc.service.command.TemplateAddFieldCommand;
import com.brivitra.formservice.mvc.service.dto.CheckFormFieldResultDTO;
import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The service's form-service Feign clients keep a form's values in the form-service replacement
 * and have them checked against the template's rules.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class FormServiceClientTest extends ServiceTestSupport {

    /**
     * The Feign clients come from the service's own context, so each call goes over HTTP to the
     * replacement server that form-service's server list points to.
     */
    @Autowired
    private FormTemplateServiceInterface formTemplateServiceInterface;

    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;

    @Test
    public void valuesAreStoredReadBackAndChecked() {
        Long formId = formWithValues("张三", "123456");

        // Values are keyed by customCode; toMap throws on a repeated code, so this also shows
        // there is one value per field.
        Map<String, String> data = formDataServiceInterface.findFormFieldData(formId).stream()
                .collect(Collectors.toMap(FormFieldDataDTO::getCustomCode, FormFieldDataDTO::getValue));
        assertEquals("张三", data.get("TestName"));
        assertEquals("123456", data.get("TestCertNo"));
        // 123456 is six digits and matches the rule, so the check passes.
        assertTrue(formDataServiceInterface.check(formId).getResult());
    }

    @Test
    public void checkReportsValueBreakingRule() {
        // 12ab breaks the six-digit rule, while the name field has no rule at all.
        CheckFormFieldResultDTO result = formDataServiceInterface.check(formWithValues("张三", "12ab"));

        assertFalse(result.getResult());
        // The error map is keyed by customCode, and only the broken field appears in it.
        assertEquals(Collections.singleton("TestCertNo"), result.getErrors().keySet());
    }

    /** A new template with a name field and a six-digit number field, and a form holding the values. */
    private Long formWithValues(String name, String certNo) {
        // Each call makes a new template, so the tests share no fields or forms and are not
        // touched by rows from earlier runs.
        Long templateId = formTemplateServiceInterface.create(new CreateFormTemplateCommand()).getId();
        TemplateAddFieldCommand addFields = new TemplateAddFieldCommand();
        addFields.setFields(Arrays.asList(field(templateId, "TestName", 1), field(templateId, "TestCertNo", 2)));
        // The rule and the values below rely on entryFields returning the saved fields with their
        // ids in the order sent, so index 1 is TestCertNo.
        List<FormFieldDTO> fields = formFieldServiceInterface.entryFields(addFields);

        FieldValidRuleDTO rule = new FieldValidRuleDTO();
        rule.setFieldId(fields.get(1).getId());
        rule.setSort(1);
        rule.setType("regex");
        // The escaped Java string reaches the service as \d{6}, six digits.
        rule.setValue("\\d{6}");
        rule.setMessage("证件号须为6位数字");
        EntryFieldValidRuleCommand addRules = new EntryFieldValidRuleCommand();
        addRules.setItems(Collections.singletonList(rule));
        formFieldServiceInterface.entryRules(addRules);

        CreateFormCommand createForm = new CreateFormCommand();
        createForm.setTemplateId(templateId);
        createForm.setName("test:form");
        Long formId = formDataServiceInterface.createForm(createForm).getId();
        EntryMergeFieldValueCommand merge = new EntryMergeFieldValueCommand();
        merge.setFormId(formId);
        // Each value refers to a field id, so the fields returned by entryFields must be used, not
        // the unsaved DTOs built above.
        merge.setFormFieldValues(Arrays.asList(value(formId, fields.get(0), name), value(formId, fields.get(1), certNo)));
        formDataServiceInterface.entryFieldMergeData(merge);
        return formId;
    }

    /**
     * The customCode also serves as the display name; the field's code and id are left for the
     * service to fill.
     */
    private static FormFieldDTO field(Long templateId, String customCode, int sort) {
        FormFieldDTO field = new FormFieldDTO();
        field.setTemplateId(templateId);
        field.setCustomCode(customCode);
        field.setName(customCode);
        field.setSort(sort);
        return field;
    }

    /**
     * Builds one value row that ties the form to a saved field's id.
     */
    private static FormFieldValueDTO value(Long formId, FormFieldDTO field, String value) {
        FormFieldValueDTO dto = new FormFieldValueDTO();
        dto.setFormId(formId);
        dto.setFieldId(field.getId());
        dto.setValue(value);
        return dto;
    }
}
