/*
 * Mockito unit tests of HeliPayApplication with every collaborator mocked. The entry-query tests
 * feed a gateway response through a stubbed EntryService decryption into a JSON status; that
 * status decides the step's result and whether MerchantSignDalMapper writes the sign record. The
 * modify test stubs the stored form and the separate change calls of HeliPayService, then checks
 * how their results combine into one SignModifyDTO. JUnit builds a new instance for each test, so
 * merchantSign and isv are fresh each time, and setUp stubs the record lookup before each.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Matchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.runners.MockitoJUnitRunner;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.EntryService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.HeliPayService;

/**
 * The rules of HeliPayApplication: how the gateway's entry status maps to the step's result and the
 * sign record, and how the results of the several change requests of a modification combine.
 */
@RunWith(MockitoJUnitRunner.class)
public class HeliPayApplicationRulesTest {

    @Mock
    private HeliPayService heliPayService;
    @Mock
    private EntryService entryService;
    @Mock
    private MsMerchantSignService msMerchantSignService;
    @Mock
    private FormDataServiceInterface formDataServiceInterface;
    @Mock
    private MerchantSignDalMapper merchantSignMapper;
    /**
     * The mocks above are injected into application by type.
     */
    @InjectMocks
    private HeliPayApplication application;

    /**
     * The same record instance is given to the application and to the stubs, so stubs matching
     * arguments by equals fire and written() sees the object the application changed.
     */
    private final AutoMsMerchantSign merchantSign = new AutoMsMerchantSign();
    private final HeliPayIsv isv = new HeliPayIsv();

    @Before
    public void setUp() {
        // Id 7 gives updateByPrimaryKeySelective a key; only id, outMerchantNo and signNo are set.
        merchantSign.setId(7L);
        merchantSign.setOutMerchantNo("app_1");
        merchantSign.setSignNo("p_1");
        // Returns this record for outMerchantNo "app_1" on the HELIPAY channel.
        when(msMerchantSignService.get("app_1", PayChannelEnum.HELIPAY)).thenReturn(merchantSign);
    }

    /**
     * Stubs one gateway answer: the response carries the given code, a fixed message and fixed
     * cipher and sign text, and verificationAndDecrypt returns data for any arguments, so the test
     * sets the decoded entry status without real crypto.
     */
    private void gatewayAnswers(String code, String data) {
        GenericResponse response = new GenericResponse();
        response.setSuccess(true);
        response.setCode(code);
        // This message is what the "1002" case below expects to find in failMsg.
        response.setMessage("订单不存在");
        response.setData("cipher");
        response.setSign("sign");
        // A second call in one test re-stubs the same call, and the later answer replaces the
        // earlier.
        when(heliPayService.heliPayEntryQuery(isv, merchantSign)).thenReturn(response);
        when(entryService.verificationAndDecrypt(any(), any(), any(), any())).thenReturn(data);
    }

    /**
     * Captures the record passed to updateByPrimaryKeySelective; verify's default of exactly one
     * call fails if the mapper was written twice or not at all.
     */
    private AutoMsMerchantSign written() {
        ArgumentCaptor<AutoMsMerchantSign> record = ArgumentCaptor.forClass(AutoMsMerchantSign.class);
        verify(merchantSignMapper).updateByPrimaryKeySelective(record.capture());
        return record.getValue();
    }

    @Test
    public void auditedEntryIsSuccessAndKeepsTheChannelMerchantNo() {
        // Code "0000" with AUDITED is the success case; merchantNo E100 must reach both the
        // returned DTO and the written record.
        gatewayAnswers("0000", "{\"entryStatus\":\"AUDITED\",\"merchantNo\":\"E100\"}");
        MchSignEntryResultDTO dto = application.heliPayEntryQuery(merchantSign, isv);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, dto.getEntryResult());
        assertEquals("E100", dto.getChannelMchId());
        assertEquals("E100", written().getChannelMerchantNo());
    }

    @Test
    public void entryAwaitingAuditIsStillSigning() {
        // INIT is still in progress: the result is SIGNING and the record is not written.
        gatewayAnswers("0000", "{\"entryStatus\":\"INIT\"}");
        assertEquals(MchSignStatusEnum.SIGNING.value, application.heliPayEntryQuery(merchantSign, isv).getEntryResult());
        verify(merchantSignMapper, never()).updateByPrimaryKeySelective(any());
    }

    @Test
    public void overruledEntryOrRefusedQueryFailsTheRecordWithTheReason() {
        // OVERRULE fails the entry, and the gateway's msg goes into lastFailReason, checked with
        // contains since more text may surround it.
        gatewayAnswers("0000", "{\"entryStatus\":\"OVERRULE\",\"msg\":\"证件不清晰\"}");
        MchSignEntryResultDTO dto = application.heliPayEntryQuery(merchantSign, isv);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, dto.getEntryResult());
        AutoMsMerchantSign record = written();
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, record.getStatus());
        assertTrue(record.getLastFailReason().contains("证件不清晰"));

        // A non-"0000" code with no decrypted data still fails the step, and the reason comes from
        // the response message; only the returned DTO is checked, as the mapper was already
        // captured above.
        gatewayAnswers("1002", null);
        dto = application.heliPayEntryQuery(merchantSign, isv);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, dto.getEntryResult());
        assertTrue(dto.getFailMsg().contains("订单不存在"));
    }

    private static FormFieldDataDTO field(String customCode, String value) {
        FormFieldDataDTO data = new FormFieldDataDTO();
        data.setCustomCode(customCode);
        data.setValue(value);
        return data;
    }

    /**
     * Builds one change result; these tests use 0 for a pending change and 2 for a failed one with
     * its reason.
     */
    private static SignModifyDTO result(int result, String failMsg) {
        SignModifyDTO dto = new SignModifyDTO();
        dto.setResult((byte) result);
        dto.setFailMsg(failMsg);
        return dto;
    }

    @Test
    public void aFailedChangeFailsTheModificationAndAPendingOneLeavesItModifying() {
        // The stored form holds card number "1" and Ali fee "0.38"; changed fields are found by
        // comparing against it.
        when(formDataServiceInterface.findFormFieldData(any())).thenReturn(Arrays.asList(field("HeliBankCardNo", "1"), field("HeliAliFee", "0.38")));
        when(heliPayService.doSettlementCardAlteration(any(), any(), any(), any())).thenReturn(result(0, null));
        List<FormFieldDataDTO> cardChange = Arrays.asList(field("HeliBankCardNo", "2"));
        // Only the card differs, so the card alteration's pending 0 is the whole result.
        assertEquals(Byte.valueOf((byte) 0), application.doModify(cardChange, merchantSign, isv).getResult());

        // The Ali fee also changes, and its modify call answers 2 with a reason; the combined
        // result takes that failure and its message although the card change is still pending.
        when(heliPayService.doModifyOpenAppPay(any(), any(), any(), any())).thenReturn(result(2, "费率不能为空"));
        SignModifyDTO dto = application.doModify(Arrays.asList(field("HeliBankCardNo", "2"), field("HeliAliFee", "")), merchantSign, isv);
        assertEquals(Byte.valueOf((byte) 2), dto.getResult());
        assertEquals("费率不能为空", dto.getFailMsg());
    }
}
