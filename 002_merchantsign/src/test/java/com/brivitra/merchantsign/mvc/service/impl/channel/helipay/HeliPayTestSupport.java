/*
 * Base for the end-to-end tests in this package, built on OnboardingTestSupport's HTTP client and
 * record queries. Before each test the form template is ensured. apply uploads two ID photos,
 * saves a draft of default field values with overrides and calls apply-entry, recording each
 * merchant number it creates. After each test, endWorkflows matches the running
 * HeliPayMerchantSign instances against those recorded numbers and deletes them. waitFor and
 * workflowRunning let tests poll until the asynchronous workflow reaches a state.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.runtime.ProcessInstance;
import org.junit.After;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.onboarding.OnboardingTestSupport;

/**
 * Helipay merchants through the service's endpoints: a draft of the Helipay form with uploaded ID
 * card photos, applied through apply-entry. The signing workflows that a test starts are ended
 * after it, so that none keeps polling the shared database.
 */
public abstract class HeliPayTestSupport extends OnboardingTestSupport {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private RuntimeService runtimeService;

    /**
     * Filled by apply and read by endWorkflows; a new list per test instance, so only this test's
     * merchants are ended.
     */
    private final List<String> merchants = new ArrayList<>();

    @Before
    public void importHelipayTemplate() {
        FormTemplateImport.ensure(context, "form-templates/helipay.xml");
    }

    @After
    public void endWorkflows() {
        // The process variable named outMerchantNo holds the whole sign record, hence the
        // instanceof check before reading its number.
        for (ProcessInstance instance : runtimeService.createProcessInstanceQuery().processDefinitionKey("HeliPayMerchantSign").list()) {
            Object sign = runtimeService.getVariable(instance.getId(), "outMerchantNo");
            if (sign instanceof AutoMsMerchantSign && merchants.contains(((AutoMsMerchantSign) sign).getOutMerchantNo())) {
                runtimeService.deleteProcessInstance(instance.getId(), "test ended");
            }
        }
    }

    /**
     * True while any HeliPayMerchantSign instance carries this merchant's record.
     */
    protected boolean workflowRunning(String out) {
        return runtimeService.createProcessInstanceQuery().processDefinitionKey("HeliPayMerchantSign").list().stream()
                .map(instance -> runtimeService.getVariable(instance.getId(), "outMerchantNo"))
                .anyMatch(sign -> sign instanceof AutoMsMerchantSign && out.equals(((AutoMsMerchantSign) sign).getOutMerchantNo()));
    }

    /**
     * Body for the sign endpoints; payChannel is the enum value, and the merchant key is
     * outMerchantNO with a capital O.
     */
    protected static Map<String, Object> merchant(String out) {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", PayChannelEnum.HELIPAY);
        body.put("outMerchantNO", out);
        return body;
    }

    protected static String newEmail() {
        // "m" plus 10 hex characters of a random UUID, so each call gives an address no earlier
        // run used.
        return "m" + UUID.randomUUID().toString().replace("-", "").substring(0, 10) + "@merchant.example";
    }

    /** Upload: an image of the merchant's form, stored and registered as a file; its key. */
    private String upload(String out, String customCode) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename by default, so the override names the part after the
        // custom code with a .png ending.
        form.add("file", new ByteArrayResource(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}) {
            @Override
            public String getFilename() {
                return customCode + ".png";
            }
        });
        form.add("payChannelEnum", "HELIPAY");
        form.add("outMerchantNO", out);
        form.add("customCode", customCode);
        form.add("fileTypeEnum", "IMG");
        // The returned key becomes the photo field's value in the draft.
        return rest.postForObject("/ms/common/file/upload", form, JSONObject.class).getString("key");
    }

    /** save-draft and apply-entry for a new merchant of a personal type; values override or (null) drop fields. */
    protected String apply(Map<String, String> values) {
        String out = newOutMerchantNo("demo");
        // Recorded first so the workflow is ended after the test even if a later assert fails.
        merchants.add(out);
        Map<String, String> fields = new HashMap<>();
        fields.put("HeliMerchantType", "PERSON");
        fields.put("HeliMerchantName", "小熊便利店");
        fields.put("HeliAlias", "小熊便利店");
        fields.put("HeliDistrict", "330106");
        fields.put("HeliAddress", "杭州市西湖区文三路1号");
        fields.put("HeliContactName", "张三");
        fields.put("HeliContactMobile", "13800000000");
        fields.put("HeliEmail", newEmail());
        fields.put("HeliPrincipalPerson", "张三");
        fields.put("HeliPrincipalCertNo", "330106199001011234");
        fields.put("HeliCertStartDate", "20200101");
        fields.put("HeliCertEndDate", "20400101");
        fields.put("HeliCertPhotoA", upload(out, "HeliCertPhotoA"));
        fields.put("HeliCertPhotoB", upload(out, "HeliCertPhotoB"));
        fields.put("HeliAccountType", "B2C");
        fields.put("HeliBankCertName", "张三");
        fields.put("HeliBankCardNo", "6222020200112233445");
        fields.put("HeliWeChatFee", "0.38");
        fields.put("HeliAliFee", "0.38");
        // Overrides replace defaults, then null values are removed, so
        // singletonMap("HeliBankCardNo", null) sends no card number at all.
        fields.putAll(values);
        fields.values().removeIf(v -> v == null);
        Map<String, Object> draft = merchant(out);
        // Copied into a map of Object values to fit JSONObject's constructor.
        draft.put("jsonContent", new JSONObject(new HashMap<>(fields)).toJSONString());
        draft.put("check", false);
        // Both endpoints answer the plain text "true" on success.
        assertTrue(Boolean.parseBoolean(post("/ms/sign/save-draft", draft)));
        assertTrue(Boolean.parseBoolean(post("/ms/sign/apply-entry", merchant(out))));
        return out;
    }

    protected Map<String, Object> sign(String out) {
        return enabledSign(out, PayChannelEnum.HELIPAY);
    }

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 150 checks 200 ms apart, about 30 seconds; the final assert checks once more, so a
        // condition met during the last sleep still passes.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(done.getAsBoolean());
    }
}
