/*
 * Runs the full Spring Boot application on a random port and checks MybankApplication and the
 * Mybank utilities against the configured Mybank request URL. Before each test the ISV
 * configuration is read as JSON from the ms_isv_sign row with id 814 and shared through the isv
 * field. The register helper sends a register request through the builder's applyEntry and returns
 * the gateway's answer. Its order number is then fed back into the status queries and the
 * hand-built signed request. The sign helper builds an unsaved merchant-sign record that holds
 * only an out merchant number and a sign number.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPairGenerator;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankFeeParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankMchDetailWithoutBankCard;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankRegister;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankReqHead;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankUploadPhoto;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankDealTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMccEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMchTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPhotoEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankRegisterResp;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;

/**
 * The rules the Mybank jobs rest on, against the outside-server's Mybank stand-in: how a register
 * query maps to a sign status, how the gateway's error codes map to reasons, and the signatures
 * both ways.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MybankRulesTest extends ServiceTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private MybankApplication application;

    /**
     * ISV configuration for the requests built in this class: they sign with its private key and
     * check answers with its bank public key.
     */
    private MybankIsv isv;

    @Before
    public void seededIsv() {
        // Re-read before every test, so each test gets a fresh MybankIsv object; readBeanFromJson
        // maps the stored JSON column onto the bean that carries the app id, org id and both keys.
        isv = SerializationUtils.readBeanFromJson(
                jdbc.queryForObject("SELECT data FROM ms_isv_sign WHERE id = 814", String.class), MybankIsv.class);
    }

    @Test
    public void registerQueryMapsToSignStatus() {
        // With no sign number there is no order to look up, and the expected answer is SIGNING
        // rather than a failure.
        assertEquals(MchSignStatusEnum.SIGNING.value, application.queryResult(sign(null), isv).getEntryResult());

        // A register with a merchant name is expected to be accepted; its order number is what the
        // following query looks up.
        MybankRegisterResp accepted = register("测试商户");
        assertTrue(accepted.successIs());
        MchSignEntryResultDTO success = application.queryResult(sign(accepted.getOrderNo()), isv);
        assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, success.getEntryResult());
        // The channel merchant id comes from the query answer; only its leading digits are
        // asserted.
        assertTrue(success.getChannelMchId().startsWith("2268"));

        // A null merchant name makes the register be refused, yet an order number still comes
        // back, and querying it gives SIGN_FAILURE with the gateway's message copied into failMsg.
        MybankRegisterResp refused = register(null);
        assertFalse(refused.successIs());
        MchSignEntryResultDTO failure = application.queryResult(sign(refused.getOrderNo()), isv);
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, failure.getEntryResult());
        assertEquals("报文参数错误", failure.getFailMsg());

        // An order number the gateway never issued also ends as SIGN_FAILURE, not SIGNING.
        assertEquals(MchSignStatusEnum.SIGN_FAILURE.value, application.queryResult(sign("0"), isv).getEntryResult());
    }

    @Test
    public void gatewayErrorCodesMapToReasons() {
        AutoMsMerchantSign sign = sign(null);
        // A channel merchant number the gateway does not know, so the modify request is refused
        // and the error path is what gets checked.
        sign.setChannelMerchantNo("unknown");
        // A single form field with custom code Alias is the only change passed to modify.
        FormFieldDataDTO alias = new FormFieldDataDTO();
        alias.setCustomCode("Alias");
        alias.setValue("新简称");
        SignModifyDTO modify = application.modify(sign, isv, Collections.singletonList(alias));
        // a refused modify is result 2, with the reason
        assertEquals(Byte.valueOf((byte) 2), modify.getResult());
        // The gateway's error code arrives as a readable reason in failMsg rather than as the raw
        // code.
        assertEquals("非法参数", modify.getFailMsg());
    }

    @Test
    public void signaturesAreCheckedBothWays() throws Exception {
        // Builds a register.query request by hand: head and body are dom4j elements, and genReqXml
        // signs them with the ISV's private key into the request XML.
        Element head = MybankReqHead.builder().appid(isv.getAppId()).function("ant.mybank.merchantprod.merchant.register.query")
                .reqMsgId(UUID.randomUUID().toString()).reqTime(LocalDateTime.now()).build().toXml();
        Element body = DocumentHelper.createElement("body");
        body.addElement("IsvOrgId").setText(isv.getIsvOrgId());
        body.addElement("OrderNo").setText(register("测试商户").getOrderNo());
        String request = MybankUtils.genReqXml(isv.getPrivateKey(), head, body);

        // The answer is checked twice: extractResult reads the result flag, and verifySign checks
        // the answer's signature against the bank public key held on the ISV.
        String answer = MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), request);
        assertTrue(MybankUtils.<MybankBaseRespInfo>extractResult(answer, MybankBaseRespInfo.class).successIs());
        assertTrue(MybankUtils.verifySign(answer, isv.getMybankPublicKey()));
        // Changing one status value in the signed answer must make verification fail, so the
        // status element is covered by the signature; this relies on the answer holding
        // RegisterStatus 1 for the order just registered.
        assertFalse(MybankUtils.verifySign(answer.replace("<RegisterStatus>1<", "<RegisterStatus>2<"), isv.getMybankPublicKey()));

        // Prefixing the org id with a 1 after signing changes the body without re-signing it, and
        // the gateway is expected to refuse the request with message code SGW12016.
        String changed = request.replace("<IsvOrgId>" + isv.getIsvOrgId(), "<IsvOrgId>1" + isv.getIsvOrgId());
        MybankBaseRespInfo refused = MybankUtils.extractResult(MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), changed), MybankBaseRespInfo.class);
        assertEquals("SGW12016", refused.getRespInfo().getMsg());

        // An upload signed with the ISV's key returns a photo URL under the mybank/photo/ path.
        MybankUploadPhoto upload = MybankUploadPhoto.builder().mybankIsv(isv).function("ant.mybank.merchantprod.merchant.uploadphoto")
                .version("1.0.0").picture(new byte[]{1, 2, 3}).pictureName("a.png").photoType(MybankPhotoEnum.ShopPhoto)
                .outTradeNo(UUID.randomUUID().toString()).reqTime(LocalDateTime.now()).build();
        assertTrue(upload.upload().getPhotoUrl().startsWith("mybank/photo/"));
        // an answer that the bank's key did not sign is not trusted
        MybankIsv otherBank = MybankIsv.builder().isvOrgId(isv.getIsvOrgId()).appId(isv.getAppId()).privateKey(isv.getPrivateKey())
                .mybankPublicKey(Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded()))
                .build();
        // The second ISV keeps the org id, app id and private key, so the request is signed as
        // before, but its bank public key is freshly generated; checking the answer with that key
        // must fail, and upload must throw BaseException.
        try {
            MybankUploadPhoto.builder().mybankIsv(otherBank).function("ant.mybank.merchantprod.merchant.uploadphoto")
                    .version("1.0.0").picture(new byte[]{1, 2, 3}).pictureName("a.png").photoType(MybankPhotoEnum.ShopPhoto)
                    .outTradeNo(UUID.randomUUID().toString()).reqTime(LocalDateTime.now()).build().upload();
            // Reached only if upload returned normally, which means the answer passed under the
            // wrong key.
            fail("answer trusted");
        } catch (BaseException expected) {
            // refused
        }
    }

    /**
     * Each call uses a new outMerchantId from System.nanoTime and a new outTradeNo so that
     * repeated registers in one run stay distinct; the merchant name is the only varying input,
     * and null is what makes the register fail.
     */
    private MybankRegisterResp register(String merchantName) {
        return MybankRegister.builder().mybankIsv(isv).isvOrgId(isv.getIsvOrgId()).outMerchantId("MR" + System.nanoTime())
                .outTradeNo(UUID.randomUUID().toString()).merchantName(merchantName).merchantType(MybankMchTypeEnum.INDIVIDUAL)
                .dealType(MybankDealTypeEnum.ENTITY).mcc(MybankMccEnum.CATE)
                .merchantDetail(MybankMchDetailWithoutBankCard.builder().alias("测试").contactMobile("13800000000").build())
                .feeParamList(Arrays.asList(new MybankFeeParam(MybankPayChannelEnum.WX, MybankFeeTypeEnum.T1, "0.0038")))
                .build().applyEntry();
    }

    /**
     * Static because it needs no ISV; the out merchant number is random for each call, and the
     * sign number may be null.
     */
    private static AutoMsMerchantSign sign(String signNo) {
        AutoMsMerchantSign sign = new AutoMsMerchantSign();
        sign.setOutMerchantNo("rules_" + UUID.randomUUID());
        sign.setSignNo(signNo);
        return sign;
    }
}
