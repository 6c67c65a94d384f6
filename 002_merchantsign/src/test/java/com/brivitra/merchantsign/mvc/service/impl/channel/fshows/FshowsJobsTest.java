/*
 * Drives the FSHOWSPAY channel end to end through the HTTP endpoints of a server on a random port.
 * Each outcome is checked both in the ms_merchant_sign table and by querying the gateway directly
 * with the merchant's ISV credentials. Each test uploads pictures first, saves a draft whose
 * picture values are their keys, and starts apply-entry. It then polls the sign record until the
 * asynchronous workflow has set sign_no or failed. The success test goes on through search, entry
 * result, a rate and card change and a refused change, while the failure test sends an empty bank
 * phone.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantInfoModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantInfoData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.FshowsOpenApiService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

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
 * The Fshows (FSHOWSPAY) jobs through the service's HTTP endpoints: apply-entry runs the
 * workflow (pictures from OSS, compressed and uploaded, then the merchant's income),
 * search-merchant-sign-info finds the WeChat sub-merchant through queryinfo, refresh goes through
 * querystatus, update-entry-info changes rate and bank card; a request the gateway refuses ends in
 * SIGN_FAILURE with its message.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class FshowsJobsTest extends ServiceTestSupport {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Reads the sign record and seeds the channel-agent row directly.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ApplicationContext context;

    /**
     * Supplies the vendor number and secret kept for a merchant on this channel, so the gateway
     * can be queried as the workflow did.
     */
    @Autowired
    private IsvSignService isvSignService;

    @Autowired
    private FshowsOpenApiService openApiService;

    @Before
    public void importTemplate() {
        // Imported before every test; the field codes used in the drafts below come from this
        // template.
        FormTemplateImport.ensure(context, "form-templates/fshows.xml");
    }

    @Test
    public void signedMerchantIsFoundRefreshedAndModified() throws Exception {
        // The merchant number starts with the random app id, and both carry eight random
        // characters so that repeated runs do not collide.
        String app = "fs" + UUID.randomUUID().toString().substring(0, 8);
        String out = app + "_" + UUID.randomUUID().toString().substring(0, 8);
        // the app lists Fshows among its channels
        jdbc.update("INSERT INTO ms_channel_agent (app_id, pay_channel_id, enabled) VALUES (?, 24, 1)", app);
        Map<String, Object> values = draftValues(out);
        assertEquals("true", post("/ms/sign/save-draft", draft(out, values)));
        assertEquals("true", post("/ms/sign/apply-entry", merchant(out)));
        // awaitSent returns once sign_no is set; this merchant is still SIGNING at that point, and
        // sign_no holds the gateway's merchant code.
        Map<String, Object> sign = awaitSent(out);
        assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), ((Number) sign.get("status")).intValue());
        // the gateway took the account as private (2), so without the branch code that only public accounts send
        FshowsPayIsv isv = isvSignService.getByOutMerchantNoAndPayChannel(out, PayChannelEnum.FSHOWSPAY);
        // The query reuses the merchant code from sign_no to read back what the gateway actually
        // received.
        FshowsMerchantInfoModel query = new FshowsMerchantInfoModel();
        query.setVendorSn(isv.getVendorSn());
        query.setSecret(isv.getSecret());
        query.setMerchantCode((String) sign.get("sign_no"));
        FshowsMerchantInfoData sent = openApiService.searchMerchantInfo(query).getData();
        assertEquals(Integer.valueOf(2), sent.getAccountType());
        assertNull(sent.getUnionpayCode());

        Map<String, Object> search = new HashMap<>();
        search.put("outMerchantNo", out);
        search.put("pageNO", 1);
        search.put("pageSize", 10);
        // The first item of the paged search for this merchant number carries the sub-merchant
        // number, which must be all digits.
        JSONObject info = JSON.parseObject(post("/ms/sign/search-merchant-sign-info", search)).getJSONArray("items").getJSONObject(0);
        String subMchId = info.getString("wxSubMerchantNo");
        assertTrue(subMchId, subMchId.matches("\\d+"));

        // query-entry-result reports SIGN_SUCCESS even though the record was SIGNING, and it names
        // sign_no as the channel merchant number; its JSON detail repeats the sub-merchant id, and
        // its storeId is what the enabled record holds in channel_merchant_no.
        JSONObject result = JSON.parseObject(post("/ms/sign/query-entry-result", merchant(out)));
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), result.getIntValue("entryResult"));
        assertEquals(sign.get("sign_no"), result.getString("channelMerchantNo"));
        JSONObject detail = JSON.parseObject(result.getString("jsonDetail"));
        assertEquals(subMchId, detail.getString("subMchId"));
        assertEquals(detail.getString("storeId"), jdbc.queryForObject("SELECT channel_merchant_no FROM ms_merchant_sign WHERE out_merchant_no = ?"
                + " AND pay_channel = 24 AND enabled = 1", String.class, out));

        // The change carries a new rate of 0.60 where the draft had 0.38, a new card number and a
        // new card picture.
        Map<String, Object> update = new HashMap<>();
        update.put("FshowsWxFeeRateFloat", "0.60");
        update.put("FshowsBankCardNo", "6217000010001234567");
        // a changed picture goes in the form the form's data show it (query-entry-info), its files as JSON
        JSONObject photo = upload(out, "FshowsBankCardImage");
        update.put("FshowsBankCardImage", "[" + photo.toJSONString() + "]");
        Map<String, Object> command = merchant(out);
        command.put("jsonContent", JSON.toJSONString(update));
        // A result of 1 marks the change as accepted, and 2 further down marks a refusal that
        // comes with failMsg.
        assertEquals(1, JSON.parseObject(post("/ms/sign/update-entry-info", command)).getIntValue("result"));
        // query-entry-info shows the new picture as the same file, key and URL
        JSONArray fields = JSON.parseObject(post("/ms/sign/query-entry-info", merchant(out))).getJSONArray("fieldDatas");
        // The field is found by its customCode, and its value is parsed as a JSON array whose
        // first element is the shown file.
        JSONObject shown = fields.stream().map(JSONObject.class::cast).filter(f -> "FshowsBankCardImage".equals(f.getString("customCode")))
                .findFirst().map(f -> JSON.parseArray(f.getString("value")).getJSONObject(0)).orElse(null);
        assertEquals(photo.getString("key"), shown.getString("key"));
        assertEquals(photo.getString("url"), shown.getString("url"));
        // the gateway refuses a bank card without its number
        update.remove("FshowsWxFeeRateFloat");
        update.put("FshowsBankCardNo", "");
        command.put("jsonContent", JSON.toJSONString(update));
        JSONObject refused = JSON.parseObject(post("/ms/sign/update-entry-info", command));
        assertEquals(2, refused.getIntValue("result"));
        assertEquals("首展入驻信息修改失败", refused.getString("failMsg"));
    }

    @Test
    public void refusedRequestFailsWithTheGatewaysMessage() throws Exception {
        String out = "demo_" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, Object> values = draftValues(out);
        // An empty bank phone makes the gateway refuse the merchant; the record ends in
        // SIGN_FAILURE, and the entry result carries the gateway's field message.
        values.put("FshowsBankCellPhone", "");
        assertEquals("true", post("/ms/sign/save-draft", draft(out, values)));
        assertEquals("true", post("/ms/sign/apply-entry", merchant(out)));
        Map<String, Object> sign = awaitSent(out);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), ((Number) sign.get("status")).intValue());
        JSONObject result = JSON.parseObject(post("/ms/sign/query-entry-result", merchant(out)));
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), result.getIntValue("entryResult"));
        assertEquals("bank_cell_phone不能为空", result.getString("failMsg"));
    }

    /** A person (type 1) with a private account (2) settled to the legal person, in Hangzhou. */
    private Map<String, Object> draftValues(String out) throws IOException {
        Map<String, Object> values = new HashMap<>();
        values.put("FshowsMerchantType", "1");
        values.put("FshowsStoreName", "小熊便利店");
        values.put("FshowsContactPhone", "13800000001");
        values.put("FshowsUnityCategoryId", "3");
        values.put("FshowsProvinceCode", "330000");
        values.put("FshowsCityCode", "330100");
        values.put("FshowsAreaCode", "330106");
        values.put("FshowsStreetAddress", "文三路1号");
        values.put("FshowsRealName", "张三");
        values.put("FshowsIdCardNo", "330106199001011234");
        values.put("FshowsAccountType", "2");
        values.put("FshowsUnionpayCode", "102331000019");
        values.put("FshowsSettlementObject", "1");
        values.put("FshowsBankCardNo", "6222020200112233445");
        values.put("FshowsBankCellPhone", "13800000001");
        values.put("FshowsBankCode", "ICBC");
        values.put("FshowsWxFeeRateFloat", "0.38");
        values.put("FshowsAlipayFeeRate", "0.38");
        // Each picture is uploaded under its own field code, and the form value is the returned
        // key, so the draft only refers to files already stored.
        for (String picture : new String[]{"FshowsIdCardFrontPhoto", "FshowsIdCardBackPhoto", "FshowsBankCardImage",
                "FshowsStoreFrontImgUrl", "FshowsStoreEnvPhoto", "FshowsStoreCashPhoto"}) {
            values.put(picture, upload(out, picture).getString("key"));
        }
        return values;
    }

    /** Upload: the picture goes to OSS and to the form's files; a form value names it by its key. */
    private JSONObject upload(String out, String customCode) throws IOException {
        // The image is 900x700 pixels with a pattern mixed with the field code's hash, so each
        // picture's content differs; at (1,1) the pattern part is 31 ^ 17 = 14 before the hash is
        // applied.
        BufferedImage image = new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, x * 31 ^ y * 17 ^ customCode.hashCode());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename by default; giving one makes the multipart writer send
        // the part as a file.
        parts.add("file", new ByteArrayResource(png.toByteArray()) {
            @Override
            public String getFilename() {
                return customCode + ".png";
            }
        });
        parts.add("payChannelEnum", "FSHOWSPAY");
        parts.add("outMerchantNO", out);
        parts.add("customCode", customCode);
        parts.add("fileTypeEnum", "IMG");
        // The whole JSON answer is kept: drafts need its key, and a change needs the full object.
        return JSON.parseObject(rest.postForObject("/ms/common/file/upload", parts, String.class));
    }

    /** The sign record once the workflow has sent the merchant (sign_no set) or failed. */
    private Map<String, Object> awaitSent(String out) throws InterruptedException {
        // Polls at most 150 times, 200 ms apart, which is about 30 seconds, before the test fails.
        for (int i = 0; i < 150; i++) {
            // queryForMap expects exactly one enabled record for the merchant on channel 24 and
            // throws otherwise.
            Map<String, Object> sign = jdbc.queryForMap("SELECT * FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 24"
                    + " AND enabled = 1", out);
            // Stops when the workflow has either set sign_no or moved the status to SIGN_FAILURE.
            if (sign.get("sign_no") != null || MchSignStatusEnum.SIGN_FAILURE.value.equals(((Number) sign.get("status")).byteValue())) {
                return sign;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("the workflow did not send " + out);
    }

    /**
     * Returns the raw body; save-draft and apply-entry answer with the text true.
     */
    private String post(String path, Object body) {
        return rest.postForObject(path, body, String.class);
    }

    /**
     * Common body naming the channel and the merchant number, taken by every sign endpoint used
     * here.
     */
    private static Map<String, Object> merchant(String out) {
        Map<String, Object> body = new HashMap<>();
        body.put("payChannel", "FSHOWSPAY");
        body.put("outMerchantNO", out);
        return body;
    }

    private static Map<String, Object> draft(String out, Map<String, Object> values) {
        Map<String, Object> body = merchant(out);
        // The form values travel as a JSON string inside the body, not as a nested object.
        body.put("jsonContent", JSON.toJSONString(values));
        return body;
    }
}
