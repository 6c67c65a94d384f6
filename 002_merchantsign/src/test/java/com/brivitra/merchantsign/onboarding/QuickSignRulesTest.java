/*
 * Tests QuickMerchantSignService against rows inserted directly. Each test makes a fresh app whose
 * ms_channel_agent rows set each channel's priority and required flag. It then either runs
 * merchantSign on the merchant's quick-sign record and counts the channel records created, or
 * seeds quick, ALIPAY and WEIXIN records with chosen statuses and runs refresh.
 */
package com.brivitra.merchantsign.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.QuickMerchantSignService;

/**
 * Quick sign over an app's channels (ms_channel_agent): the order of the channels, what a required
 * channel blocks, and the aggregate status that refresh writes. ALIPAY stands for a channel whose
 * record the test sets; WEIXIN is the channel that quick sign starts.
 */
public class QuickSignRulesTest extends OnboardingTestSupport {

    @Autowired
    private QuickMerchantSignService quickMerchantSignService;

    @Autowired
    private MsMerchantSignService msMerchantSignService;

    /**
     * Registers two channels for a new app: pay channel 26, which these tests read as ALIPAY, with
     * the given priority and required flag, and 25, the WEIXIN channel that weixinStarted counts,
     * at priority 2 and always required. A lower priority number goes first, so appWith(1, x) puts
     * ALIPAY ahead of WEIXIN.
     */
    private String appWith(int alipayPriority, int alipayRequired) {
        String app = newApp();
        jdbc.update("INSERT INTO ms_channel_agent (app_id, pay_channel_id, enabled, merchant_sign_priority, required) VALUES (?, 26, 1, ?, ?), (?, 25, 1, 2, 1)",
                app, alipayPriority, alipayRequired, app);
        return app;
    }

    /** A quick-sign merchant with a saved draft, whose ALIPAY record has the given status. */
    private AutoMsMerchantSign quickMerchant(String app, MchSignStatusEnum alipayStatus) throws Exception {
        String out = newOutMerchantNo(app);
        OnboardingJobsTest.saveQuickDraft(this, out);
        // Only the ALIPAY record is set by hand, and its status is what merchantSign weighs before
        // reaching WEIXIN, the next channel by priority.
        insertSign(out, PayChannelEnum.ALIPAY, alipayStatus, 1L);
        return msMerchantSignService.get(out, PayChannelEnum.QUICK_MERCHANT_SIGN);
    }

    /**
     * True only when exactly one enabled WEIXIN record exists in status 0, so a duplicate or a
     * record in any other status fails the check.
     */
    private boolean weixinStarted(String out) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 25 AND enabled = 1 AND status = 0",
                Integer.class, out) == 1;
    }

    @Test
    public void aRequiredChannelStillSigningHoldsBackTheNextOne() throws Exception {
        // ALIPAY, at priority 1 ahead of WEIXIN's 2, is required, so while it is SIGNING no WEIXIN
        // row of any status may exist.
        AutoMsMerchantSign quick = quickMerchant(appWith(1, 1), MchSignStatusEnum.SIGNING);
        quickMerchantSignService.merchantSign(quick);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 25",
                Integer.class, quick.getOutMerchantNo()));
    }

    @Test
    public void anOptionalChannelStillSigningDoesNot() throws Exception {
        AutoMsMerchantSign quick = quickMerchant(appWith(1, 0), MchSignStatusEnum.SIGNING);
        quickMerchantSignService.merchantSign(quick);
        assertTrue(weixinStarted(quick.getOutMerchantNo()));
    }

    @Test
    public void aRequiredChannelSignedAfterTheQuickSignIsPassed() throws Exception {
        AutoMsMerchantSign quick = quickMerchant(appWith(1, 1), MchSignStatusEnum.SIGN_SUCCESS);
        quickMerchantSignService.merchantSign(quick);
        assertTrue(weixinStarted(quick.getOutMerchantNo()));
    }

    @Test
    public void channelsGoInPriorityOrderOneAtATime() throws Exception {
        // WEIXIN has priority 2, ALIPAY 3: WEIXIN starts, ALIPAY is not reached
        String app = newApp();
        jdbc.update("INSERT INTO ms_channel_agent (app_id, pay_channel_id, enabled, merchant_sign_priority, required) VALUES (?, 26, 1, 3, 1), (?, 25, 1, 2, 1)", app, app);
        String out = newOutMerchantNo(app);
        OnboardingJobsTest.saveQuickDraft(this, out);
        quickMerchantSignService.merchantSign(msMerchantSignService.get(out, PayChannelEnum.QUICK_MERCHANT_SIGN));
        assertTrue(weixinStarted(out));
        // No ALIPAY record is seeded here, so a zero count means this call created none even
        // though ALIPAY is required and enabled.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM ms_merchant_sign WHERE out_merchant_no = ? AND pay_channel = 26", Integer.class, out));
    }

    /**
     * Seeds a SIGNING quick record and two channel records with the given statuses, all under ISV
     * 1, and gives only ALIPAY a fail reason, so a failMsg with that text can only come from
     * ALIPAY. Comparing with the stored quick row makes each refresh test also prove that refresh
     * writes the aggregate it returns.
     */
    private MchSignEntryResultDTO refresh(String app, MchSignStatusEnum alipay, MchSignStatusEnum weixin) {
        String out = newOutMerchantNo(app);
        long quickId = insertSign(out, PayChannelEnum.QUICK_MERCHANT_SIGN, MchSignStatusEnum.SIGNING, 1L);
        long alipayId = insertSign(out, PayChannelEnum.ALIPAY, alipay, 1L);
        jdbc.update("UPDATE ms_merchant_sign SET last_fail_reason = '授权失败' WHERE id = ?", alipayId);
        insertSign(out, PayChannelEnum.WEIXIN, weixin, 1L);
        MchSignEntryResultDTO dto = quickMerchantSignService.refresh(msMerchantSignService.get(out, PayChannelEnum.QUICK_MERCHANT_SIGN));
        assertEquals(dto.getEntryResult().intValue(), status(sign(quickId)));
        return dto;
    }

    @Test
    public void refreshFailsWhenARequiredChannelFails() {
        MchSignEntryResultDTO dto = refresh(appWith(1, 1), MchSignStatusEnum.SIGN_FAILURE, MchSignStatusEnum.SIGN_SUCCESS);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, dto.getEntryResult());
        assertEquals("授权失败", dto.getFailMsg());
    }

    @Test
    public void refreshIgnoresAFailedOptionalChannel() {
        // ALIPAY failed but is optional, and WEIXIN succeeded, so the aggregate is success.
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, refresh(appWith(1, 0), MchSignStatusEnum.SIGN_FAILURE, MchSignStatusEnum.SIGN_SUCCESS).getEntryResult());
    }

    @Test
    public void refreshWaitsOnARequiredChannelStillSigning() {
        // WEIXIN is always required in appWith, so its SIGNING holds the aggregate at SIGNING
        // although ALIPAY succeeded.
        assertEquals(MchSignStatusEnum.SIGNING.value, refresh(appWith(1, 1), MchSignStatusEnum.SIGN_SUCCESS, MchSignStatusEnum.SIGNING).getEntryResult());
    }

    @Test
    public void refreshReportsWechatAuditOfARequiredChannel() {
        assertEquals(MchSignStatusEnum.SIGN_WX.value, refresh(appWith(1, 1), MchSignStatusEnum.SIGN_WX, MchSignStatusEnum.SIGN_SUCCESS).getEntryResult());
    }
}
