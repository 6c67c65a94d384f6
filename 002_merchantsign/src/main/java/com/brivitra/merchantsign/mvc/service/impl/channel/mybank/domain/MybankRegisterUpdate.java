/*
 * Sends a merchant update to Mybank under the updateMerchant function. Callers fill the annotated
 * fields, usually through the builder, and then call updateEntryInfo. That method calls genReqXml,
 * posts the resulting text to MybankConfig.getReqUrl(), and parses the reply into
 * MybankBaseRespInfo through MybankUtils.extractResult. The head comes from mybankIsv. The body
 * comes from handing this instance to MybankObjToApiTextConvert, and each field's @MybankApi name
 * gives its API element name.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankDealTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMccEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPrincipalCertTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSettleModeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSupportPrepaymentEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankTradeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankObjToApiTextConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Setter
@Getter
public class MybankRegisterUpdate {

    private static final Logger log = LoggerFactory.getLogger(MybankRegisterUpdate.class);

    private MybankIsv mybankIsv;

    /**
     * IsvOrgId, MerchantId and OutTradeNo are the only fields marked isFormData = false; every
     * other annotated field uses the annotation's default.
     */
    @MybankApi(name = "IsvOrgId", isFormData = false)
    private String isvOrgId;

    @MybankApi(name = "MerchantId", isFormData = false)
    private String merchantId;

    @MybankApi(name = "DealType")
    private MybankDealTypeEnum dealType;

    @MybankApi(name = "SupportPrepayment")
    private MybankSupportPrepaymentEnum supportPrepayment;

    @MybankApi(name = "SettleMode")
    private MybankSettleModeEnum settleMode;

    @MybankApi(name = "Mcc")
    private MybankMccEnum mcc;

    @MybankApi(name = "MerchantDetail")
    private MybankMchDetailWithoutBankCardUpdate merchantDetail;

    /**
     * The three list fields are plain strings; main fills them from List.toString, which gives the
     * bracketed, comma-separated form of the elements.
     */
    @MybankApi(name = "TradeTypeList")
    private String tradeTypeList;

    @MybankApi(name = "PayChannelList")
    private String payChannelList;

    @MybankApi(name = "DeniedPayToolList")
    private String deniedPayToolList;

    /**
     * Unlike the string lists, fee parameters stay a typed list; main puts in one entry per pay
     * channel.
     */
    @MybankApi(name = "FeeParamList")
    private List<MybankFeeParam> feeParamList;

    @MybankApi(name = "BankCardParam")
    private MybankBankCardParamUpdate bankCardParam;

    @MybankApi(name = "OutTradeNo", isFormData = false)
    private String outTradeNo;

    @MybankApi(name = "SupportStage")
    private String supportStage;

    @MybankApi(name = "AlipaySource")
    private String alipaySource;


    /**
     * Manual run against the test ISV with placeholder merchant detail and fee data; the returned
     * result is not read.
     */
    public static void main(String[] args) throws JsonProcessingException {
        MybankMchDetailWithoutBankCardUpdate mchBankCard =
                MybankMchDetailWithoutBankCardUpdate.builder()
                        .alias("嘿嘿嘿")
                        .contactMobile("13000000000")
                        .contactName("测试联系人")
                        .province("330000")
                        .city("330100")
                        .district("330108")
                        .address("测试大厦A座")
                        .servicePhoneNo("0000000")
                        .email("merchant@mail.example")
                        .principalMobile("13000000001")
                        .certPhotoA("qqqdqwd")
                        .certPhotoB("qweqwewqewqe")
                        .shopEntrancePhoto("23232323")
                        .certPhotoC("wrgef-23rf-w")
                        .contractPhoto("23r23-23r-23r-img")
                        .bussAuthVld("2020-09-09")
                        .shareholderName("控股股东或者实际控制人姓名")
                        .shareholderCertType(MybankPrincipalCertTypeEnum.ID_CARD.value)
                        .shareholderCertNo("000000000000000000")
                        .shareholderCertVld("2030-01-21")
                        .personSex(MybankSexEnum.FAMALE)
                        .personCertVld("2033-06-13")
                        .build();

        // Both channels use fee type T1 with the same rate, given as a decimal string rather than
        // a number.
        MybankFeeParam aliFeeParam = MybankFeeParam.builder()
                .channelType(MybankPayChannelEnum.Ali)
                .feeType(MybankFeeTypeEnum.T1)
                .feeValue("0.00335").build();
        MybankFeeParam wxFeeParam = MybankFeeParam.builder()
                .channelType(MybankPayChannelEnum.WX)
                .feeType(MybankFeeTypeEnum.T1)
                .feeValue("0.00335").build();
        MybankBankCardParam bankCardParam = MybankBankCardParam.builder()
                .bankCardNo("23423244243242423")
                .bankCertName("工商银行")
                .accountType("01")
                .contactLine("")
                .branchName("杭州滨江工商银行")
                .branchProvince("330000")
                .branchCity("330100")
                .certType(MybankPrincipalCertTypeEnum.ID_CARD.value)
                .certNo("211032349")
                .cardHolderAddress("杭州市").build();
        // outTradeNo is a new UUID on each run, so repeated runs send different trade numbers for
        // the same merchantId.
        MybankRegisterUpdate register = MybankRegisterUpdate.builder()
                .mybankIsv(MybankConfig.getTestMybankIsv())
                .isvOrgId(MybankConfig.getTestMybankIsv().getIsvOrgId())
                .merchantId("1002239328")
                .dealType(MybankDealTypeEnum.ENTITY)
                .supportPrepayment(MybankSupportPrepaymentEnum.NOT_SUPPORT)
                .settleMode(MybankSettleModeEnum.Bank_Card)
                .mcc(MybankMccEnum.AIR_TRAVEL)
                .merchantDetail(mchBankCard)
                .tradeTypeList(Arrays.asList(MybankTradeTypeEnum.BACKWARD, MybankTradeTypeEnum.FORWARD).toString())
                .payChannelList(Arrays.asList(MybankPayChannelEnum.Ali, MybankPayChannelEnum.WX).toString())
                .feeParamList(Arrays.asList(aliFeeParam, wxFeeParam))
                .outTradeNo(UUID.randomUUID().toString())
                .build();
        MybankBaseRespInfo result = register.updateEntryInfo();
    }

    /**
     * Request and response are logged in full at info level on every call, including the merchant
     * detail values placed in the body. Each call runs genReqXml again, so a repeated call sends a
     * new message id and time.
     */
    public MybankBaseRespInfo updateEntryInfo() {
        String reqXml = genReqXml();
        log.info("网商商户修改请求报文:\n{}", reqXml);
        String responeXml = MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), reqXml);
        log.info("网商商户修改响应报文:\n{}", responeXml);
        MybankBaseRespInfo mybankBaseRespInfo = MybankUtils.extractResult(responeXml, MybankBaseRespInfo.class);
        return mybankBaseRespInfo;
    }

    /**
     * The head takes a new random reqMsgId and LocalDateTime.now() on every call; the private key
     * from mybankIsv goes to MybankUtils.genReqXml with head and body.
     */
    private String genReqXml() {
        Element headXml = MybankReqHead.builder()
                .appid(mybankIsv.getAppId())
                .function("ant.mybank.merchantprod.merchant.updateMerchant")
                .reqMsgId(UUID.randomUUID().toString())
                .reqTime(LocalDateTime.now()).build().toXml();
        Element body = DocumentHelper.createElement("body");
        // Unlike the query request, the body is not filled field by field here. The empty body
        // element and this instance go to MybankObjToApiTextConvert, and only after
        // doConvertAndSet runs is the body passed on.
        MybankObjToApiTextConvert convert = new MybankObjToApiTextConvert(body, this);
        convert.doConvertAndSet();
        return MybankUtils.genReqXml(this.mybankIsv.getPrivateKey(), headXml, body);
    }


}
