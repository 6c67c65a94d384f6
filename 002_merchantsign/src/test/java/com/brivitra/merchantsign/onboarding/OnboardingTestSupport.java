package com.brivitra.merchantsign.onboarding;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.test.context.junit4.SpringRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;

/**
 * The service as the program builds it, with helpers to call its endpoints and to set up and read
 * sign records. Every merchant is new (a random outMerchantNo), so tests share the database.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class OnboardingTestSupport extends ServiceTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    private ApplicationContext context;

    /** The quick-sign and WEIXIN form templates, imported through the program's own job. */
    @Before
    public void importTemplates() {
        // Runs before every test, so each test has the templates even when it is run alone.
        FormTemplateImport.ensure(context, "form-templates/weixin.xml");
    }

    /** A merchant of a new app, or of the seeded "demo" app when app is "demo". */
    protected static String newOutMerchantNo(String app) {
        // The part before "_" is the app, and 12 hex digits of a random UUID keep merchants apart
        // in the shared database. For example, app "demo" gives "demo_3f2a9c1b7e04".
        return app + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    protected static String newApp() {
        // "t" and 10 hex digits, such as "t3f2a9c1b7e". It holds no "_", so the app part of
        // newOutMerchantNo(newApp()) ends at the first "_".
        return "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** The answer's body: the job's result, or {success:false, errCode, errMessage} on a refusal. */
    protected String post(String path, Object body) {
        // A relative path goes to the server on its random port.
        return rest.postForObject(path, body, String.class);
    }

    protected JSONObject postForObject(String path, Object body) {
        return JSON.parseObject(post(path, body));
    }

    /**
     * Writes an enabled, undeleted record straight to the table without the service, and gives
     * back its generated id. merchant_no and form_id depend only on outMerchantNo, so the same
     * merchant always gets the same values. For example, a hashCode of 0x12345 keeps 0x2345 = 9029
     * and gives form_id 109029, so form_id always lies in 100000..165535. merchant_no can carry a
     * minus sign, as in "M-1234".
     */
    protected long insertSign(String outMerchantNo, PayChannelEnum channel, MchSignStatusEnum status, long isvId) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement("INSERT INTO ms_merchant_sign (out_merchant_no, merchant_no, pay_channel,"
                    + " form_id, isv_id, status, enabled, is_delete, create_time, update_time) VALUES (?, ?, ?, ?, ?, ?, 1, 0, NOW(), NOW())",
                    Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, outMerchantNo);
            ps.setString(2, "M" + outMerchantNo.hashCode());
            ps.setInt(3, channel.value);
            ps.setLong(4, 100000 + (outMerchantNo.hashCode() & 0xffff));
            ps.setLong(5, isvId);
            ps.setByte(6, status.value);
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    protected Map<String, Object> sign(long id) {
        return jdbc.queryForMap("SELECT * FROM ms_merchant_sign WHERE id = ?", id);
    }

    protected Map<String, Object> enabledSign(String outMerchantNo, PayChannelEnum channel) {
        // queryForMap throws unless exactly one row matches, so this also checks that a merchant
        // has only one enabled record per channel.
        return jdbc.queryForMap("SELECT * FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = ? AND enabled = 1",
                outMerchantNo, channel.value);
    }

    protected int status(Map<String, Object> row) {
        // The driver may give the column as Byte or Integer, and Number covers both.
        return ((Number) row.get("status")).intValue();
    }
}
