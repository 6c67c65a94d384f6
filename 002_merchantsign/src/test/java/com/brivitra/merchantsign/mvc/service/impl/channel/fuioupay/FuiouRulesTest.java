/*
 * Unit checks, with no server and no mocks, of the pure conversions the channel classes in this
 * package perform. FieldValueConvert copies form values keyed by custom code onto a register
 * request. FieldUpdateConvert picks only the changed fields into a modify request.
 * FuiouFromDataUtil derives license type, merchant name and account name from the merchant type.
 * The two signature schemes are an MD5 over sorted wire names plus key in FuiouSignUtil and an RSA
 * key-pair signature in PayUtils. Every test builds its own inputs, so the tests share no state
 * and run in any order.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert.FieldUpdateConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouElecContractSignReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouNameCheckReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouSignReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouUpdateReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouFromDataUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouSignUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.PayUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

/**
 * Rules the Fuiou jobs rest on: form values to the register request, the changed fields of a
 * modify, and the two signatures.
 */
public class FuiouRulesTest {

    /**
     * Builds a form map from alternating code and value arguments, keyed by custom code;
     * form("A","1","B","2") gives A->1 and B->2, an odd count throws
     * ArrayIndexOutOfBoundsException at the last i + 1, and a repeated code keeps only its last
     * value.
     */
    private static Map<String, FormFieldDataDTO> form(String... codeValues) {
        Map<String, FormFieldDataDTO> map = new HashMap<>();
        for (int i = 0; i < codeValues.length; i += 2) {
            FormFieldDataDTO data = new FormFieldDataDTO();
            data.setCustomCode(codeValues[i]);
            data.setValue(codeValues[i + 1]);
            map.put(codeValues[i], data);
        }
        return map;
    }

    @Test
    public void fieldConversionFillsTheRegisterRequest() {
        // The request is passed in already constructed and comes back cast, so fields the form
        // does not name keep whatever the constructor set.
        FuiouSignReqDto req = (FuiouSignReqDto) FieldValueConvert.getJsonFromFormDataMap(form(
                "FuiouMchntName", "测试商户",
                "FuiouBusinessEndDate", "2030-06-30T08:00:00.000Z",
                "FuiouCertifIdExpireDt", "20290101", "FuiouIDcardEffective", "true",
                "FuiouAcntCertifExpireDt", "not a date",
                "FuiouBusinessStartDate", "20200101", "FuiouBusinessLongEffective", "false"), new FuiouSignReqDto());
        assertEquals("测试商户", req.getMchntName());
        // a code the form lacks keeps the request's default
        assertEquals("M0110", req.getWxSetCd());
        // The ISO timestamp given for FuiouBusinessEndDate, "2030-06-30T08:00:00.000Z", is
        // expected as the yyyyMMdd of its date part, "20300630".
        assertEquals("20300630", req.getLicenseExpireDt());
        // long-term validity wins over the given date
        assertEquals("20991231", req.getCertifIdExpireDt());
        // an unreadable date falls back to the earliest date
        assertEquals("19000101", req.getAcntCertifExpireDt());
        // A value already in yyyyMMdd passes through unchanged when its long-term flag is "false".
        assertEquals("20200101", req.getLicenseStartDt());
    }

    @Test(expected = BaseException.class)
    public void fieldConversionRefusesAClassWithoutFieldValueBean() {
        // With FuiouUpdateReqDto as the target the conversion must throw BaseException, so the
        // register converter does not accept the modify request type.
        FieldValueConvert.getJsonFromFormDataMap(form("FuiouMchntName", "x"), new FuiouUpdateReqDto());
    }

    @Test
    public void licenseTypeNameAndAccountNameFollowTheMerchantType() {
        // Types "01" and "02" give "A" and "B" whatever the number; for "03" the number's length
        // decides: 15 characters give "0", 18 give "1", and any other length, such as the 4 of
        // "1234", gives an empty string.
        assertEquals("A", FuiouFromDataUtil.getLicenseTypeByMerType("01", ""));
        assertEquals("B", FuiouFromDataUtil.getLicenseTypeByMerType("02", ""));
        assertEquals("0", FuiouFromDataUtil.getLicenseTypeByMerType("03", "123456789012345"));
        assertEquals("1", FuiouFromDataUtil.getLicenseTypeByMerType("03", "91330100MA2AAAAA0X"));
        assertEquals("", FuiouFromDataUtil.getLicenseTypeByMerType("03", "1234"));
        // For type "01" the result is the "个体户" prefix plus the third argument and the second is
        // ignored; type "03" keeps the second argument as given.
        assertEquals("个体户张三", FuiouFromDataUtil.setMchntName("01", "店名", "张三"));
        assertEquals("店名", FuiouFromDataUtil.setMchntName("03", "店名", "张三"));
        // With the first flag "1" the second flag chooses the third argument ("2") or the fourth
        // ("1"); with the first flag "0" the fourth is used unless the fifth argument is
        // non-empty, which then wins.
        FuiouFromDataUtil util = new FuiouFromDataUtil();
        assertEquals("张三", util.getAcntNm("1", "2", "张三", "某公司", "", "03"));
        assertEquals("某公司", util.getAcntNm("1", "1", "张三", "某公司", "", "03"));
        assertEquals("某公司", util.getAcntNm("0", "2", "张三", "某公司", "", "03"));
        assertEquals("李四", util.getAcntNm("0", "2", "张三", "某公司", "李四", "03"));
    }

    @Test
    public void updateSelectionTakesOnlyChangedUpdatableFields() {
        // The form as it stood before the modify; the updated form is compared against it code by
        // code.
        Map<String, FormFieldDataDTO> origin = form("FuiouAcntNo", "6222020000000001", "FuiouContactMobile", "13800000000");
        // An updated form equal to the original yields null rather than an empty request, so a
        // caller must check for null before sending a modify.
        assertNull(FieldUpdateConvert.getObjectFromFormDataMap(new FuiouUpdateReqDto(), origin,
                form("FuiouAcntNo", "6222020000000001", "FuiouContactMobile", "13800000000")));

        // Account number changed, mobile unchanged, and an email code the original form lacks.
        FuiouUpdateReqDto req = (FuiouUpdateReqDto) FieldUpdateConvert.getObjectFromFormDataMap(new FuiouUpdateReqDto(), origin,
                form("FuiouAcntNo", "6222020000000002", "FuiouContactMobile", "13800000000", "FuiouContactEmail", "a@merchant.example"));
        assertEquals("6222020000000002", req.getAcntNo());
        // An unchanged field stays null, so only changed values reach the request.
        assertNull(req.getContactMobile());
        // a code missing from the original form counts as changed
        assertEquals("a@merchant.example", req.getContactEmail());
        // A field with no form value stays null here; the modify request gets no default, unlike
        // wxSetCd on the register request.
        assertNull(req.getInsCd());
    }

    @Test
    public void merchantApiSignIsMd5OfTheWireNamesAndTheKey() throws Exception {
        // Only the sign key is set; the expected digest is computed independently with
        // commons-codec over GBK bytes, so any change to charset, separator or order breaks the
        // equality.
        FuiouPayIsv isv = FuiouPayIsv.builder().signKey("K1").build();
        FuiouNameCheckReqDto xmlReq = new FuiouNameCheckReqDto();
        xmlReq.setTraceNo("T1");
        xmlReq.setInsCd("08A1");
        xmlReq.setMchntName("测试");
        // The stale sign "old" must not enter the signed string; the expected string has no sign
        // entry.
        xmlReq.setSign("old");
        // Expected: snake_case wire names in alphabetical order as name=value joined by "&", then
        // "&key=" and the ISV key, hashed to lower-case hex MD5.
        assertEquals(DigestUtils.md5Hex("ins_cd=08A1&mchnt_name=测试&trace_no=T1&key=K1".getBytes("GBK")), FuiouSignUtil.getSign(xmlReq, isv));

        // The empty fourth and null sixth constructor arguments are absent from the expected
        // string, so empty and null values are skipped when signing.
        FuiouElecContractSignReqDto jsonReq = new FuiouElecContractSignReqDto("T2", "08A1", "0002900F1", "", "HT1", null);
        assertEquals(DigestUtils.md5Hex("contract_no=HT1&ins_cd=08A1&mchnt_cd=0002900F1&trace_no=T2&key=K1".getBytes("GBK")), FuiouSignUtil.getSign(jsonReq, isv));
        // Changing one signed field after the first call must change the digest, so the value is
        // read from the object at each signing.
        jsonReq.setContractNo("HT2");
        assertNotEquals(DigestUtils.md5Hex("contract_no=HT1&ins_cd=08A1&mchnt_cd=0002900F1&trace_no=T2&key=K1".getBytes("GBK")), FuiouSignUtil.getSign(jsonReq, isv));
    }

    @Test
    public void payApiSignVerifiesWithTheMatchingKeyOnly() throws Exception {
        // A fresh 2048-bit RSA pair for the institution and a second unrelated pair give one
        // matching and one wrong public key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair ins = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        Map<String, String> params = new HashMap<>();
        params.put("mchnt_cd", "0002900F1");
        params.put("order_amt", "1");
        // The empty goods_detail goes through both signing and verifying; the true result below
        // shows both sides treat it alike.
        params.put("goods_detail", "");
        // Keys travel as Base64 of getEncoded, which for RSA keys from KeyPairGenerator is PKCS#8
        // for the private key and X.509 for the public key.
        String sign = PayUtils.getSign(params, Base64.getEncoder().encodeToString(ins.getPrivate().getEncoded()));
        // The sign is put into the map before verifying and verification still passes, so the
        // verified content leaves the sign entry out.
        params.put("sign", sign);
        String insPublic = Base64.getEncoder().encodeToString(ins.getPublic().getEncoded());
        assertTrue(PayUtils.verifySign(params, sign, insPublic));
        assertFalse(PayUtils.verifySign(params, sign, Base64.getEncoder().encodeToString(other.getPublic().getEncoded())));
        // Changing one value after signing makes the same signature fail even under the matching
        // key.
        params.put("order_amt", "2");
        assertFalse(PayUtils.verifySign(params, sign, insPublic));
    }
}
