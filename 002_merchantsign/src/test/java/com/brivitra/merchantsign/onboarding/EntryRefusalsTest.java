/*
 * Posts save-draft, update-entry-info and query-entry-info requests through the HTTP helpers of
 * OnboardingTestSupport and checks the error message or code that each refusal returns. Request
 * bodies come from the draft and merchant builders and the WEIXIN_VALUES form of
 * OnboardingJobsTest. Some tests change ms_merchant_sign rows directly with JDBC to put a record
 * into a signed or failed state before the next request.
 */
package com.brivitra.merchantsign.onboarding;

import static com.brivitra.merchantsign.onboarding.OnboardingJobsTest.WEIXIN_VALUES;
import static com.brivitra.merchantsign.onboarding.OnboardingJobsTest.draft;
import static com.brivitra.merchantsign.onboarding.OnboardingJobsTest.merchant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.base.exception.MerchantSignExceptionEnum;

/**
 * What save-draft and update-entry-info refuse, and how a draft after a failed signing starts
 * anew: each refusal comes back as the code's own error.
 */
public class EntryRefusalsTest extends OnboardingTestSupport {

    /**
     * Parses the answer as JSON, which is how refusals are read; successful saves answer with the
     * raw text true and go through post instead.
     */
    private JSONObject weixinDraft(String out, String json, boolean check) {
        return postForObject("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, json, check));
    }

    /**
     * Flattens the fieldDatas array into a map from customCode to value; a repeated code keeps the
     * last value.
     */
    private static Map<String, String> values(JSONObject info) {
        Map<String, String> values = new HashMap<>();
        info.getJSONArray("fieldDatas").forEach(f -> values.put(((JSONObject) f).getString("customCode"), ((JSONObject) f).getString("value")));
        return values;
    }

    @Test
    public void saveDraftRefusesASignedMerchant() {
        String out = newOutMerchantNo("demo");
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, WEIXIN_VALUES, false)));
        // Marks the record signed directly in the table, so the second save-draft meets status 1.
        jdbc.update("UPDATE ms_merchant_sign SET status = 1 WHERE out_merchant_no = ?", out);
        assertEquals("已经进件成功，无需存草稿", weixinDraft(out, WEIXIN_VALUES, false).getString("errMessage"));
    }

    @Test
    public void saveDraftRefusesAFieldTheFormDoesNotHave() {
        // A form key that the WEIXIN form does not define is refused by name, even with check off.
        assertEquals("无此字段：wxNoSuchField", weixinDraft(newOutMerchantNo("demo"), "{\"wxNoSuchField\":\"x\"}", false).getString("errMessage"));
    }

    @Test
    public void checkedDraftRefusesAnEmptyRequiredField() {
        // With check on, an empty required field fails with error code 01010001; the message
        // passes if it names the field either by its custom code or by its label.
        JSONObject answer = weixinDraft(newOutMerchantNo("demo"), "{\"wxMerchantName\":\"\",\"wxContactName\":\"张三\"}", true);
        assertEquals("01010001", answer.getString("errCode"));
        assertTrue(answer.getString("errMessage").contains("wxMerchantName") || answer.getString("errMessage").contains("商户名称"));
    }

    @Test
    public void draftAfterAFailureStartsANewFormKeepingTheOldValues() {
        String out = newOutMerchantNo("demo");
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, WEIXIN_VALUES, false)));
        Map<String, Object> failed = enabledSign(out, PayChannelEnum.WEIXIN);
        // The enabled record is set to failed with a reason, which the next save-draft has to act
        // on.
        jdbc.update("UPDATE ms_merchant_sign SET status = 2, last_fail_reason = '银行卡号有误' WHERE id = ?", failed.get("id"));

        // The new draft carries only the merchant name; the test then expects a new record and
        // form id, the new name from this draft, and the contact name carried over from the failed
        // form.
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, "{\"wxMerchantName\":\"大熊便利店\"}", false)));
        Map<String, Object> current = enabledSign(out, PayChannelEnum.WEIXIN);
        assertNotEquals(failed.get("id"), current.get("id"));
        assertNotEquals(failed.get("form_id"), current.get("form_id"));
        JSONObject info = postForObject("/ms/sign/query-entry-info", merchant(PayChannelEnum.WEIXIN, out));
        assertEquals("大熊便利店", values(info).get("wxMerchantName"));
        assertEquals("张三", values(info).get("wxContactName"));
        // query-entry-info lists the failure with its reason
        assertEquals("银行卡号有误", info.getJSONArray("failReasonItems").getJSONObject(0).getString("failReason"));
    }

    @Test
    public void updateRefusesAMerchantWithoutRecord() {
        // A fresh out merchant number has no sign record, so update-entry-info has nothing to
        // change.
        Map<String, Object> change = draft(PayChannelEnum.WEIXIN, newOutMerchantNo("demo"), WEIXIN_VALUES, false);
        assertEquals("无此商户签约信息", postForObject("/ms/sign/update-entry-info", change).getString("errMessage"));
    }

    @Test
    public void quickSignRefusesChangesOfACompanyWithAPublicAccount() {
        String out = newOutMerchantNo("demo");
        // The draft is saved with merchant type 03 and account type 02; renaming the merchant
        // afterwards must fail with the error code of ENTERPRISE_TO_BUSINESS_NOT_MODIFY.
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.QUICK_MERCHANT_SIGN, out,
                "{\"AutoMerchantName\":\"熊猫科技有限公司\",\"AutoMerchantType\":\"03\",\"AutoAccountType\":\"02\"}", false)));
        Map<String, Object> change = draft(PayChannelEnum.QUICK_MERCHANT_SIGN, out, "{\"AutoMerchantName\":\"熊猫网络有限公司\"}", false);
        assertEquals(MerchantSignExceptionEnum.ENTERPRISE_TO_BUSINESS_NOT_MODIFY.getErrCode(),
                postForObject("/ms/sign/update-entry-info", change).getString("errCode"));
    }

    @Test
    public void updateRefusesAFieldBannedAfterSuccess() {
        String out = newOutMerchantNo("demo");
        assertEquals("true", post("/ms/sign/save-draft", draft(PayChannelEnum.WEIXIN, out, WEIXIN_VALUES, false)));
        Map<String, Object> change = draft(PayChannelEnum.WEIXIN, out, "{\"wxBankCardNo\":\"6222020200999999999\"}", false);
        // Only the prefix of the refusal message is matched, so the list of fields after it is not
        // asserted.
        assertTrue(postForObject("/ms/sign/update-entry-info", change).getString("errMessage").startsWith("包含禁止修改字段："));
    }
}
