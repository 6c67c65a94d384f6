/*
 * Runs refresh of the shared channel service through ScriptedChannel, built as a fresh autowired
 * bean per call, whose query answer and WeChat sub-merchant number each test sets. Each test
 * inserts a MYBANK record, matching the channel ScriptedChannel reports, for a new merchant of the
 * seeded demo app in a starting status. It then runs refresh and compares the returned status with
 * the row as stored.
 */
package com.brivitra.merchantsign.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;

/**
 * The status transitions of a channel's refresh (AbstractInternalMerchantSignServiceImpl.refresh):
 * the channel's answer, then WeChat's authorisation of the sub-merchant (the outside-server's
 * WeChat stand-in: a numeric sub-merchant number is authorised), and a change of ISV.
 */
public class RefreshRulesTest extends OnboardingTestSupport {

    /**
     * ScriptedChannel is not a registered bean, so createBean is used to build a fresh instance
     * and apply Spring's autowiring and initialisation to it.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /** A channel whose query answers what the test says, on the MYBANK id. */
    public static class ScriptedChannel extends AbstractInternalMerchantSignServiceImpl<Isv> {
        /**
         * Returned unchanged from doQueryResult, so a null entryResult reaches refresh as it is,
         * and every refresh of one instance sees the same answer.
         */
        private MchSignEntryResultDTO answer;
        /**
         * Handed to refresh through getWechatSubMerNo for the WeChat authorisation step; the
         * failure test leaves it null.
         */
        private String subMchId;

        public void script(MchSignEntryResultDTO answer, String subMchId) {
            this.answer = answer;
            this.subMchId = subMchId;
        }

        @Override
        protected String doUploadFile(byte[] fileBytes, String originalFilename, String customCode, String url) {
            return null;
        }

        @Override
        protected java.util.List<String> getWorkflowClasspath() {
            return null;
        }

        @Override
        protected SignModifyDTO doModify(java.util.List updateDatas) {
            return null;
        }

        @Override
        protected MchSignEntryResultDTO doQueryResult() {
            return answer;
        }

        @Override
        protected PayChannelEnum getPayChannel() {
            return PayChannelEnum.MYBANK;
        }

        @Override
        public String getWechatSubMerNo() {
            return subMchId;
        }

        @Override
        public void sendSms(String outMerchantNo) {
        }
    }

    /**
     * The fail message is the same for every answer, so the failure test can check that it is both
     * returned and stored. A null answerStatus scripts an answer for a row already at SIGN_WX.
     */
    private ScriptedChannel channel(String outMerchantNo, Byte answerStatus, String channelMchId, String subMchId) {
        ScriptedChannel channel = applicationContext.getAutowireCapableBeanFactory().createBean(ScriptedChannel.class);
        channel.setOutMerchantNo(outMerchantNo);
        MchSignEntryResultDTO answer = new MchSignEntryResultDTO();
        answer.setEntryResult(answerStatus);
        answer.setChannelMchId(channelMchId);
        answer.setFailMsg("证件不清晰");
        channel.script(answer, subMchId);
        return channel;
    }

    @Test
    public void channelSuccessWithAuthorisedSubMerchantEndsInSuccess() {
        String out = newOutMerchantNo("demo");
        long id = insertSign(out, PayChannelEnum.MYBANK, MchSignStatusEnum.SIGNING, 1L);
        MchSignEntryResultDTO dto = channel(out, MchSignStatusEnum.SIGN_SUCCESS.value, "CM001", "1600000001").refresh();
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, dto.getEntryResult());
        Map<String, Object> row = sign(id);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), status(row));
        assertEquals("CM001", row.get("channel_merchant_no"));
        assertNotNull(row.get("sign_time"));
    }

    @Test
    public void channelSuccessWaitsForWechatUntilTheSubMerchantIsAuthorised() {
        String out = newOutMerchantNo("demo");
        long id = insertSign(out, PayChannelEnum.MYBANK, MchSignStatusEnum.TOSIGN, 1L);
        assertEquals(MchSignStatusEnum.SIGN_WX.value, channel(out, MchSignStatusEnum.TOSIGN.value, "CM002", "not-known").refresh().getEntryResult());
        assertEquals(MchSignStatusEnum.SIGN_WX.value.intValue(), status(sign(id)));
        // SIGN_WX is not asked of the channel again, only of WeChat
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, channel(out, null, null, "1600000002").refresh().getEntryResult());
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value.intValue(), status(sign(id)));
    }

    @Test
    public void channelFailureIsStoredWithItsReason() {
        String out = newOutMerchantNo("demo");
        // Starts from MODIFYING rather than SIGNING, and the failure and its message are still
        // written.
        long id = insertSign(out, PayChannelEnum.MYBANK, MchSignStatusEnum.MODIFYING, 1L);
        MchSignEntryResultDTO dto = channel(out, MchSignStatusEnum.SIGN_FAILURE.value, null, null).refresh();
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, dto.getEntryResult());
        assertEquals("证件不清晰", dto.getFailMsg());
        assertEquals("证件不清晰", sign(id).get("last_fail_reason"));
    }

    @Test
    public void channelSuccessWithoutMerchantNumberIsRefusedAndNothingStored() {
        String out = newOutMerchantNo("demo");
        long id = insertSign(out, PayChannelEnum.MYBANK, MchSignStatusEnum.SIGNING, 1L);
        try {
            // A single space counts as no channel merchant number: refresh throws, the row keeps
            // SIGNING, and channel_merchant_no stays null.
            channel(out, MchSignStatusEnum.SIGN_SUCCESS.value, " ", "1600000003").refresh();
            fail("success without a channel merchant number must be refused");
        } catch (IllegalStateException expected) {
            assertEquals(MchSignStatusEnum.SIGNING.value.intValue(), status(sign(id)));
            assertNull(sign(id).get("channel_merchant_no"));
        }
    }

    @Test
    public void anotherIsvWhileSigningReplacesTheRecordAndSignsAgain() {
        String out = newOutMerchantNo("demo");
        // ISV 99 differs from ISV 1, the one the other tests insert and the replacement record
        // gets, and that difference sends refresh down the replace-and-sign-again path.
        long id = insertSign(out, PayChannelEnum.MYBANK, MchSignStatusEnum.SIGNING, 99L);
        MchSignEntryResultDTO dto = channel(out, MchSignStatusEnum.SIGN_SUCCESS.value, "CM004", "1600000004").refresh();
        // Refresh returns SIGNING rather than the scripted success; the replacement record read
        // below holds the outcome of signing again.
        assertEquals(MchSignStatusEnum.SIGNING.value, dto.getEntryResult());
        assertEquals(0, ((Number) sign(id).get("enabled")).intValue());
        // Exactly one enabled MYBANK row must remain, since queryForMap throws when the query
        // finds none or several.
        Map<String, Object> current = enabledSign(out, PayChannelEnum.MYBANK);
        assertEquals(1L, ((Number) current.get("isv_id")).longValue());
        assertEquals(sign(id).get("form_id"), current.get("form_id"));
        // this channel has no workflow, so signing again fails at once and says so
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value.intValue(), status(current));
    }
}
