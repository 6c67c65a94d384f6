package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.FuiouConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouSendUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouSignUtil;
import com.brivitra.merchantsign.onboarding.OnboardingTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * One short test a job of the Fuiou channel (FUIOUPAY) through the service's HTTP endpoints, with
 * the Fuiou gateway stand-in behind it: apply-entry runs the workflow (register, contract, images,
 * WeChat configuration), refresh checks WeChat payment with the wxPreCreate probe,
 * update-entry-info sends a change.
 */
public class FuiouJobsTest extends OnboardingTestSupport {

    /** A merchant that apply-entry took through the whole workflow, shared by the refresh and change tests. */
    private static String configured;

    @Autowired
    private ApplicationContext context;
    @Autowired
    private FuiouSignService signService;
    @Autowired
    private IsvSignService isvSignService;
    @Autowired
    private MsMerchantSignService msMerchantSignService;
    @Autowired
    private ProcessEngine processEngine;

    @Before
    public void importFuiouTemplateAndTakeOwnTimers() {
        FormTemplateImport.ensure(context, "form-templates/fuiou.xml");
        // Test JVMs of other branches may share this database and its Activiti job tables: this
        // engine looks for due timers every 100 ms (not every 10 s) so that it takes its own.
        ((ProcessEngineConfigurationImpl) processEngine.getProcessEngineConfiguration()).getAsyncExecutor()
                .setDefaultTimerJobAcquireWaitTimeInMillis(100);
    }

    private static Map<String, Object> body(String out, String json) {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", PayChannelEnum.FUIOUPAY);
        body.put("outMerchantNO", out);
        body.put("jsonContent", json);
        return body;
    }

    /** Upload, save-draft and apply-entry: the ID card photo goes up first, the form names its key. */
    private String apply(String acntNo) {
        String out = newOutMerchantNo("demo");
        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        upload.add("file", new ByteArrayResource(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}) {
            @Override
            public String getFilename() {
                return "front.png";
            }
        });
        upload.add("payChannelEnum", "FUIOUPAY");
        upload.add("outMerchantNO", out);
        upload.add("customCode", "FuiouIdCardFront");
        upload.add("fileTypeEnum", "IMG");
        String key = rest.postForObject("/ms/common/file/upload", upload, JSONObject.class).getString("key");
        String values = "{\"FuiouMerchantType\":\"03\",\"FuiouMchntName\":\"富友测试" + out.substring(5) + "\",\"FuiouBussAuthNum\":\"91330106MA2AAAAA0X\","
                + "\"FuiouBusiness\":\"5499\",\"FuiouCityCd\":\"330100\",\"FuiouCountyCd\":\"330106\",\"FuiouArtifNm\":\"张三\","
                + "\"FuiouCertifId\":\"330106199001011234\",\"FuiouIdCardFront\":\"" + key + "\",\"FuiouAcntType\":\"1\",\"FuiouAcntArtifFlag\":\"1\","
                + "\"FuiouAcntNo\":\"" + acntNo + "\",\"FuiouIssBankNm\":\"中国工商银行股份有限公司杭州西湖支行\",\"FuiouContactMobile\":\"13800000000\","
                + "\"FuiouWxSetFee\":\"M0038\",\"FuiouAliSetFee\":\"M0038\"}";
        assertEquals("true", post("/ms/sign/save-draft", body(out, values)));
        assertEquals("true", post("/ms/sign/apply-entry", body(out, null)));
        return out;
    }

    /** Waits for the workflow to leave SIGNING, at most three minutes (it waits 40 s for Fuiou). */
    private Map<String, Object> settled(String out) throws InterruptedException {
        for (int i = 0; i < 180; i++) {
            Map<String, Object> sign = enabledSign(out, PayChannelEnum.FUIOUPAY);
            if (status(sign) != MchSignStatusEnum.SIGNING.value) {
                return sign;
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("the Fuiou workflow of " + out + " did not end");
    }

    private synchronized String configuredMerchant() throws InterruptedException {
        if (configured == null) {
            String out = apply("6222020200112233445");
            Map<String, Object> sign = settled(out);
            assertEquals(sign.get("last_fail_reason") + "", MchSignStatusEnum.SIGN_WX.value.intValue(), status(sign));
            assertTrue(((String) sign.get("channel_merchant_no")).startsWith("0002900F"));
            assertTrue(((String) sign.get("data")).contains("merchantNo"));
            // signed on entering WeChat review; Fuiou was sent the category seeded for a company in 5499
            assertNotNull(sign.get("sign_time"));
            FuiouPayIsv isv = isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.FUIOUPAY);
            Map<String, String> req = new HashMap<>();
            req.put("ins_cd", isv.getInsCd());
            req.put("mchnt_cd", (String) sign.get("channel_merchant_no"));
            req.put("sign", FuiouSignUtil.getSign(req, isv));
            assertEquals("282", FuiouSendUtil.doJsonRequestAndRetResult(FuiouConstant.API_URL, "getMchntInfAndConfig", req, Map.class).get("business"));
            // the audit query that the workflow sends before the WeChat configuration is answered
            assertTrue(signService.chnlMchntGet(null, isv, msMerchantSignService.get(out, PayChannelEnum.FUIOUPAY)));
            configured = out;
        }
        return configured;
    }

    @Test
    public void applyEntryRunsTheWorkflowToWechatReview() throws Exception {
        configuredMerchant();
    }

    @Test
    public void applyEntryRefusedByFuiouEndsInFailureWithItsMessage() throws Exception {
        String out = apply("");
        Map<String, Object> sign = settled(out);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(sign));
        assertEquals("富友信息登记失败:acnt_no不能为空", sign.get("last_fail_reason"));
    }

    @Test
    public void queryEntryResultChecksWechatPayAndReportsSuccess() throws Exception {
        JSONObject result = postForObject("/ms/sign/query-entry-result", body(configuredMerchant(), null));
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result.getIntValue("entryResult"));
        assertTrue(result.getString("subMerchantNo").matches("\\d{10}"));
    }

    @Test
    public void updateEntryInfoSendsTheChangeToFuiou() throws Exception {
        String out = configuredMerchant();
        JSONObject result = postForObject("/ms/sign/update-entry-info", body(out, "{\"FuiouContactMobile\":\"13900000000\"}"));
        assertEquals(1, result.getIntValue("result"));
        assertEquals("13900000000", signService.getMchntInfAndConfig(isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.FUIOUPAY),
                msMerchantSignService.get(out, PayChannelEnum.FUIOUPAY)).getContactMobile());
    }
}
