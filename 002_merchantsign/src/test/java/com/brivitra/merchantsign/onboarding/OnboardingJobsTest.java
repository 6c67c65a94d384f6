/*
 * Drives the onboarding flow through the service's HTTP endpoints: drafts, apply-entry, operator
 * config and audit for WEIXIN, status and result queries, entry-info updates, ISV switching,
 * merchant pay configuration and the Alipay authorisation callback. EntryRefusalsTest shares the
 * static builders draft and merchant and the QUICK_VALUES and WEIXIN_VALUES forms. Each test uses
 * a new out merchant number, and some insert rows through JDBC or insertSign to reach states
 * directly. Work that apply-entry does in the background is awaited with a fixed sleep or the
 * polling waitFor. Sign events are read back from the RocketMQ broker by message key.
 */
package com.brivitra.merchantsign.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.Test;
import org.springframework.web.util.UriComponentsBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mqevent.MqTopicConst;

/**
 * One short test a job of the onboarding flow, through the service's HTTP endpoints.
 */
public class OnboardingJobsTest extends OnboardingTestSupport {

    /** save-draft for quick sign: a draft with the quick-sign form's fields that the code reads. */
    static void saveQuickDraft(OnboardingTestSupport test, String out) {
        // Asserts that the save succeeded, so callers can rely on the draft existing.
        assertEquals("true", test.post("/ms/sign/save-draft", draft(PayChannelEnum.QUICK_MERCHANT_SIGN, out, QUICK_VALUES, false)));
    }

    /**
     * Quick-sign form values keyed by custom code, covering the fields that apply-entry reads for
     * quick sign.
     */
    static final String QUICK_VALUES = "{\"AutoMerchantType\":\"01\",\"AutoMerchantName\":\"小熊便利店\",\"AutoProvince\":\"330000\","
            + "\"AutoCity\":\"330100\",\"AutoDistrict\":\"330106\",\"AutoMcc1\":\"2000\",\"AutoMcc2\":\"2001\",\"AutoMcc3\":\"5499\","
            + "\"AutoPrincipalPerson\":\"张三\",\"AutoAuthorizedPersonCertNo\":\"330106199001011234\",\"AutoIdCardFront\":\"id-front\","
            + "\"AutoIdCardBack\":\"id-back\",\"AutoAccountType\":\"01\",\"AutoSettlementObject\":\"1\",\"AutoBankCertName\":\"李四\","
            + "\"AutoBankCardNo\":\"6222020200112233445\",\"AutoBranchName\":\"ICBC\",\"AutoBankBranchFullName\":\"中国工商银行股份有限公司杭州西湖支行\","
            + "\"AutoWeChatFee\":\"0.38\",\"AutoAliFee\":\"0.38\"}";

    /**
     * Minimal WEIXIN form; EntryRefusalsTest relies on its contact name and bank card fields being
     * present.
     */
    static final String WEIXIN_VALUES = "{\"wxMerchantName\":\"小熊便利店\",\"wxContactName\":\"张三\",\"wxBankCardNo\":\"6222020200112233445\"}";

    /**
     * The key is outMerchantNO with capital NO, as the sign endpoints read it, while the config
     * and callback bodies below use outMerchantNo; check asks save-draft to validate required
     * fields.
     */
    static Map<String, Object> draft(PayChannelEnum channel, String out, String json, boolean check) {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", channel);
        body.put("outMerchantNO", out);
        body.put("jsonContent", json);
        body.put("check", check);
        return body;
    }

    /**
     * Same body without form content; query-entry-status is called with a null channel to list
     * every channel of the merchant.
     */
    static Map<String, Object> merchant(PayChannelEnum channel, String out) {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", channel);
        body.put("outMerchantNO", out);
        return body;
    }

    /**
     * Body shared by wx-sign-config and wx-sign-audit: auditResult is null for config and a sign
     * status value for audit, and the sub-merchant number and app id are what later results
     * report.
     */
    private Map<String, Object> wx(String out, Byte auditResult) {
        Map<String, Object> body = new HashMap<>();
        body.put("outMerchantNo", out);
        body.put("auditResult", auditResult);
        body.put("subMerchantNo", "1600009999");
        body.put("attentionAppId", "wx00000000000000aa");
        return body;
    }

    private JSONObject result(PayChannelEnum channel, String out) {
        return postForObject("/ms/sign/query-entry-result", merchant(channel, out));
    }

    /** A WEIXIN merchant with a saved draft, applied and approved by the operator. */
    private String signedWeixinMerchant() throws Exception {
        String out = newOutMerchantNo("demo");
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, WEIXIN_VALUES, false)));
        assertEquals("true", post("/ms/sign/apply-entry", merchant(PayChannelEnum.WEIXIN, out)));
        // apply-entry answers at once and marks the record SIGNING on its own thread; the operator
        // acts after that
        Thread.sleep(1000);
        // The audit answer must carry a merchantNo, so a failed audit stops the helper here.
        assertNotNull(postForObject("/ms/sign/wx-sign-audit", wx(out, MchSignStatusEnum.SIGN_SUCCESS.value)).getString("merchantNo"));
        return out;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 200 ms, about 20 seconds, then asserts once more so that a
        // timeout fails the test instead of passing silently.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void saveDraftStoresTheQuickSignForm() {
        String out = newOutMerchantNo("demo");
        saveQuickDraft(this, out);
        JSONObject info = postForObject("/ms/sign/query-entry-info", merchant(PayChannelEnum.QUICK_MERCHANT_SIGN, out));
        Map<String, String> values = new HashMap<>();
        // Maps each field read back by custom code to check single values.
        info.getJSONArray("fieldDatas").forEach(f -> values.put(((JSONObject) f).getString("customCode"), ((JSONObject) f).getString("value")));
        assertEquals("小熊便利店", values.get("AutoMerchantName"));
        // the settlement account name follows the settlement object: 1 is the principal, whatever was entered
        assertEquals("张三", values.get("AutoBankCertName"));
    }

    @Test
    public void applyEntryStartsTheQuickSignChannelsAndRefreshFollowsThem() throws Exception {
        String out = newOutMerchantNo("demo");
        saveQuickDraft(this, out);
        assertEquals("true", post("/ms/sign/apply-entry", merchant(PayChannelEnum.QUICK_MERCHANT_SIGN, out)));
        // query-entry-status: the WEIXIN channel of the demo app appears, its request not yet at the channel (-1)
        waitFor(() -> postForObject("/ms/sign/query-entry-status", merchant(null, out)).getJSONArray("items").size() == 1);
        // Read again after waitFor has seen exactly one item.
        JSONObject item = postForObject("/ms/sign/query-entry-status", merchant(null, out)).getJSONArray("items").getJSONObject(0);
        assertEquals("WEIXIN", item.getString("payChannel"));
        assertEquals(-1, item.getIntValue("entryResult"));
        // query-entry-result: quick sign waits on its required WEIXIN channel, then follows it to success
        assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), result(PayChannelEnum.QUICK_MERCHANT_SIGN, out).getIntValue("entryResult"));
        // Auditing the WEIXIN record is what moves the quick sign from SIGNING to SIGN_SUCCESS on
        // the next query.
        postForObject("/ms/sign/wx-sign-audit", wx(out, MchSignStatusEnum.SIGN_SUCCESS.value));
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result(PayChannelEnum.QUICK_MERCHANT_SIGN, out).getIntValue("entryResult"));
    }

    @Test
    public void weixinGoesFromApplyThroughConfigAndAuditToSuccess() throws Exception {
        String out = newOutMerchantNo("demo");
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, WEIXIN_VALUES, false)));
        assertEquals("true", post("/ms/sign/apply-entry", merchant(PayChannelEnum.WEIXIN, out)));
        // apply-entry answers at once and marks the record SIGNING on its own thread; the operator
        // acts after that
        Thread.sleep(1000);
        // Config alone stores the sub-merchant number and app id but leaves the record SIGNING.
        assertEquals("true", post("/ms/sign/wx-sign-config", wx(out, null)));
        JSONObject signing = result(PayChannelEnum.WEIXIN, out);
        assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), signing.getIntValue("entryResult"));
        assertEquals("1600009999", signing.getString("subMerchantNo"));
        assertEquals("wx00000000000000aa", signing.getString("attentionAppId"));
        assertNotNull(postForObject("/ms/sign/wx-sign-audit", wx(out, MchSignStatusEnum.SIGN_SUCCESS.value)).getString("merchantNo"));
        JSONObject done = result(PayChannelEnum.WEIXIN, out);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), done.getIntValue("entryResult"));
        // signTime is expected once the audit has succeeded.
        assertNotNull(done.get("signTime"));
    }

    @Test
    public void updateEntryInfoChangesTheQuickSignForm() {
        String out = newOutMerchantNo("demo");
        saveQuickDraft(this, out);
        Map<String, Object> change = draft(PayChannelEnum.QUICK_MERCHANT_SIGN, out, "{\"AutoMerchantName\":\"大熊便利店\"}", false);
        // no channel has signed yet, so nothing is sent to a channel and the change is taken
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), postForObject("/ms/sign/update-entry-info", change).getIntValue("result"));
        // query-entry-info is read as raw text, so the check passes if the new name appears
        // anywhere in the answer.
        assertTrue(post("/ms/sign/query-entry-info", merchant(PayChannelEnum.QUICK_MERCHANT_SIGN, out)).contains("大熊便利店"));
    }

    @Test
    public void sendSmsCodeFansOutOverTheQuickSignChannels() {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", PayChannelEnum.QUICK_MERCHANT_SIGN);
        body.put("outMerchantNO", newOutMerchantNo("demo"));
        body.put("mobile", "13800000000");
        // no quick-sign channel sends SMS: each refusal is logged and no result comes back
        String answer = post("/ms/common/sms/send-code", body);
        // Passes when the body is empty or carries no error code, since no channel result is
        // expected.
        assertTrue(answer == null || !answer.contains("errCode"));
    }

    @Test
    public void searchMerchantSignInfoPagesTheAppsChannels() throws Exception {
        String out = signedWeixinMerchant();
        // a quick sign that succeeded is no channel of the page
        insertSign(out, PayChannelEnum.QUICK_MERCHANT_SIGN, MchSignStatusEnum.SIGN_SUCCESS, 1L);
        Map<String, Object> condition = new HashMap<>();
        condition.put("outMerchantNo", out);
        condition.put("pageNO", 1);
        condition.put("pageSize", 10);
        JSONObject page = postForObject("/ms/sign/search-merchant-sign-info", condition);
        // total counts channels, not records: the successful quick sign is left out, leaving only
        // WEIXIN.
        assertEquals(1, page.getIntValue("total"));
        JSONObject weixin = page.getJSONArray("items").getJSONObject(0);
        assertEquals("WEIXIN", weixin.getString("payChannelEnum"));
        // After the approved audit, WEIXIN reports status 1 and wxAuthStatus 1, with the
        // sub-merchant number sent by wx().
        assertEquals(1, weixin.getIntValue("status"));
        assertEquals(1, weixin.getIntValue("wxAuthStatus"));
        assertEquals("1600009999", weixin.getString("wxSubMerchantNo"));

        // a later page that is not full still reports all of the app's channels
        String app = newApp();
        // A new app with three enabled channels and a merchant without records; page 2 of size 2
        // holds one item while total still reports 3.
        jdbc.update("INSERT INTO ms_channel_agent (app_id, pay_channel_id, enabled) VALUES (?, 21, 1), (?, 22, 1), (?, 23, 1)", app, app, app);
        condition.put("outMerchantNo", newOutMerchantNo(app));
        condition.put("pageNO", 2);
        condition.put("pageSize", 2);
        page = postForObject("/ms/sign/search-merchant-sign-info", condition);
        assertEquals(3, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("items").size());
    }

    @Test
    public void switchIsvRebindsTheAppAndDropsResultsOfMerchantsStillSigning() {
        String app = newApp();
        String out = newOutMerchantNo(app);
        insertSign(out, PayChannelEnum.QUICK_MERCHANT_SIGN, MchSignStatusEnum.SIGNING, 1L);
        // insertSign returns the record id, used below to read back the enabled flag.
        long weixinId = insertSign(out, PayChannelEnum.WEIXIN, MchSignStatusEnum.SIGN_SUCCESS, 1L);
        // a merchant of another app whose id starts with this one's
        String other = newOutMerchantNo(app + "1");
        // The other app's id starts with this app's id, so matching merchants by app prefix alone
        // would also catch it; its WEIXIN record must stay enabled.
        insertSign(other, PayChannelEnum.QUICK_MERCHANT_SIGN, MchSignStatusEnum.SIGNING, 1L);
        long otherWeixinId = insertSign(other, PayChannelEnum.WEIXIN, MchSignStatusEnum.SIGN_SUCCESS, 1L);
        // The app is bound to ISV 1 on channel 25 before the switch to ISV 2.
        jdbc.update("INSERT INTO ms_app_isv (app_id, pay_channel_id, isv_id, enabled) VALUES (?, 25, 1, 1)", app);
        Map<String, Object> command = new HashMap<>();
        command.put("appId", app);
        Map<String, Object> map = new HashMap<>();
        map.put("payChannelId", 25);
        map.put("isvId", 2);
        command.put("channelMapIsvCommands", java.util.Collections.singletonList(map));
        assertEquals("true", post("/ms/sign/switch-isv", command));
        assertEquals(2L, (long) jdbc.queryForObject("SELECT isv_id FROM ms_app_isv WHERE app_id = ? AND enabled = 1", Long.class, app));
        // The merchant whose quick sign is still SIGNING loses its successful WEIXIN record, which
        // is now disabled.
        assertEquals(0, ((Number) sign(weixinId).get("enabled")).intValue());
        assertEquals(1, ((Number) sign(otherWeixinId).get("enabled")).intValue());
    }

    @Test
    public void merchantConfigRoutesPaymentsOfSignedChannels() throws Exception {
        String out = signedWeixinMerchant();
        Map<String, Object> condition = new HashMap<>();
        condition.put("outMerchantNo", out);
        // Only channels with a successful record are listed as valid, and the signed WEIXIN
        // merchant yields this one id.
        assertEquals("[25]", postForObject("/ms/merchant-config/get-valid-pay-channel", condition).getJSONArray("payChannelIds").toJSONString());
        Map<String, Object> item = new HashMap<>();
        item.put("payType", 1);
        item.put("payEntry", 2);
        item.put("payChannelId", 25);
        Map<String, Object> command = new HashMap<>(condition);
        command.put("items", java.util.Collections.singletonList(item));
        // The configuration read back must resolve payType 1 and payEntry 2 into the display names
        // asserted below.
        assertEquals("true", post("/ms/merchant-config/configuration-pay-product", command));
        JSONArray configs = postForObject("/ms/merchant-config/get-merchant-pay-config", condition).getJSONArray("channelConfigDTOList");
        assertEquals(1, configs.size());
        assertEquals("微信", configs.getJSONObject(0).getString("payEntryName"));
        assertEquals("扫码支付", configs.getJSONObject(0).getString("payTypeName"));
        Map<String, Object> app = new HashMap<>();
        app.put("appId", "demo");
        JSONObject payConfig = postForObject("/ms/merchant-config/get-pay-config", app);
        assertEquals("[25]", payConfig.getJSONArray("payChannelList").toJSONString());
        // get-pay-config covers the whole demo app, so configs is only checked to have at least
        // three entries.
        assertTrue(payConfig.getJSONArray("configs").size() >= 3);
    }

    @Test
    public void alipayCallbackStoresTheTokenAndSendsTheSignEvent() throws Exception {
        String out = newOutMerchantNo("demo");
        Map<String, Object> command = new HashMap<>();
        command.put("outMerchantNo", out);
        command.put("callBackUrl", "http://app.example/ali-signed");
        String authUrl = postForObject("/ms/sign/get-ali-auth", command).getString("authUrl");
        // The auth URL must carry the configured Alipay app id.
        assertTrue(authUrl.contains("app_id=2021000000000001"));
        // the merchant authorises the app on the Alipay stand-in, which hands back a code
        HttpURLConnection authorise = (HttpURLConnection) new URL(OUTSIDE_URL + "/alipay/oauth2/appToAppAuth.htm?"
                + new URL(authUrl).getQuery()).openConnection();
        // Redirects are not followed, so the Location header can be read and its app_auth_code
        // query parameter taken as the code.
        authorise.setInstanceFollowRedirects(false);
        String code = UriComponentsBuilder.fromUriString(authorise.getHeaderField("Location")).build().getQueryParams().getFirst("app_auth_code");
        Map<String, Object> callBack = new HashMap<>();
        callBack.put("outMerchantNo", out);
        callBack.put("appAuthCode", code);
        assertEquals("true", post("/ms/sign/ali-auth-call-back", callBack));

        // After the callback, the ALIPAY record is SIGN_SUCCESS, and its channel merchant number
        // equals the app auth token stored in its data.
        Map<String, Object> row = enabledSign(out, PayChannelEnum.ALIPAY);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), status(row));
        assertTrue(((String) row.get("channel_merchant_no")).startsWith("202"));
        assertEquals(row.get("channel_merchant_no"), JSON.parseObject((String) row.get("data")).getString("appAuthToken"));
        // The event body is UTF-8 JSON and carries the callback URL given to get-ali-auth.
        JSONObject event = JSON.parseObject(new String(signEvent(out).getBody(), "UTF-8"));
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), event.getIntValue("signStatus"));
        assertEquals("ALIPAY", event.getString("payChannelEnum"));
        assertEquals("http://app.example/ali-signed", event.getString("callBackUrl"));

        // the same code a second time is refused by Alipay: the record and a new event say so
        assertEquals("true", post("/ms/sign/ali-auth-call-back", callBack));
        // The record turns to SIGN_FAILURE, while its data column is still non-empty.
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(enabledSign(out, PayChannelEnum.ALIPAY)));
        assertFalse(((String) enabledSign(out, PayChannelEnum.ALIPAY).get("data")).isEmpty());
    }

    /** The sign event with this merchant's key, read back from the broker. */
    private MessageExt signEvent(String out) throws Exception {
        // A producer is used here only for its queryMessage lookup by key; the group name includes
        // the merchant number, so each call starts its own instance.
        DefaultMQProducer admin = new DefaultMQProducer("test-admin-" + out);
        admin.setNamesrvAddr(System.getProperty("rocketmq.name-server"));
        admin.start();
        try {
            // Up to 50 tries at 200 ms; a query that throws is treated as not yet indexed and
            // retried.
            for (int i = 0; i < 50; i++) {
                try {
                    // Searches the whole time range for up to 10 messages with this key and
                    // returns the first one found.
                    java.util.List<MessageExt> found = admin.queryMessage(MqTopicConst.SIGN_TOPIC, out, 10, 0, Long.MAX_VALUE).getMessageList();
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                } catch (Exception notYetIndexed) {
                    // the broker indexes keys shortly after the message is stored
                }
                Thread.sleep(200);
            }
            throw new AssertionError("no sign event for " + out + " on the broker");
        } finally {
            // Shut down in finally, so neither a found message nor a timeout leaves the producer
            // running.
            admin.shutdown();
        }
    }
}
