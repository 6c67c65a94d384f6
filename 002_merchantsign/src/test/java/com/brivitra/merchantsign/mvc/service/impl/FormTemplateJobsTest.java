/*
 * Exercises the sign template endpoints. Reading a template caches the built tree in Redis, and
 * the tests also clear and replace that cache, import template XML and map region codes to a
 * channel's values. Each test starts with the quick sign template imported. Tests that read it
 * through getTemplate clear the cache before or after, because a value left in Redis is served as
 * is to later reads. Imports go through FormTemplateImport, and the error test parses its reply as
 * JSON; the region test deletes its channel 98 rows itself because nothing is rolled back.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldItemDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignPageDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignTemplateDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.TransitionRegionDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.FileCopyUtils;

/**
 * Get template and clear-template-cache, import template XML, transition region.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class FormTemplateJobsTest extends ServiceTestSupport {

    /**
     * The key under which the type 1 read of template 1 is cached, as the tests' reads and clears
     * show.
     */
    private static final String APP_KEY = "SIGN_FORM_1_1";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApplicationContext context;

    /**
     * Chosen by bean name and typed Object to Object, so a cached entry reads back as a
     * MchSignTemplateDTO that can be edited.
     */
    @Autowired
    @Qualifier("redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Runs before every test so template 1 on pay channel 0 exists whatever order the tests run
     * in.
     */
    @Before
    public void importQuickSign() {
        FormTemplateImport.ensure(context, FormTemplateImport.QUICK_SIGN);
    }

    @Test
    public void importedTemplateIsReadBackThenFromRedis() {
        // Clearing first makes this read build the template instead of returning a cached copy.
        clearCache((byte) 1);
        MchSignTemplateDTO template = getTemplate((byte) 1);
        assertEquals(Long.valueOf(1), template.getId());
        assertEquals("[商户信息, 法人信息, 结算信息, 费率信息]",
                template.getPages().stream().map(MchSignPageDTO::getDisplayName).collect(Collectors.toList()).toString());

        // If an edit to the cached copy shows up on the next read, that read was served from
        // Redis.
        MchSignTemplateDTO cached = (MchSignTemplateDTO) redisTemplate.opsForValue().get(APP_KEY);
        cached.getPages().get(0).setDisplayName("cached");
        redisTemplate.opsForValue().set(APP_KEY, cached);
        try {
            assertEquals("cached", getTemplate((byte) 1).getPages().get(0).getDisplayName());
        } finally {
            // The edited copy is removed even if the check fails, so later reads see the real page
            // names.
            clearCache((byte) 1);
        }
    }

    @Test
    public void importingATemplateAgainDropsItsCachedCopy() throws IOException {
        String weixin = "form-templates/weixin.xml";
        FormTemplateImport.ensure(context, weixin);
        Map<String, Object> condition = new HashMap<>();
        condition.put("payChannelId", 25);
        condition.put("templateType", 1);
        MchSignTemplateDTO template = rest.postForObject("/ms/sign-template/get", condition, MchSignTemplateDTO.class);
        // For type 1 the template is cached under SIGN_FORM_1_ plus its id, and an edited copy is
        // planted there.
        String key = "SIGN_FORM_1_" + template.getId();
        template.getPages().get(0).setDisplayName("cached");
        redisTemplate.opsForValue().set(key, template);
        // Reposting the same XML must answer "true" and delete that key, so the next read rebuilds
        // the page names.
        assertEquals("true", FormTemplateImport.post(rest, "weixin.xml",
                FileCopyUtils.copyToByteArray(new ClassPathResource(weixin).getInputStream())));
        assertFalse(redisTemplate.hasKey(key));
        assertNotEquals("cached", rest.postForObject("/ms/sign-template/get", condition, MchSignTemplateDTO.class)
                .getPages().get(0).getDisplayName());
    }

    @Test
    public void templateTreeIsBuiltFromTheXml() {
        // Starts from an empty cache so the tree is built afresh.
        clearCache((byte) 1);
        MchSignPageDTO merchantPage = getTemplate((byte) 1).getPages().get(0);
        Map<String, MchSignFieldDTO> fields = byName(merchantPage.getFields());
        // combined fields become one field whose options form a tree across the fields
        MchSignFieldDTO region = fields.get("省市区");
        assertEquals("所在地区", region.getDisplayName());
        // The combined field lists its three member fields as metadata, and its items nest
        // province, city and district: the first leaf under the first province is 110101.
        assertEquals("[AutoProvince, AutoCity, AutoDistrict]", region.getMetadata().toString());
        MchSignFieldItemDTO beijing = region.getItems().get(0);
        assertEquals("北京市", beijing.getDisplayValue());
        assertEquals("110101", beijing.getChildren().get(0).getChildren().get(0).getValue());
        assertEquals("[北京市, 浙江省]", region.getItems().stream().map(MchSignFieldItemDTO::getDisplayValue)
                .collect(Collectors.toList()).toString());
        // plain fields keep their options, rules and the modify ban of the XML
        MchSignFieldDTO merchantType = fields.get("AutoMerchantType");
        assertEquals("SelectItem", merchantType.getComponentType());
        assertEquals(3, merchantType.getItems().size());
        // The modify ban set in the XML comes through as canModify false.
        assertFalse(merchantType.getCanModify());
        MchSignFieldDTO merchantName = fields.get("AutoMerchantName");
        assertTrue(merchantName.getCanModify());
        // Index 1 is the second rule in the XML, so reordering the rules breaks this check.
        assertEquals("maxLength", merchantName.getValidRules().get(1).getType());
        assertEquals("50", merchantName.getValidRules().get(1).getValue());
        // groups carry their own fields; picture fields get the upload and recognition addresses
        Map<String, MchSignFieldDTO> licence = byName(merchantPage.getGroups().get(0).getFields());
        assertEquals("证照信息", merchantPage.getGroups().get(0).getDisplayName());
        assertEquals("/merchant-sign/upload-file", licence.get("AutoLicensePic").getUploadUrl());
        assertEquals("/merchant-sign/ai/img/detection", licence.get("AutoLicensePic").getAiUrl());
        // the WEB template has only the WEB pages, with the WEB component types
        MchSignTemplateDTO web = getTemplate((byte) 2);
        assertEquals(1, web.getPages().size());
        assertEquals(2, web.getPages().get(0).getFields().size());
    }

    @Test
    public void cacheKeysFollowTheTemplateType() {
        // A read with no type caches under SIGN_FORM_1, separate from the typed key.
        getTemplateWithoutType();
        assertTrue(redisTemplate.hasKey("SIGN_FORM_1"));
        getTemplate((byte) 1);
        // The first clear deletes the typed key and returns true while the untyped entry stays; a
        // second clear finds nothing and returns false.
        assertTrue(clearCache((byte) 1));
        assertFalse(redisTemplate.hasKey(APP_KEY));
        assertTrue(redisTemplate.hasKey("SIGN_FORM_1"));
        assertFalse(clearCache((byte) 1));
    }

    @Test
    public void importErrorsAreTheCodesOwn() throws IOException {
        // An unclosed document fails to parse and reports error code 00000001.
        assertEquals("00000001", importError("<form payChannelId=\"97\"><columns>").get("errCode"));
        assertEquals("表单xml模板异常，请按照模板导入",
                importError("<form payChannelId=\"97\"><pages/></form>").get("errMessage"));
        assertEquals("XML支付通道ID（payChannelId）格式有误",
                importError("<form payChannelId=\"x\"><columns/><pages/></form>").get("errMessage"));
        // A page that names a field missing from columns is rejected, with the field's name in the
        // message.
        assertEquals("页面无此字段：T97Unknown", importError("<form payChannelId=\"97\"><columns>"
                + "<column customCode=\"T97Name\"><name>名称</name></column></columns>"
                + "<pages><page name=\"p\"><fields><field>T97Unknown</field></fields></page></pages></form>")
                .get("errMessage"));
        // None of the bad imports on channel 97 leaves a channel template behind.
        assertEquals(0, (int) jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM ms_channel_template WHERE pay_channel_id = 97", Integer.class));
        Map<String, Object> condition = new HashMap<>();
        condition.put("payChannelId", 99);
        // Channel 99 has no template, so the read answers with an error message.
        assertEquals("payChannel is null",
                rest.postForObject("/ms/sign-template/get", condition, Map.class).get("errMessage"));
    }

    @Test
    public void regionValuesTurnIntoTheChannelsValues() {
        try {
            FormTemplateImport.ensure(context, "form-templates/region-mapping-test.xml");
            Map<String, Object> condition = new HashMap<>();
            condition.put("payChannelId", 98);
            condition.put("province", "110000");
            condition.put("city", "110100");
            condition.put("dis", "110101");
            TransitionRegionDTO region = rest.postForObject("/ms/sign-template/transition_region", condition,
                    TransitionRegionDTO.class);
            // Province and city map to the channel's codes, while the district comes back null.
            assertEquals("BJ", region.getProvince());
            assertEquals("BJ01", region.getCity());
            assertNull(region.getDis());
        } finally {
            // Item and field configs are deleted before the templates because both find their rows
            // through the templates' ids; deleting the templates first would leave them orphaned.
            jdbcTemplate.update("DELETE FROM ms_sign_field_item_config WHERE channel_template_id IN "
                    + "(SELECT id FROM ms_channel_template WHERE pay_channel_id = 98)");
            jdbcTemplate.update("DELETE FROM ms_sign_field_config WHERE channel_template_id IN "
                    + "(SELECT id FROM ms_channel_template WHERE pay_channel_id = 98)");
            jdbcTemplate.update("DELETE FROM ms_channel_template WHERE pay_channel_id = 98");
        }
    }

    /**
     * Reads pay channel 0 with the given type and returns whatever the service answers, cached or
     * freshly built.
     */
    private MchSignTemplateDTO getTemplate(byte templateType) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("payChannelId", 0);
        condition.put("templateType", templateType);
        return rest.postForObject("/ms/sign-template/get", condition, MchSignTemplateDTO.class);
    }

    /**
     * Only the cache entry this read leaves matters, so the reply is dropped.
     */
    private void getTemplateWithoutType() {
        Map<String, Object> condition = new HashMap<>();
        condition.put("payChannelId", 0);
        rest.postForObject("/ms/sign-template/get", condition, MchSignTemplateDTO.class);
    }

    /**
     * Clears template 1 of the given type; the reply tells whether a cached entry was deleted.
     */
    private boolean clearCache(byte templateType) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("templateId", 1);
        condition.put("templateType", templateType);
        return rest.postForObject("/ms/private/clear-template-cache", condition, Boolean.class);
    }

    /**
     * The import reply is JSON text, and parsing it gives the errCode and errMessage keys.
     */
    private Map<?, ?> importError(String xml) throws IOException {
        return new ObjectMapper().readValue(
                FormTemplateImport.post(rest, "bad.xml", xml.getBytes(StandardCharsets.UTF_8)), Map.class);
    }

    /**
     * toMap throws on two fields with the same name, so duplicate names in a page fail the test.
     */
    private static Map<String, MchSignFieldDTO> byName(List<MchSignFieldDTO> fields) {
        return fields.stream().collect(Collectors.toMap(MchSignFieldDTO::getName, f -> f));
    }
}
