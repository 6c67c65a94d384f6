/*
 * End-to-end tests over HTTP against the running service and its outside gateway server, all
 * sharing one merchant whose signing workflow has run to the end. signedMerchant builds that
 * merchant on first use and caches its number in a static field. The first test to run therefore
 * pays for registration and contract signing, and the others reuse the merchant, so no test may
 * leave it unsigned. Each test then drives one job: refreshing the entry result, changing the
 * settlement card and querying the change, and placing a unified payment order.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;

/**
 * One short test a Helipay job through the service's endpoints, against the Helipay stand-in:
 * apply-entry with refresh and the e-contract, update-entry-info and the WeChat unified order.
 */
public class HeliPayJobsTest extends HeliPayTestSupport {

    @Autowired
    private HeliPayApplication application;

    @Autowired
    private IsvSignService isvSignService;

    /**
     * The entry-result endpoint answers the result DTO as JSON, read below by field name.
     */
    private JSONObject refresh(String out) {
        return postForObject("/ms/sign/query-entry-result", merchant(out));
    }

    /** The e-contract, and the merchant's browser posting the signed contract form to the gateway. */
    private void signContract(String out) {
        // Key outMerchantNO with a capital O, as in the other commands.
        Map<String, Object> command = new HashMap<>();
        command.put("outMerchantNO", out);
        JSONObject contract = postForObject("/ms/sign/apply-contract", command);
        assertEquals("signContract", contract.getString("interfaceName"));
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // Each field of the contract answer is re-posted as a form field in string form to the
        // gateway's sign-contract path, which answers code "0000" on success.
        contract.forEach((k, v) -> form.add(k, String.valueOf(v)));
        String answer = rest.getRestTemplate().postForObject(OUTSIDE_URL + "/helipay/sign-contract", form, String.class);
        assertEquals("0000", JSON.parseObject(answer).getString("code"));
    }

    /**
     * Static so it outlives the per-method test instances; null until the first signedMerchant
     * call completes.
     */
    private static String signed;

    /** A merchant whose workflow has run to the end: signed with Helipay, the contract too. */
    private String signedMerchant() throws Exception {
        if (signed != null) {
            return signed;
        }
        String out = apply(Collections.emptyMap());
        // the workflow registers, uploads, opens the products and applies for WeChat, then waits for the contract
        waitFor(() -> String.valueOf(sign(out).get("last_fail_reason")).contains("等待商户签署电子合同"));
        // While the workflow waits for the contract, refresh still reports SIGNING.
        assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), refresh(out).getIntValue("entryResult"));
        signContract(out);
        // Waiting until no instance for this merchant runs means its last step has finished before
        // the number is cached.
        waitFor(() -> !workflowRunning(out));
        signed = out;
        return out;
    }

    @Test
    public void applyEntryRunsTheWorkflowToTheEndAndRefreshReportsTheSign() throws Exception {
        String out = signedMerchant();
        JSONObject result = refresh(out);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result.getIntValue("entryResult"));
        // The channel merchant number starts with "E", and a sub-merchant number is reported as
        // well.
        assertTrue(result.getString("channelMerchantNo").startsWith("E"));
        assertFalse(result.getString("subMerchantNo").isEmpty());
    }

    @Test
    public void updateEntryInfoSendsTheCardChangeToTheGateway() throws Exception {
        String out = signedMerchant();
        Map<String, Object> change = merchant(out);
        // jsonContent holds only the changed field, the settlement card number.
        change.put("jsonContent", "{\"HeliBankCardNo\":\"6222020200999988887\"}");
        // the gateway keeps the new card for audit: the change is pending
        assertEquals(0, postForObject("/ms/sign/update-entry-info", change).getIntValue("result"));
        HeliPayIsv isv = isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.HELIPAY);
        // The change query on the same record reports 1 where the update call reported 0.
        assertEquals(Byte.valueOf((byte) 1), application.modifyResultQuery(application.getMsMerchantSign(out), isv).getResult());
    }

    @Test
    public void unifiedOrderAnswersForASignedMerchant() throws Exception {
        String out = signedMerchant();
        HeliPayIsv isv = isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.HELIPAY);
        Map<String, Object> order = new HashMap<>();
        // The channel merchant number is read from the channel_merchant_no column of the sign
        // record.
        order.put("merchantNo", sign(out).get("channel_merchant_no"));
        // nanoTime keeps order ids distinct between runs.
        order.put("orderId", "O" + System.nanoTime());
        order.put("orderAmount", "0.01");
        order.put("goodsName", "矿泉水");
        order.put("appId", "wx0000000000000001");
        order.put("openId", "o-test");
        // The scan sign key comes from this merchant's ISV configuration; payInfo in the answer is
        // a JSON string that must echo the appId sent.
        order.put("scanSignKey", isv.getScanSIgnKey());
        JSONObject answer = postForObject("/helipay-direct-pay/unified-order-wx", order);
        assertEquals("0000", answer.getString("code"));
        assertEquals("wx0000000000000001", JSON.parseObject(answer.getString("payInfo")).getString("appId"));
    }
}
