/*
 * Holds the data of one merchant-registration request for the Mybank channel and sends it. Values
 * come in through the builder, the all-args constructor or the setters. applyEntry then builds a
 * fresh XML head and a body filled by MybankObjToApiTextConvert from this object, passes both with
 * the ISV private key to MybankUtils.genReqXml, posts the result and parses the reply into a
 * MybankRegisterResp. dataFilter works apart from that path: it prunes a caller's form-field map
 * for natural-person merchants. main runs one complete request with sample values.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.alibaba.fastjson.JSON;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankDealTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMccEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMchTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPrincipalCertTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSettleModeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSupportPrepaymentEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankTradeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankObjToApiTextConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankRegisterResp;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MybankRegister {

    private static final Logger log = LoggerFactory.getLogger(MybankRegister.class);

    private MybankIsv mybankIsv;

    /**
     * IsvOrgId, OutMerchantId and OutTradeNo are the only three fields marked isFormData = false.
     * Every other annotated field leaves that attribute at the annotation's default.
     */
    @MybankApi(name = "IsvOrgId", isFormData = false)
    private String isvOrgId;

    @MybankApi(name = "OutMerchantId", isFormData = false)
    private String outMerchantId;

    @MybankApi(name = "MerchantName")
    private String merchantName;

    @MybankApi(name = "MerchantType")
    private MybankMchTypeEnum merchantType;

    @MybankApi(name = "DealType")
    private MybankDealTypeEnum dealType;

    @MybankApi(name = "SupportPrepayment")
    private MybankSupportPrepaymentEnum supportPrepayment;

    @MybankApi(name = "SettleMode")
    private MybankSettleModeEnum settleMode;

    @MybankApi(name = "Mcc")
    private MybankMccEnum mcc;

    @MybankApi(name = "MerchantDetail")
    private MybankMchDetailWithoutBankCard merchantDetail;

    /**
     * A plain String, not a list. main fills it with Arrays.asList(...).toString(), so the text is
     * the enums' toString values inside square brackets, separated by a comma and a space.
     */
    @MybankApi(name = "TradeTypeList")
    private String tradeTypeList;

    @MybankApi(name = "PayChannelList")
    private String payChannelList;

    @MybankApi(name = "DeniedPayToolList")
    private String deniedPayToolList;

    /**
     * Unlike the trade-type and pay-channel strings, this is a list of objects. main passes one
     * entry per pay channel: Ali and WX, each with fee type T1 and value "0.00335".
     */
    @MybankApi(name = "FeeParamList")
    private List<MybankFeeParam> feeParamList;

    @MybankApi(name = "BankCardParam")
    private MybankBankCardParam bankCardParam;

    @MybankApi(name = "AuthCode")
    private String authCode;

    @MybankApi(name = "OutTradeNo", isFormData = false)
    private String outTradeNo;

    /**
     * 服务商商户入驻 填03
     */
    @MybankApi(name = "PartnerType")
    private String partnerType;

    /**
     * main never sets AlipaySource, WechatChannel, RateVersion or DeniedPayToolList, so in that
     * run they stay null when the body is converted.
     */
    @MybankApi(name = "AlipaySource")
    private String alipaySource;

    @MybankApi(name = "WechatChannel")
    private String wechatChannel;

    @MybankApi(name = "RateVersion")
    private String rateVersion;

    /**
     * Manual entry point that makes a real HTTP post to MybankConfig.getReqUrl() with the test ISV
     * configuration and sample merchant data. It then prints the parsed response as JSON through
     * fastjson.
     */
    public static void main(String[] args) throws JsonProcessingException {
        MybankMchDetailWithoutBankCard mchBankCard= MybankMchDetailWithoutBankCard.builder()
                .alias("嘿嘿嘿")
                .contactMobile("13800000000")
                .contactName("张三")
                .province("330000")
                .city("330100")
                .district("330108")
                .address("示例大厦A座")
                .servicePhoneNo("0000000")
                .email("merchant@mail.example")
                .legalPerson("企业法人名称")
                .principalMobile("13900000000")
                .principalCertType(MybankPrincipalCertTypeEnum.ID_CARD)
                .principalCertNo("110101199001010000")
                .principalPerson("李四")
                .certPhotoA("qqqdqwd")
                .certPhotoB("qweqwewqewqe")
                .shopEntrancePhoto("23232323")
                .certPhotoC("wrgef-23rf-w")
                .contractPhoto("23r23-23r-23r-img")
                .bussAuthVld("2020-09-09")
                .shareholderName("控股股东或者实际控制人姓名")
                .shareholderCertType(MybankPrincipalCertTypeEnum.ID_CARD.value)
                .shareholderCertNo("110101199001010000")
                .shareholderCertVld("2030-01-21")
                .personSex(MybankSexEnum.FAMALE)
                .personCertVld("2033-06-13")
                .build();
        MybankFeeParam aliFeeParam=MybankFeeParam.builder()
                .channelType(MybankPayChannelEnum.Ali)
                .feeType(MybankFeeTypeEnum.T1)
                .feeValue("0.00335")
                .build();
        MybankFeeParam wxFeeParam=MybankFeeParam.builder()
                .channelType(MybankPayChannelEnum.WX)
                .feeType(MybankFeeTypeEnum.T1)
                .feeValue("0.00335")
                .build();
        // contactLine is set to an empty string here rather than left null, so the converter
        // receives a non-null value for it.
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
                .cardHolderAddress("杭州市")
                .build();
        // isvOrgId is read from the test ISV object, the same source as mybankIsv, so the IsvOrgId
        // field agrees with the app id and key used for the request.
        MybankRegister register = MybankRegister.builder()
                        .mybankIsv(MybankConfig.getTestMybankIsv())
                        .isvOrgId(MybankConfig.getTestMybankIsv().getIsvOrgId())
                        .outMerchantId("1002239328")
                        .merchantName("测试商户")
                        .merchantType(MybankMchTypeEnum.NATURAL)
                        .dealType(MybankDealTypeEnum.ENTITY)
                        .supportPrepayment(MybankSupportPrepaymentEnum.NOT_SUPPORT)
                        .settleMode(MybankSettleModeEnum.Bank_Card)
                        .mcc(MybankMccEnum.AIR_TRAVEL)
                        .merchantDetail(mchBankCard)
                        .tradeTypeList(Arrays.asList(MybankTradeTypeEnum.BACKWARD,MybankTradeTypeEnum.FORWARD).toString())
                        .payChannelList(Arrays.asList(MybankPayChannelEnum.Ali,MybankPayChannelEnum.WX).toString())
                        .feeParamList(Arrays.asList(aliFeeParam,wxFeeParam))
                        .bankCardParam(bankCardParam)
                        .authCode("888888")
                        .outTradeNo(UUID.randomUUID().toString())
                        .partnerType("03")
                        .build();
        MybankRegisterResp mybankRegisterResp = register.applyEntry();
        System.out.println(JSON.toJSONString(mybankRegisterResp));
    }

    /**
     * No exceptions are caught here, so anything thrown by httpPost or extractResult reaches the
     * caller. Both the request XML and the response XML are logged in full at info level,
     * including the merchant details held in the body.
     */
    public MybankRegisterResp applyEntry() {
        String reqXml = genReqXml();
        log.info("网商商户入驻申请请求报文:\n{}", reqXml);
        // The target URL comes from static MybankConfig, not from mybankIsv. Only the app id and
        // the private key are taken from the ISV object.
        String responeXml = MybankHttpsUtils.httpPost(MybankConfig.getReqUrl(), reqXml);
        log.info("网商商户入驻申请响应报文:\n{}", responeXml);
        // extractResult is given the response class and its result is cast to MybankRegisterResp.
        return (MybankRegisterResp)MybankUtils.extractResult(responeXml, MybankRegisterResp.class);
    }

    /**
     * The head is rebuilt on each call with a new reqMsgId UUID and the current time. Two
     * applyEntry calls on the same object therefore send different messages even when no field has
     * changed.
     */
    private String genReqXml() {
        Element headXml = MybankReqHead.builder()
                .appid(mybankIsv.getAppId())
                .function("ant.mybank.merchantprod.merchant.register")
                .reqMsgId(UUID.randomUUID().toString())
                .reqTime(LocalDateTime.now())
                .build()
                .toXml();
        // The body starts as a detached, empty element. doConvertAndSet must run before
        // MybankUtils.genReqXml is called; without it an empty body would be sent.
        Element body = DocumentHelper.createElement("body");
        // The converter receives this object itself, so it sees field values exactly as they are
        // at call time, including any changes made through setters after build().
        MybankObjToApiTextConvert convert=new MybankObjToApiTextConvert(body, this);
        convert.doConvertAndSet();
        // The ISV private key is handed over together with the head and the body. A null mybankIsv
        // or a null key surfaces here or in the head builder above.
        return MybankUtils.genReqXml(mybankIsv.getPrivateKey(), headXml, body);
    }

    /**
     * 自然人商户不需要营业执照号
     */
    public void dataFilter(Map<String, FormFieldDataDTO> fieldDataMap) {
        // This looks at the "MerchantType" entry of the form map, not at this object's
        // merchantType field. If the key is absent, nothing happens.
        Optional.ofNullable(fieldDataMap.get("MerchantType")).ifPresent(e->{
            String merchantType=e.getValue();
            // The comparison runs against NATURAL.value. A null value from e.getValue() makes
            // equals return false, so the map is left untouched. Example: if "MerchantType" holds
            // NATURAL.value, "BussAuthNum" is dropped; any other value keeps it.
            if(MybankMchTypeEnum.NATURAL.value.equals(merchantType)){
                // The caller's map is changed in place, and nothing is returned. If "BussAuthNum"
                // is already absent, remove does nothing.
                fieldDataMap.remove("BussAuthNum");
            }
        });
    }

    /**
     * Assigns every field as given, with no checks. Most parameters are Strings, so swapping two
     * of them still compiles; the argument order in build() has to match this signature.
     */
    public MybankRegister(MybankIsv mybankIsv, String isvOrgId, String outMerchantId, String merchantName, MybankMchTypeEnum merchantType, MybankDealTypeEnum dealType, MybankSupportPrepaymentEnum supportPrepayment, MybankSettleModeEnum settleMode, MybankMccEnum mcc, MybankMchDetailWithoutBankCard merchantDetail, String tradeTypeList, String payChannelList, String deniedPayToolList, List<MybankFeeParam> feeParamList, MybankBankCardParam bankCardParam, String authCode, String outTradeNo, String partnerType, String alipaySource, String wechatChannel, String rateVersion) {
        this.mybankIsv = mybankIsv;
        this.isvOrgId = isvOrgId;
        this.outMerchantId = outMerchantId;
        this.merchantName = merchantName;
        this.merchantType = merchantType;
        this.dealType = dealType;
        this.supportPrepayment = supportPrepayment;
        this.settleMode = settleMode;
        this.mcc = mcc;
        this.merchantDetail = merchantDetail;
        this.tradeTypeList = tradeTypeList;
        this.payChannelList = payChannelList;
        this.deniedPayToolList = deniedPayToolList;
        this.feeParamList = feeParamList;
        this.bankCardParam = bankCardParam;
        this.authCode = authCode;
        this.outTradeNo = outTradeNo;
        this.partnerType = partnerType;
        this.alipaySource = alipaySource;
        this.wechatChannel = wechatChannel;
        this.rateVersion = rateVersion;
    }

    /**
     * Leaves every field null. Callers that use it must fill at least mybankIsv through the
     * setters before applyEntry.
     */
    public MybankRegister() {
    }

    public static MybankRegisterBuilder builder() {
        return new MybankRegisterBuilder();
    }

    /**
     * Gathers values and hands them to the all-args constructor. Each build() call creates a new
     * MybankRegister, but list and object arguments are passed as the same references, so a
     * feeParamList given to the builder is shared with every instance it builds.
     */
    public static class MybankRegisterBuilder {
        private MybankIsv mybankIsv;
        private String isvOrgId;
        private String outMerchantId;
        private String merchantName;
        private MybankMchTypeEnum merchantType;
        private MybankDealTypeEnum dealType;
        private MybankSupportPrepaymentEnum supportPrepayment;
        private MybankSettleModeEnum settleMode;
        private MybankMccEnum mcc;
        private MybankMchDetailWithoutBankCard merchantDetail;
        private String tradeTypeList;
        private String payChannelList;
        private String deniedPayToolList;
        private List<MybankFeeParam> feeParamList;
        private MybankBankCardParam bankCardParam;
        private String authCode;
        private String outTradeNo;
        private String partnerType;
        private String alipaySource;
        private String wechatChannel;
        private String rateVersion;

        /**
         * Package-private, so code outside this package gets a builder only through
         * MybankRegister.builder().
         */
        MybankRegisterBuilder() {
        }

        public MybankRegisterBuilder mybankIsv(MybankIsv mybankIsv) {
            this.mybankIsv = mybankIsv;
            return this;
        }

        public MybankRegisterBuilder isvOrgId(String isvOrgId) {
            this.isvOrgId = isvOrgId;
            return this;
        }

        public MybankRegisterBuilder outMerchantId(String outMerchantId) {
            this.outMerchantId = outMerchantId;
            return this;
        }

        public MybankRegisterBuilder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public MybankRegisterBuilder merchantType(MybankMchTypeEnum merchantType) {
            this.merchantType = merchantType;
            return this;
        }

        public MybankRegisterBuilder dealType(MybankDealTypeEnum dealType) {
            this.dealType = dealType;
            return this;
        }

        public MybankRegisterBuilder supportPrepayment(MybankSupportPrepaymentEnum supportPrepayment) {
            this.supportPrepayment = supportPrepayment;
            return this;
        }

        public MybankRegisterBuilder settleMode(MybankSettleModeEnum settleMode) {
            this.settleMode = settleMode;
            return this;
        }

        public MybankRegisterBuilder mcc(MybankMccEnum mcc) {
            this.mcc = mcc;
            return this;
        }

        public MybankRegisterBuilder merchantDetail(MybankMchDetailWithoutBankCard merchantDetail) {
            this.merchantDetail = merchantDetail;
            return this;
        }

        public MybankRegisterBuilder tradeTypeList(String tradeTypeList) {
            this.tradeTypeList = tradeTypeList;
            return this;
        }

        public MybankRegisterBuilder payChannelList(String payChannelList) {
            this.payChannelList = payChannelList;
            return this;
        }

        public MybankRegisterBuilder deniedPayToolList(String deniedPayToolList) {
            this.deniedPayToolList = deniedPayToolList;
            return this;
        }

        /**
         * The list is stored as passed, without a copy. Changing it after build() also changes
         * what the built instance will convert.
         */
        public MybankRegisterBuilder feeParamList(List<MybankFeeParam> feeParamList) {
            this.feeParamList = feeParamList;
            return this;
        }

        public MybankRegisterBuilder bankCardParam(MybankBankCardParam bankCardParam) {
            this.bankCardParam = bankCardParam;
            return this;
        }

        public MybankRegisterBuilder authCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public MybankRegisterBuilder outTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
            return this;
        }

        public MybankRegisterBuilder partnerType(String partnerType) {
            this.partnerType = partnerType;
            return this;
        }

        public MybankRegisterBuilder alipaySource(String alipaySource) {
            this.alipaySource = alipaySource;
            return this;
        }

        public MybankRegisterBuilder wechatChannel(String wechatChannel) {
            this.wechatChannel = wechatChannel;
            return this;
        }

        public MybankRegisterBuilder rateVersion(String rateVersion) {
            this.rateVersion = rateVersion;
            return this;
        }

        /**
         * Unset builder fields reach the constructor as null. Nothing here enforces required
         * values such as mybankIsv.
         */
        public MybankRegister build() {
            return new MybankRegister(mybankIsv, isvOrgId, outMerchantId, merchantName, merchantType, dealType, supportPrepayment, settleMode, mcc, merchantDetail, tradeTypeList, payChannelList, deniedPayToolList, feeParamList, bankCardParam, authCode, outTradeNo, partnerType, alipaySource, wechatChannel, rateVersion);
        }

        @Override
        public String toString() {
            // Prints every field, including authCode and the nested detail and bank-card objects
            // through their own toString.
            return "MybankRegister.MybankRegisterBuilder(mybankIsv=" + this.mybankIsv + ", isvOrgId=" + this.isvOrgId + ", outMerchantId=" + this.outMerchantId + ", merchantName=" + this.merchantName + ", merchantType=" + this.merchantType + ", dealType=" + this.dealType + ", supportPrepayment=" + this.supportPrepayment + ", settleMode=" + this.settleMode + ", mcc=" + this.mcc + ", merchantDetail=" + this.merchantDetail + ", tradeTypeList=" + this.tradeTypeList + ", payChannelList=" + this.payChannelList + ", deniedPayToolList=" + this.deniedPayToolList + ", feeParamList=" + this.feeParamList + ", bankCardParam=" + this.bankCardParam + ", authCode=" + this.authCode + ", outTradeNo=" + this.outTradeNo + ", partnerType=" + this.partnerType + ", alipaySource=" + this.alipaySource + ", wechatChannel=" + this.wechatChannel + ", rateVersion=" + this.rateVersion + ")";
        }
    }

    /**
     * The setters can be used after build(). Because genReqXml reads the fields only when
     * applyEntry runs, a change made before that call is included in the request.
     */
    public void setMybankIsv(MybankIsv mybankIsv) {
        this.mybankIsv = mybankIsv;
    }

    public void setIsvOrgId(String isvOrgId) {
        this.isvOrgId = isvOrgId;
    }

    public void setOutMerchantId(String outMerchantId) {
        this.outMerchantId = outMerchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantType(MybankMchTypeEnum merchantType) {
        this.merchantType = merchantType;
    }

    public void setDealType(MybankDealTypeEnum dealType) {
        this.dealType = dealType;
    }

    public void setSupportPrepayment(MybankSupportPrepaymentEnum supportPrepayment) {
        this.supportPrepayment = supportPrepayment;
    }

    public void setSettleMode(MybankSettleModeEnum settleMode) {
        this.settleMode = settleMode;
    }

    public void setMcc(MybankMccEnum mcc) {
        this.mcc = mcc;
    }

    public void setMerchantDetail(MybankMchDetailWithoutBankCard merchantDetail) {
        this.merchantDetail = merchantDetail;
    }

    public void setTradeTypeList(String tradeTypeList) {
        this.tradeTypeList = tradeTypeList;
    }

    public void setPayChannelList(String payChannelList) {
        this.payChannelList = payChannelList;
    }

    public void setDeniedPayToolList(String deniedPayToolList) {
        this.deniedPayToolList = deniedPayToolList;
    }

    public void setFeeParamList(List<MybankFeeParam> feeParamList) {
        this.feeParamList = feeParamList;
    }

    public void setBankCardParam(MybankBankCardParam bankCardParam) {
        this.bankCardParam = bankCardParam;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public void setAlipaySource(String alipaySource) {
        this.alipaySource = alipaySource;
    }

    public void setWechatChannel(String wechatChannel) {
        this.wechatChannel = wechatChannel;
    }

    public void setRateVersion(String rateVersion) {
        this.rateVersion = rateVersion;
    }

    /**
     * The getters return the stored references directly. A caller that changes a returned list or
     * detail object changes this request too.
     */
    public MybankIsv getMybankIsv() {
        return this.mybankIsv;
    }

    public String getIsvOrgId() {
        return this.isvOrgId;
    }

    public String getOutMerchantId() {
        return this.outMerchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public MybankMchTypeEnum getMerchantType() {
        return this.merchantType;
    }

    public MybankDealTypeEnum getDealType() {
        return this.dealType;
    }

    public MybankSupportPrepaymentEnum getSupportPrepayment() {
        return this.supportPrepayment;
    }

    public MybankSettleModeEnum getSettleMode() {
        return this.settleMode;
    }

    public MybankMccEnum getMcc() {
        return this.mcc;
    }

    public MybankMchDetailWithoutBankCard getMerchantDetail() {
        return this.merchantDetail;
    }

    public String getTradeTypeList() {
        return this.tradeTypeList;
    }

    public String getPayChannelList() {
        return this.payChannelList;
    }

    public String getDeniedPayToolList() {
        return this.deniedPayToolList;
    }

    /**
     * Returns the same list instance that was set, so adding entries through it adds fee
     * parameters to the next request.
     */
    public List<MybankFeeParam> getFeeParamList() {
        return this.feeParamList;
    }

    public MybankBankCardParam getBankCardParam() {
        return this.bankCardParam;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getPartnerType() {
        return this.partnerType;
    }

    public String getAlipaySource() {
        return this.alipaySource;
    }

    public String getWechatChannel() {
        return this.wechatChannel;
    }

    /**
     * Like alipaySource and wechatChannel, this stays null unless it is set explicitly through the
     * builder or setRateVersion.
     */
    public String getRateVersion() {
        return this.rateVersion;
    }
}
