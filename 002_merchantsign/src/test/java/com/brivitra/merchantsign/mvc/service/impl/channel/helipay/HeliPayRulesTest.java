/*
 * End-to-end checks of two gateway answers, each applying fresh merchants through
 * HeliPayTestSupport and polling their sign records until the workflow settles.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;

/**
 * The gateway's answers as the signing handles them: a refused entry fails the sign with the
 * gateway's reason, and an e-mail the gateway already knows (1005) is replaced by a random one and
 * the entry sent again.
 */
public class HeliPayRulesTest extends HeliPayTestSupport {

    /**
     * Reads the saved form back through query-entry-info and flattens fieldDatas to a
     * customCode-to-value map; a repeated code keeps its last value.
     */
    private Map<String, String> fieldValues(String out) {
        Map<String, String> values = new HashMap<>();
        postForObject("/ms/sign/query-entry-info", merchant(out)).getJSONArray("fieldDatas")
                .forEach(f -> values.put(((JSONObject) f).getString("customCode"), ((JSONObject) f).getString("value")));
        return values;
    }

    @Test
    public void refusedEntryFailsTheSignWithTheGatewaysReason() throws Exception {
        // A null override drops the card number from the form, so the gateway refuses the entry.
        String out = apply(Collections.singletonMap("HeliBankCardNo", null));
        // Waits for both the workflow's end and the failed status, so the query below sees the
        // final state.
        waitFor(() -> !workflowRunning(out) && status(sign(out)) == MchSignStatusEnum.SIGN_FAILURE.value);
        JSONObject result = postForObject("/ms/sign/query-entry-result", merchant(out));
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), result.getIntValue("entryResult"));
        assertEquals("accountNo不能为空", result.getString("failMsg"));
    }

    @Test
    public void knownEmailIsReplacedAndTheEntrySentAgain() throws Exception {
        String email = newEmail();
        // The first merchant must hold a channel number before the second applies with the same
        // address, so the gateway already knows it.
        String first = apply(Collections.singletonMap("HeliEmail", email));
        waitFor(() -> sign(first).get("channel_merchant_no") != null);
        String second = apply(Collections.singletonMap("HeliEmail", email));
        waitFor(() -> sign(second).get("channel_merchant_no") != null);
        assertNotEquals(sign(first).get("channel_merchant_no"), sign(second).get("channel_merchant_no"));
        String newEmail = fieldValues(second).get("HeliEmail");
        // The replacement starts with "cj" and keeps the domain; on failure the address itself is
        // the message.
        assertTrue(newEmail, newEmail.startsWith("cj") && newEmail.endsWith("@merchant.example"));
    }
}
