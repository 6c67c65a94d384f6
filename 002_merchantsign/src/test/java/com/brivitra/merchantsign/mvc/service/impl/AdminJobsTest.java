/*
 * Drives the private admin endpoints over HTTP and checks their effects in written files or in the
 * database. The fragment test posts one condition map, changes a few keys between calls, and reads
 * the XML each call writes into a temporary directory through item(). The channel template and
 * statistics tests write shared tables with no rollback, so they restore the changed priority or
 * delete their rows at the end. FormTemplateImport.ensure loads the quick sign template first
 * wherever a test needs pay channel 0.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.mvc.service.dto.ChannelTemplateDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignStatisticsDTO;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Template XML fragments, channel template admin and sign statistics.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AdminJobsTest extends ServiceTestSupport {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    public void regionAndCategoryFragmentsAreWrittenFromTheSeed() throws Exception {
        // A fresh temporary directory per run means files left by earlier runs cannot satisfy the
        // checks.
        File dir = Files.createTempDirectory("fragments").toFile();
        Map<String, Object> condition = new HashMap<>();
        condition.put("url", dir.getPath());
        condition.put("fileName", "regions");
        condition.put("type", 5);
        condition.put("levels", Arrays.asList(1, 2, 3));
        condition.put("prefix", "R");
        // The endpoint writes fileName.xml under url, here regions.xml, and answers true.
        assertTrue(rest.postForObject("/ms/private/get-region-item", condition, Boolean.class));
        File regions = new File(dir, "regions.xml");
        assertEquals("杭州市", item(regions, "customCode", "R6102", "displayValue"));
        assertEquals("R6101", item(regions, "customCode", "R6102", "pCostomCode"));
        // type 0: the common regions the channel's regions stand for
        condition.put("type", 0);
        // This call uses the same file name, so it overwrites regions.xml and the next check reads
        // the type 0 content.
        assertTrue(rest.postForObject("/ms/private/get-region-item", condition, Boolean.class));
        assertEquals("330106", item(regions, "customCode", "R6006", "value"));

        condition.put("type", 5);
        condition.put("autoPrefix", "AutoRegion");
        // The mapping call keys items by code and fills mappingCode from autoPrefix followed by a
        // number.
        assertTrue(rest.postForObject("/ms/private/get-region-item-mapping", condition, Boolean.class));
        assertEquals("AutoRegion6005", item(regions, "code", "R6102", "mappingCode"));

        condition.put("fileName", "mcc");
        condition.put("type", 1);
        condition.put("prefix", "M");
        // autoPrefix is dropped so it does not carry into the mcc call, which reuses the same map.
        condition.remove("autoPrefix");
        assertTrue(rest.postForObject("/ms/private/get-unionpay-mcc-item-mapping", condition, Boolean.class));
        File mcc = new File(dir, "mcc.xml");
        assertEquals("5814", item(mcc, "customCode", "M6203", "value"));
        assertEquals("M6202", item(mcc, "customCode", "M6203", "pCostomCode"));
        // Null here means the item exists but has no parent element; a missing item would instead
        // fail inside item().
        assertNull(item(mcc, "customCode", "M6201", "pCostomCode"));
    }

    @Test
    public void channelTemplatesAreListedAndUpdated() {
        FormTemplateImport.ensure(context, FormTemplateImport.QUICK_SIGN);
        ChannelTemplateDTO[] listed = rest.getForObject("/ms/channel/query-channel-template", ChannelTemplateDTO[].class);
        // The listing leaves out every template of pay channel value 0, even though the import
        // just made sure one exists.
        assertFalse(Arrays.stream(listed).anyMatch(t -> t.getPayChannel() != null && t.getPayChannel().value == 0));

        // Takes the first pay channel 0 row by id so the update command can copy its current
        // values and change only the priority.
        Map<String, Object> quick = jdbcTemplate.queryForMap(
                "SELECT id, form_template_id, enabled, pay_enabled, merchant_sign_priority, required "
                        + "FROM ms_channel_template WHERE pay_channel_id = 0 ORDER BY id LIMIT 1");
        Map<String, Object> command = new HashMap<>();
        command.put("id", quick.get("id"));
        // payChannel is sent as the enum constant's name.
        command.put("payChannel", "QUICK_MERCHANT_SIGN");
        command.put("templateId", quick.get("form_template_id"));
        command.put("enabled", quick.get("enabled"));
        command.put("payEnabled", quick.get("pay_enabled"));
        command.put("merchantSignPriority", 77);
        command.put("required", quick.get("required"));
        assertTrue(rest.postForObject("/ms/channel/update-channel-template", command, Boolean.class));
        assertEquals(77, (int) jdbcTemplate.queryForObject(
                "SELECT merchant_sign_priority FROM ms_channel_template WHERE id = ?", Integer.class, quick.get("id")));
        // Restores the original priority through the list endpoint, which also tests that
        // endpoint; the table is shared and not rolled back.
        command.put("merchantSignPriority", quick.get("merchant_sign_priority"));
        Map<String, Object> list = Collections.singletonMap("items", Collections.singletonList(command));
        assertTrue(rest.postForObject("/ms/channel/update-channel-template-list", list, Boolean.class));
        assertEquals(quick.get("merchant_sign_priority"), jdbcTemplate.queryForObject(
                "SELECT merchant_sign_priority FROM ms_channel_template WHERE id = ?", Integer.class, quick.get("id")));
    }

    @Test
    public void payChannelsAreThoseWithATemplate() {
        // list-pay-channel is served by MerchantSignServiceImpl, which joins the build with the onboarding flow
        FormTemplateImport.ensure(context, FormTemplateImport.QUICK_SIGN);
        List<Integer> payChannels = Arrays.asList(rest.postForObject("/ms/sign/list-pay-channel", null, Integer[].class));
        assertTrue(payChannels.contains(0));
    }

    @Test
    public void signsAreCountedPerDay() {
        // A random app id keeps these rows apart from other runs' rows.
        String appId = "t" + UUID.randomUUID().toString().substring(0, 8);
        String[] merchants = {appId + "_1", appId + "_2", appId + "_3"};
        // two signed, one failed
        byte[] statuses = {1, 1, 2};
        // Rows get sign_time NOW(), so they fall on today for the queries below.
        for (int i = 0; i < merchants.length; i++) {
            jdbcTemplate.update("INSERT INTO ms_merchant_sign (out_merchant_no, pay_channel, status, enabled, sign_time) "
                    + "VALUES (?, 0, ?, 1, NOW())", merchants[i], statuses[i]);
        }
        try {
            Map<String, Object> condition = new HashMap<>();
            condition.put("appId", appId);
            condition.put("queryDate", new Date());
            condition.put("outMerchantNos", Arrays.asList(merchants[0], merchants[2]));
            // With a merchant list, only the listed numbers count: the first is signed and the
            // third failed, so the count is 1.
            assertEquals(Long.valueOf(1), rest.postForObject("/ms/sign-statistics/query", condition,
                    MchSignStatisticsDTO.class).getSignCount());
            condition.remove("outMerchantNos");
            // Without the list, the app id selects all three rows, of which two are signed.
            assertEquals(Long.valueOf(2), rest.postForObject("/ms/sign-statistics/query", condition,
                    MchSignStatisticsDTO.class).getSignCount());
            Map<String, Object> range = new HashMap<>();
            range.put("appId", appId);
            // The range starts one day (86400000 ms) before now; only today has rows, so a single
            // day with count 2 comes back.
            range.put("startDate", new Date(System.currentTimeMillis() - 86400000L));
            range.put("endDate", new Date());
            MchSignStatisticsDTO[] days = rest.postForObject("/ms/sign-statistics/query-range", range,
                    MchSignStatisticsDTO[].class);
            assertEquals(1, days.length);
            assertEquals(Long.valueOf(2), days[0].getSignCount());
        } finally {
            // The backslash makes the underscore literal in LIKE, so only numbers that start with
            // appId and "_" are deleted.
            jdbcTemplate.update("DELETE FROM ms_merchant_sign WHERE out_merchant_no LIKE ?", appId + "\\_%");
        }
    }

    /**
     * The text of one child of the fragment's item whose key child has the given text.
     */
    @SuppressWarnings("unchecked")
    private static String item(File fragment, String key, String keyText, String child) throws DocumentException {
        // Returns the child text of the first item element under the root whose key child matches;
        // dom4j's elementText gives null for a missing child.
        for (Element item : (List<Element>) new SAXReader().read(fragment).getRootElement().elements("item")) {
            if (keyText.equals(item.elementText(key))) {
                return item.elementText(child);
            }
        }
        // Failing to find the key fails the test, so a null return always means the child is
        // missing, not the item.
        throw new AssertionError(keyText + " not in " + fragment);
    }
}
