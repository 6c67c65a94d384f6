/*
 * End-to-end tests over HTTP for the MYBANK channel against the outside gateway server. Each test
 * drafts a fresh merchant from form(), a complete field set, altered per test. apply then calls
 * apply-entry and polls the enabled sign record for up to 15 seconds, until a sign number appears
 * or the status turns to failure. The tests cover the signed path, including the workflow's own
 * copy of the record read from the workflow engine's history, a refused entry, a modify, a photo
 * upload and the SMS code; the template import runs before each.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.activiti.engine.HistoryService;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.onboarding.OnboardingTestSupport;

/**
 * The Mybank jobs through HTTP, against the outside-server's Mybank stand-in: apply-entry and
 * refresh, a refused entry, modify, photo upload and the SMS code.
 */
public class MybankJobsTest extends OnboardingTestSupport {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private HistoryService historyService;

    @Before
    public void importMybankTemplate() {
        FormTemplateImport.ensure(context, "form-templates/mybank.xml");
    }

    @Test
    public void appliedMerchantIsSignedAndRefreshShowsIt() throws Exception {
        // One second earlier gives the history query's startedAfter slack, so the process started
        // by apply is not missed.
        Date started = new Date(System.currentTimeMillis() - 1000);
        String outMerchantNo = apply(form());
        // Right after apply the record has a sign number but is still SIGNING; the refresh below
        // turns it to success.
        assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), status(enabledSign(outMerchantNo, PayChannelEnum.MYBANK)));

        JSONObject result = postForObject("/ms/sign/query-entry-result", merchant(outMerchantNo));
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result.getIntValue("entryResult"));
        Map<String, Object> sign = enabledSign(outMerchantNo, PayChannelEnum.MYBANK);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), status(sign));
        // The channel merchant number the gateway assigns starts with "2268".
        assertTrue(((String) sign.get("channel_merchant_no")).startsWith("2268"));

        // the workflow's query step, waiting on its timer, sees the sign number the sign step saved
        AutoMsMerchantSign inWorkflow = historyService.createHistoricProcessInstanceQuery().processDefinitionKey("mybankMerchantSign")
                .startedAfter(started).list().stream()
                .map(p -> (AutoMsMerchantSign) historyService.createHistoricVariableInstanceQuery().processInstanceId(p.getId())
                        .variableName("outMerchantNo").singleResult().getValue())
                .filter(m -> outMerchantNo.equals(m.getOutMerchantNo())).findFirst().get();
        // findFirst().get() throws if no process for this merchant was found in history.
        assertEquals(sign.get("sign_no"), inWorkflow.getSignNo());
    }

    @Test
    public void refusedEntryEndsInSignFailureWithTheMappedReason() throws Exception {
        Map<String, String> form = form();
        // Without MerchantName the gateway refuses the entry; apply still asserts a sign number,
        // so the sign step must save one before the refusal.
        form.remove("MerchantName");
        String outMerchantNo = apply(form);
        Map<String, Object> sign = enabledSign(outMerchantNo, PayChannelEnum.MYBANK);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(sign));
        // The gateway's answer is mapped to this reason text, and the refresh below reports the
        // same text.
        assertEquals("报文参数错误", sign.get("last_fail_reason"));

        JSONObject result = postForObject("/ms/sign/query-entry-result", merchant(outMerchantNo));
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), result.getIntValue("entryResult"));
        assertEquals("报文参数错误", result.getString("failMsg"));
    }

    @Test
    public void modifyReachesTheGateway() throws Exception {
        String outMerchantNo = apply(form());
        // The refresh first brings the record to success before the modify.
        postForObject("/ms/sign/query-entry-result", merchant(outMerchantNo));
        Map<String, Object> command = merchant(outMerchantNo);
        // one of the two fees changes alone
        command.put("jsonContent", "{\"Alias\":\"新简称\",\"WeChatFee\":\"0.003\"}");
        JSONObject result = postForObject("/ms/sign/update-entry-info", command);
        // 1 with no failMsg is the answer for a change the gateway accepts.
        assertEquals(1, result.getIntValue("result"));
        assertEquals(null, result.getString("failMsg"));
    }

    @Test
    public void uploadedPhotoIsStoredAtTheGateway() {
        String outMerchantNo = draft(form());
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename of its own, so the override names the part with a .jpg
        // ending.
        parts.add("file", new ByteArrayResource(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}) {
            @Override
            public String getFilename() {
                return "id-front.jpg";
            }
        });
        parts.add("payChannelEnum", "MYBANK");
        parts.add("outMerchantNO", outMerchantNo);
        parts.add("customCode", "CertPhotoA");
        parts.add("fileTypeEnum", "IMG");
        JSONObject file = JSON.parseObject(rest.postForObject("/ms/common/file/upload", parts, String.class));
        // The stored key carries the gateway's photo prefix and keeps the .jpg of the uploaded
        // name; the whole answer is the failure message.
        assertTrue(file.toJSONString(), file.getString("key").startsWith("mybank/photo/"));
        assertTrue(file.getString("key").endsWith(".jpg"));
    }

    @Test
    public void smsCodeIsSentAndAnEmptyMobileRefused() {
        String outMerchantNo = draft(form());
        Map<String, Object> command = merchant(outMerchantNo);
        command.put("mobile", "13800000000");
        assertTrue(postForObject("/ms/common/sms/send-code", command).getBooleanValue("sendResult"));

        command.put("mobile", "");
        JSONObject refused = postForObject("/ms/common/sms/send-code", command);
        assertFalse(refused.getBooleanValue("sendResult"));
        // The refusal code comes back as msg with sendResult false.
        assertEquals("SGW13012", refused.getString("msg"));
    }

    /** A complete Mybank form. */
    static Map<String, String> form() {
        // LinkedHashMap keeps the fields in insertion order in the JSON; each call returns a new
        // map, so a test may remove or change entries freely.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("MerchantName", "测试网商商户");
        form.put("MerchantType", "02");
        form.put("DealType", "01");
        form.put("SettleMode", "01");
        form.put("Mcc", "2015050700000000");
        form.put("TradeTypeList", "01,02");
        form.put("PayChannelList", "01,02");
        form.put("Alias", "测试");
        form.put("ContactName", "张三");
        form.put("ContactMobile", "13800000000");
        form.put("Province", "330000");
        form.put("City", "330100");
        form.put("District", "330106");
        form.put("Address", "示例路1号");
        form.put("PrincipalPerson", "张三");
        form.put("PrincipalCertType", "01");
        form.put("PrincipalCertNo", "110101199001010000");
        form.put("PrincipalMobile", "13800000000");
        form.put("BussAuthNum", "91330100MA00000000");
        form.put("BankCardNo", "6222000000000000000");
        form.put("BankCertName", "张三");
        form.put("AccountType", "01");
        form.put("BranchName", "中国工商银行杭州分行");
        form.put("WeChatFee", "0.0038");
        form.put("AliFee", "0.0038");
        return form;
    }

    /** A new merchant of the demo app with a saved MYBANK draft. */
    private String draft(Map<String, String> form) {
        String outMerchantNo = newOutMerchantNo("demo");
        Map<String, Object> command = merchant(outMerchantNo);
        command.put("jsonContent", JSON.toJSONString(form));
        // save-draft answers the plain text "true".
        assertEquals("true", post("/ms/sign/save-draft", command));
        return outMerchantNo;
    }

    /** Drafts and applies, then waits for the sign request to be answered. */
    private String apply(Map<String, String> form) throws InterruptedException {
        String outMerchantNo = draft(form);
        assertEquals("true", post("/ms/sign/apply-entry", merchant(outMerchantNo)));
        // A 15-second deadline, polled every 300 ms.
        long deadline = System.currentTimeMillis() + 15000;
        Map<String, Object> sign = enabledSign(outMerchantNo, PayChannelEnum.MYBANK);
        // Stops on a sign number, a failed status or the deadline, whichever comes first.
        while (sign.get("sign_no") == null && status(sign) != MchSignStatusEnum.SIGN_FAILURE.value
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(300);
            sign = enabledSign(outMerchantNo, PayChannelEnum.MYBANK);
        }
        // A timeout without a sign number fails here, and so does a refusal saved without one.
        assertNotNull(sign.get("sign_no"));
        return outMerchantNo;
    }

    /**
     * payChannel is sent as the string "MYBANK", with outMerchantNO under its capital-O key.
     */
    private static Map<String, Object> merchant(String outMerchantNo) {
        Map<String, Object> command = new HashMap<>();
        command.put("outMerchantNO", outMerchantNo);
        command.put("payChannel", "MYBANK");
        return command;
    }
}
