/*
 * Unit tests with no Spring context: they call a directly built FshowsSignServiceImpl for status
 * mapping, FshowsSignUtil.sign for the request sign and FshowspayParamConvert.convertDataToReq for
 * form conversion. Each test fills request or response objects through setters and asserts the
 * results; assertIncome and put only build inputs.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.convert.FshowspayParamConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantSignModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsRequest;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantSignData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantStatusData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsStoreStatusData;
import com.brivitra.merchantsign.mvc.service.impl.util.fshows.FshowsSignUtil;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.util.DigestUtils;

/**
 * Rules of the Fshows channel: the request sign, the mapping of the gateway's merchant and store
 * audit statuses onto sign statuses, and the conversion of form values into request fields.
 */
public class FshowsRulesTest {

    /**
     * Built with new, so convertSignStatus runs here without injected dependencies.
     */
    private final FshowsSignServiceImpl service = new FshowsSignServiceImpl();

    @Test
    public void signCoversSortedNonEmptyParamsButTheSignThenTheSecret() {
        // The expected content shows the rule: keys in snake_case and sorted, empty app_id and the
        // existing sign left out, format, sign_method and version added though never set, then
        // secret "S3" appended with no separator, hashed with MD5 and upper-cased.
        FshowsRequest request = new FshowsRequest();
        request.setVendorSn("V1");
        request.setMethod("openapi.agent.merchant.querystatus");
        request.setNonce("123");
        request.setBizContent("{\"merchant_code\":\"M1\"}");
        request.setAppId("");
        request.setSign("stale");
        FshowsSignUtil.sign(request, "S3");
        String content = "biz_content={\"merchant_code\":\"M1\"}&format=json&method=openapi.agent.merchant.querystatus"
                + "&nonce=123&sign_method=md5&vendor_sn=V1&version=1.0S3";
        assertEquals(DigestUtils.md5DigestAsHex(content.getBytes(StandardCharsets.UTF_8)).toUpperCase(), request.getSign());
    }

    @Test
    public void incomeStatusesMapOnSignStatuses() {
        // Arguments are merchant status, store status, gateway message, then the expected sign
        // status and message; only both at 2 counts as success.
        assertIncome(2, 2, null, MchSignStatusEnum.SIGN_SUCCESS, null);
        assertIncome(2, 1, null, MchSignStatusEnum.SIGNING, null);
        assertIncome(1, 2, null, MchSignStatusEnum.SIGNING, null);
        // A null store status with merchant status 0 still counts as signing.
        assertIncome(0, null, null, MchSignStatusEnum.SIGNING, null);
        // Merchant status 3 fails and carries the gateway message through unchanged.
        assertIncome(3, 2, "证件不清晰", MchSignStatusEnum.SIGN_FAILURE, "证件不清晰");
    }

    @Test
    public void aRejectedStoreFailsWithTheStoreMessage() {
        // The store is rejected while the merchant is still at 1 with a message of its own; the
        // expected result is failure with the store's message, not the merchant's.
        FshowsStoreStatusData store = new FshowsStoreStatusData();
        store.setStoreStatus(3);
        store.setStoreErrorMsg("门头照不清晰");
        FshowsMerchantStatusData status = new FshowsMerchantStatusData();
        status.setMerchantStatus(1);
        status.setErrMsg("商户信息");
        status.setStoreList(Collections.singletonList(store));
        Map<String, Object> map = service.convertSignStatus(status);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, map.get("status"));
        assertEquals("门头照不清晰", map.get("errorMsg"));

        // Both at 2 give success; with the store list null the same merchant status gives signing.
        status.setMerchantStatus(2);
        store.setStoreStatus(2);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, service.convertSignStatus(status).get("status"));
        status.setStoreList(null);
        assertEquals(MchSignStatusEnum.SIGNING.value, service.convertSignStatus(status).get("status"));
    }

    @Test
    public void formValuesConvertToRequestFields() {
        // Start of the day in the system zone; adding one hour stays on the same day in any zone,
        // so the begin time formats as that day.
        long begin = LocalDate.of(2020, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, FormFieldDataDTO> form = new HashMap<>();
        put(form, "FshowsLicenseTimeBegin", String.valueOf(begin + 3600_000L));
        // An empty end value converts to null.
        put(form, "FshowsLicenseTimeEnd", "");
        // "true" converts to 2, and "false" further down to 1.
        put(form, "FshowsLicenseTimeType", "true");
        // The test expects "0.38" to become "3.80" and "0.6" to become "6.0": both scaled by ten,
        // the WeChat rate kept with two decimals, the Alipay rate with one.
        put(form, "FshowsWxFeeRateFloat", "0.38");
        put(form, "FshowsAlipayFeeRate", "0.6");
        put(form, "FshowsUnityCategoryId", "76");
        FshowsMerchantSignModel model = FshowspayParamConvert.convertDataToReq(form, FshowsMerchantSignModel.class);
        assertEquals("2020-03-01", model.getLicenseTimeBegin());
        assertNull(model.getLicenseTimeEnd());
        assertEquals(Integer.valueOf(2), model.getLicenseTimeType());
        assertEquals("3.80", model.getWxFeeRateFloat());
        assertEquals("6.0", model.getAlipayFeeRate());
        assertEquals(Integer.valueOf(76), model.getUnityCategoryId());

        put(form, "FshowsLicenseTimeType", "false");
        assertEquals(Integer.valueOf(1), FshowspayParamConvert.convertDataToReq(form, FshowsMerchantSignModel.class).getLicenseTimeType());
    }

    /**
     * Checks the "status" and "errorMsg" entries of the map returned for an income response.
     */
    private void assertIncome(Integer merchantStatus, Integer storeStatus, String errorMsg, MchSignStatusEnum expected, String expectedMsg) {
        FshowsMerchantSignData data = new FshowsMerchantSignData();
        data.setMerchantStatus(merchantStatus);
        data.setStoreStatus(storeStatus);
        data.setErrorMsg(errorMsg);
        Map<String, Object> map = service.convertSignStatus(data);
        assertEquals(expected.value, map.get("status"));
        assertEquals(expectedMsg, map.get("errorMsg"));
    }

    /**
     * The form map is keyed by the same custom code the entry carries.
     */
    private static void put(Map<String, FormFieldDataDTO> form, String customCode, String value) {
        FormFieldDataDTO data = new FormFieldDataDTO();
        data.setCustomCode(customCode);
        data.setValue(value);
        form.put(customCode, data);
    }
}
