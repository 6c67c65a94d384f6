/*
 * Drives the UnionPay merchant-sign flow end to end against the application started on a random
 * port, posting to its HTTP endpoints with TestRestTemplate and reading the ms_merchant_sign row
 * directly with JdbcTemplate. Each test makes a fresh merchant number, saves a draft and applies
 * through applied, then polls with waitFor because the workflow moves the row asynchronously. The
 * database and the gateway are shared by all tests, so the random merchant numbers are what keep
 * one test's rows apart from another's. Workflow and timer classes are also run directly in
 * places, to check their effect on rows the endpoints already produced.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.FileUploadDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.InternalMerchantSignServiceFactory;
import com.brivitra.merchantsign.mvc.service.impl.channel.VariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.constant.AduitStatusEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayMerchantQueryResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.task.TimerQueryMerchantModifyAduitStatusTask;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.workflow.UnionpayMerchantQueryDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.activiti.engine.delegate.DelegateExecution;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The UnionPay channel through the service's HTTP endpoints, with the stand-in gateway behind it:
 * apply-entry runs the workflow (register, audit by timer, query), refresh follows the record to
 * success, modify waits for the modification's audit, upload; then the audit and refusal rules.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UnionpayJobsTest extends ServiceTestSupport {

    /**
     * Form values of a complete draft. The failure cases come from blanking one value with
     * replace: an empty merchant name is refused at registration, an empty legal-person name is
     * rejected at audit.
     */
    private static final String VALUES = "{\"UnionPayMerchantType\":\"3\",\"UnionPayMerchantName\":\"小熊便利店\","
            + "\"UnionPayLawyerName\":\"张三\",\"UnionPayLawyerCertPhotoFront\":\"id-front\",\"UnionPayStoreHeadPhoto\":\"store\","
            + "\"UnionPaySettleAccountNo\":\"6222020200112233445\",\"UnionPayOpenBank\":\"ICBC\",\"UnionPayBankCardPhotoFront\":\"card\","
            + "\"UnionPayFeeRateWechatpay\":\"0.38\",\"UnionPayFeeRateAlipay\":\"0.38\",\"UnionPayBankCardRateLevel1\":\"0.38\","
            + "\"UnionPayBankCardRateLevel2\":\"0.60\",\"UnionPayBusinessLongEffective\":\"true\"}";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private MsMerchantSignService msMerchantSignService;

    @Autowired
    private IsvSignService isvSignService;

    @Before
    public void importTemplate() {
        // Runs before every test method, so no test depends on another having imported the form
        // template first.
        FormTemplateImport.ensure(context, "form-templates/unionpay.xml");
    }

    @Test
    public void applyEntryRunsTheWorkflowAndRefreshShowsTheRecordNumbers() throws Exception {
        String out = applied(VALUES);
        // the workflow waits for the audit by its timer, queries, and leaves the record waiting for WeChat
        waitFor(() -> status(out) == MchSignStatusEnum.SIGN_WX.value.intValue());
        // The response of query-entry-result. Here jsonDetail is a JSON string, and
        // recordMerchantNo inside it is another JSON string, so each level is parsed separately.
        JSONObject result = result(out);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result.getIntValue("entryResult"));
        assertTrue(result.getString("channelMerchantNo").startsWith("898"));
        String recordMerchantNo = JSON.parseObject(result.getString("jsonDetail")).getString("recordMerchantNo");
        // The sub-merchant number reported by the result must be the WeChat record number that the
        // query step stored.
        assertEquals(result.getString("subMerchantNo"), JSON.parseObject(recordMerchantNo).getString("wechantPayRecordMerchantNo"));
        assertNotNull(JSON.parseObject(recordMerchantNo).getString("aliPayRecordMerchantNo"));

        // the workflow's query step, run again, leaves the record that refresh has signed as it is
        String signed = "SELECT status, sign_time FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 22 AND enabled = 1";
        // A snapshot of status and sign_time. Comparing the whole map afterwards shows that the
        // rerun rewrote neither the status nor the sign time.
        Map<String, Object> before = jdbc.queryForMap(signed, out);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), ((Number) before.get("status")).intValue());
        // The mock returns the signed record and the ISV from the database under the workflow's
        // variable keys. Any other getVariable call gets Mockito's default of null.
        DelegateExecution execution = mock(DelegateExecution.class);
        when(execution.getVariable(VariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class))
                .thenReturn(msMerchantSignService.get(out, PayChannelEnum.UNIONPAY));
        when(execution.getVariable(VariableKeyConstant.ISV_KEY, UnionpayIsv.class))
                .thenReturn(isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.UNIONPAY));
        // Runs the query step synchronously on the mock, outside the workflow engine.
        new UnionpayMerchantQueryDelegate().execute(execution);
        assertEquals(before, jdbc.queryForMap(signed, out));
    }

    @Test
    public void updateEntryInfoWaitsForTheModificationsAudit() throws Exception {
        String out = applied(VALUES);
        // Only the field being changed goes into jsonContent.
        Map<String, Object> change = command(out);
        change.put("jsonContent", "{\"UnionPaySettleAccountNo\":\"6217000010001234567\"}");
        JSONObject modified = JSON.parseObject(rest.postForObject("/ms/sign/update-entry-info", change, String.class));
        // The result is 1 for an accepted modification. The rejected modification in the refusal
        // test gives 2 with a failMsg.
        assertEquals(1, modified.getIntValue("result"));
        // The stored entry info already shows the new account number while the modification's
        // audit is still pending.
        assertTrue(rest.postForObject("/ms/sign/query-entry-info", command(out), String.class).contains("6217000010001234567"));
        // the modification's result query, as a quick sign in MODIFYING refreshes it
        SignModifyDTO refreshed = InternalMerchantSignServiceFactory.create(PayChannelEnum.UNIONPAY, out).modifyRefresh();
        // The expected value is boxed as a Byte, because Byte.equals is false for an Integer
        // holding 1.
        assertEquals(Byte.valueOf((byte) 1), refreshed.getResult());
    }

    @Test
    public void fileUploadStoresTheFileForTheUnionpayForm() {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        byte[] picture = {1, 2, 3};
        // ByteArrayResource reports no filename, and without one Spring's form converter sends the
        // part as a plain field rather than as a file, so the filename is supplied here.
        parts.add("file", new ByteArrayResource(picture) {
            @Override
            public String getFilename() {
                return "store.png";
            }
        });
        parts.add("payChannelEnum", "UNIONPAY");
        // A merchant number that has no draft. Uploading does not need an applied merchant.
        parts.add("outMerchantNO", newOutMerchantNo());
        parts.add("customCode", "UnionPayStoreHeadPhoto");
        parts.add("fileTypeEnum", "IMG");
        FileUploadDTO uploaded = rest.postForObject("/ms/common/file/upload", parts, FileUploadDTO.class);
        // UUID.fromString throws for a key that is not a UUID, which fails the test. The
        // assertNotNull only wraps that check.
        assertNotNull(UUID.fromString(uploaded.getKey()));
        // Downloading from the returned URL must give back the three uploaded bytes.
        assertEquals(3, rest.getForObject(uploaded.getUrl(), byte[].class).length);
    }

    /** A registration the gateway refuses, an audit it rejects, a modification it rejects. */
    @Test
    public void refusalsAndRejectionsEndInFailureWithTheGatewaysMessage() throws Exception {
        // The registration is refused synchronously, so applied returns as soon as the status is
        // SIGN_FAILURE.
        String refused = applied(VALUES.replace("小熊便利店", ""));
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(refused));
        assertEquals("merchantName不能为空", result(refused).getString("failMsg"));

        // refresh queries the audit until it is done
        String rejected = applied(VALUES.replace("张三", ""));
        // Polls the result endpoint until entryResult leaves SIGNING. Only then is the database
        // status expected to be failure.
        waitFor(() -> result(rejected).getIntValue("entryResult") != MchSignStatusEnum.SIGNING.value.intValue());
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(rejected));
        assertEquals("资料不全：lawyerName", result(rejected).getString("failMsg"));

        String out = applied(VALUES);
        Map<String, Object> change = command(out);
        // Blanking the opening bank makes the gateway reject the modification itself.
        change.put("jsonContent", "{\"UnionPayOpenBank\":\"\"}");
        JSONObject modified = JSON.parseObject(rest.postForObject("/ms/sign/update-entry-info", change, String.class));
        assertEquals(2, modified.getIntValue("result"));
        assertEquals("资料不全：openBank", modified.getString("failMsg"));

        // a modification's audit query that the gateway keeps refusing gives up after its count of queries
        AutoMsMerchantSign unknown = new AutoMsMerchantSign();
        // Only the channel merchant number is set, and this record is never saved as a row.
        unknown.setChannelMerchantNo("898000000000000");
        // The Timer is never scheduled: run is called directly and synchronously. The response
        // starts empty, so any audit status found afterwards was set by the task.
        TimerQueryMerchantModifyAduitStatusTask task = TimerQueryMerchantModifyAduitStatusTask.builder().timer(new Timer()).merchantSign(unknown)
                .isv(isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.UNIONPAY)).maxCount(2)
                .resp(new UnionpayMerchantQueryResp()).build();
        // Four runs, twice maxCount, so the limit is passed whether the task counts its runs from
        // 0 or from 1.
        for (int i = 0; i < 4; i++) {
            task.run();
        }
        assertTrue(task.isOverRun());
        assertEquals(AduitStatusEnum.FAILED.value, task.getResp().getAuditStatus());
    }

    /** A demo-app merchant with a UnionPay draft, applied; waits until the gateway has answered its registration. */
    private String applied(String values) throws InterruptedException {
        String out = newOutMerchantNo();
        Map<String, Object> draft = command(out);
        draft.put("jsonContent", values);
        // With check false the draft is saved without form validation. That is how drafts with a
        // blanked field are stored and reach the gateway.
        draft.put("check", false);
        assertEquals("true", rest.postForObject("/ms/sign/save-draft", draft, String.class));
        assertEquals("true", rest.postForObject("/ms/sign/apply-entry", command(out), String.class));
        // Either outcome means the gateway has answered the registration: a failed status, or a
        // channel merchant number written to the row.
        waitFor(() -> status(out) == MchSignStatusEnum.SIGN_FAILURE.value.intValue() || jdbc.queryForObject(
                "SELECT channel_merchant_no FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 22 AND enabled = 1",
                String.class, out) != null);
        return out;
    }

    /**
     * Polls at most 100 times, 300 ms apart, which is about 30 seconds. The final assert evaluates
     * the condition again, so one that becomes true after the last sleep still passes. An
     * exception from the supplier fails the test at once.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(300);
        }
        assertTrue(done.getAsBoolean());
    }

    private int status(String out) {
        // Expects exactly one enabled UnionPay row; JdbcTemplate throws when there is none or more
        // than one. A null status would fail when unboxed to int.
        return jdbc.queryForObject("SELECT status FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 22 AND enabled = 1",
                Integer.class, out);
    }

    private JSONObject result(String out) {
        // Posts a new request on every call, so each poll in waitFor asks the service again.
        return JSON.parseObject(rest.postForObject("/ms/sign/query-entry-result", command(out), String.class));
    }

    private static Map<String, Object> command(String out) {
        // A new map on each call, so callers can add fields such as jsonContent or check without
        // affecting other requests.
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", PayChannelEnum.UNIONPAY);
        body.put("outMerchantNO", out);
        return body;
    }

    private static String newOutMerchantNo() {
        // The prefix plus the first 12 hex digits of a random UUID with its dashes removed, for
        // example demo_3f2a9c0b17de. Each call gives a new merchant.
        return "demo_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
