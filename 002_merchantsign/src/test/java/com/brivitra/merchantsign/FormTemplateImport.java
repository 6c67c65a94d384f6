package com.brivitra.merchantsign;

import static org.junit.Assert.assertEquals;

import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.command.TemplateAddFieldCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormTemplateServiceInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Imports form template XMLs (form-templates/<channel>.xml) through the program's own import job,
 * POST /ms/sign-template/parse-form-xml, once per test JVM each. The quick-sign template goes
 * first, as channel templates map their fields onto it. Use: FormTemplateImport.ensure(context,
 * "form-templates/helipay.xml") in a test that extends ServiceTestSupport.
 * <p>
 * The form-service replacement starts empty in every test JVM, while ms_channel_template keeps
 * the rows of earlier runs; a template that such a row names is made again with the XML's first
 * field, so that the import updates it as it would in form-service.
 */
public final class FormTemplateImport {

    public static final String QUICK_SIGN = "form-templates/quick-sign.xml";

    private static final Set<String> IMPORTED = new HashSet<>();

    private FormTemplateImport() {
    }

    public static synchronized void ensure(ApplicationContext context, String resource) {
        // The quick-sign template is imported before any channel template, since channel templates
        // map their fields onto it.
        if (!QUICK_SIGN.equals(resource)) {
            ensure(context, QUICK_SIGN);
        }
        // IMPORTED lasts for the test JVM. The method is synchronized so that parallel tests do
        // not import the same XML twice.
        if (IMPORTED.contains(resource)) {
            return;
        }
        byte[] xml;
        Element form;
        try {
            // The bytes are read once, then parsed here and posted below.
            xml = FileCopyUtils.copyToByteArray(new ClassPathResource(resource).getInputStream());
            form = new SAXReader().read(new ByteArrayInputStream(xml)).getRootElement();
        } catch (IOException | DocumentException e) {
            throw new IllegalStateException(resource, e);
        }
        // The channel's oldest row, with the lowest id, names the template. A missing payChannelId
        // attribute throws NumberFormatException.
        List<Long> templateIds = context.getBean(JdbcTemplate.class).queryForList(
                "SELECT form_template_id FROM ms_channel_template WHERE pay_channel_id = ? ORDER BY id LIMIT 1",
                Long.class, Integer.valueOf(form.attributeValue("payChannelId")));
        FormTemplateServiceInterface templates = context.getBean(FormTemplateServiceInterface.class);
        // The template is made again only when a row names it and the form-service replacement
        // lacks it.
        if (!templateIds.isEmpty() && templates.get(templateIds.get(0)) == null) {
            CreateFormTemplateCommand template = new CreateFormTemplateCommand();
            template.setId(templateIds.get(0));
            templates.create(template);
            FormFieldDTO field = new FormFieldDTO();
            field.setTemplateId(template.getId());
            field.setCode(UUID.randomUUID().toString());
            field.setSort(1);
            // The first column's customCode is used, so the import updates this field rather than
            // adding a new one.
            field.setCustomCode(form.element("columns").element("column").attributeValue("customCode"));
            TemplateAddFieldCommand fields = new TemplateAddFieldCommand();
            fields.setFields(Collections.singletonList(field));
            context.getBean(FormFieldServiceInterface.class).entryFields(fields);
        }
        // The import answers "true". Anything else fails the test with the resource name as the
        // message.
        assertEquals(resource, "true", post(context.getBean(TestRestTemplate.class), resource, xml));
        // A resource is marked only after success, so a failed import is retried by the next call.
        IMPORTED.add(resource);
    }

    /**
     * Posts an XML as the multipart part "file" and returns the answer's body: "true", or the
     * error Result as JSON.
     */
    public static String post(TestRestTemplate rest, String fileName, byte[] xml) {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name, and a part without one is not sent as a file upload.
        parts.add("file", new ByteArrayResource(xml) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        return rest.postForObject("/ms/sign-template/parse-form-xml", parts, String.class);
    }
}
