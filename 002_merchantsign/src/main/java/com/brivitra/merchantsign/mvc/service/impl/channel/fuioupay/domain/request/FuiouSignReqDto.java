package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouTimeUtil;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 入驻信息
 */
@Data
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
@FieldValueBean
public class FuiouSignReqDto  extends BaseReqDto {

    /**
     * 商户请求流水号
     */
    @XmlElement(name = "trace_no")
    private String traceNo = FuiouTimeUtil.getOrderNo12();

    /**
     * 机构号
     */
    @XmlElement(name = "ins_cd")
    private String insCd = "";

    /**
     * 商户名称
     */
    @XmlElement(name = "mchnt_name")
    @FshowsApi(customCode = "FuiouMchntName")
    private String mchntName = "";

    /**
     * 商户简称
     */
    @XmlElement(name = "mchnt_shortname")
    @FshowsApi(customCode = "FuiouMchntShortname")
    private String mchntShortname = "";

    /**
     * 法人名称
     */
    @XmlElement(name = "real_name")
    @FshowsApi(customCode = "FuiouRealName")
    private String realName = "";

    /**
     * 企业注册类型
     * 必录项 见执照类型对照表
     * 当license_type 为 2001、2002时，见三证合一相关字段详解
     */
    @XmlElement(name = "license_type")
    private String licenseType = "";

    /**
     * 企业法人营业执照号/组织机构代码证号 有执照时必填
     */
    @XmlElement(name = "license_no")
    @FshowsApi(customCode = "FuiouBussAuthNum")
    private String licenseNo = "";

    /**
     * 法人营业执照有效期 yyyyMMdd 有执照时必填
     */
    @XmlElement(name = "license_expire_dt")
    @FshowsApi(customCode ="FuiouBusinessEndDate",type = FshowsApi.ValueType.DATE,controlCustomCode = "FuiouBusinessLongEffective")
    private String licenseExpireDt = "20991231";

    /**
     * 法人证件号
     */
    @XmlElement(name = "certif_id")
    @FshowsApi(customCode = "FuiouCertifId")
    private String certifId = "";

    /**
     * 法人证件有效期 yyyyMMdd
     */
    @XmlElement(name = "certif_id_expire_dt")
    @FshowsApi(customCode = "FuiouCertifIdExpireDt",type = FshowsApi.ValueType.DATE,controlCustomCode = "FuiouIDcardEffective")
    private String certifIdExpireDt = "20991231";

    /**
     * 联系人姓名
     */
    @XmlElement(name = "contact_person")
    @FshowsApi(customCode = "FuiouContactPerson")
    private String contactPerson = "";

    /**
     * 联系人电话
     */
    @XmlElement(name = "contact_phone")
    @FshowsApi(customCode = "FuiouContactPhone")
    private String contactPhone = "";

    /**
     * 联系人住址
     */
    @XmlElement(name = "contact_addr")
    @FshowsApi(customCode = "FuiouContactAddr")
    private String contactAddr = "";

    /**
     * 联系人手机
     */
    @XmlElement(name = "contact_mobile")
    @FshowsApi(customCode = "FuiouContactMobile")
    private String contactMobile = "";

    /**
     * 联系人邮箱
     */
    @XmlElement(name = "contact_email")
    @FshowsApi(customCode ="FuiouContactEmail")
    private String contactEmail = "";

    /**
     * 商家所属行业 见所属行业附录
     */
    @XmlElement(name = "business")
    @FshowsApi(customCode = "FuiouBusiness")
    private String business = "";

    /**
     * 国标城市代码 请参照国标城市代码对照表
     */
    @XmlElement(name = "city_cd")
    @FshowsApi(customCode = "FuiouCityCd")
    private String cityCd = "";

    /**
     * 国标区县代码 请参照国标区县城市对照表
     */
    @XmlElement(name = "county_cd")
    @FshowsApi(customCode = "FuiouCountyCd")
    private String countyCd = "";

    /**
     * 账户类型
     * B000:基本存款账户  D005:非银账户（个人）  D006:非银账户（企业）
     */
    @XmlElement(name = "acnt_type")
    @FshowsApi(customCode = "FuiouAcntType")
    private String acntType = "";

    /**
     * 结算卡种类
     * 借贷标志01：借记卡  02：贷记卡
     */
    @XmlElement(name = "bank_type")
    @FshowsApi(customCode = "FuiouBankType")
    private String bankType = "";

    /**
     * 结算卡银行联行号
     * 必录项  (见银行卡联行号对照表)
     */
    @XmlElement(name = "inter_bank_no")
    @FshowsApi(customCode = "FuiouInterBankNo")
    private String interBankNo = "";

    /**
     * 开户银行/支行名称
     * 示例: 北京市-中国银行总行营业部
     *     省或直辖市-发卡行
     */
    @XmlElement(name = "iss_bank_nm")
    @FshowsApi(customCode = "FuiouIssBankNm")
    private String issBankNm = "";

    /**
     * 开户名，银行卡所持人姓名
     */
    @XmlElement(name = "acnt_nm")
    @FshowsApi(customCode = "FuiouAcntNm")
    private String acntNm = "";

    /**
     * 银行账号
     */
    @XmlElement(name = "acnt_no")
    @FshowsApi(customCode = "FuiouAcntNo")
    private String acntNo = "";

    /**
     * 法定代表人
     */
    @XmlElement(name = "artif_nm")
    @FshowsApi(customCode = "FuiouArtifNm")
    private String artifNm = "";

    /**
     * 账户法人一致标志
     * 1为一致 ， 0为不一致，一致时artif_nm可传空
     */
    @XmlElement(name = "acnt_artif_flag")
    @FshowsApi(customCode = "FuiouAcntArtifFlag")
    private String acntArtifFlag = "1";

    /**
     * 结算人证件类型 0	身份证
     */
    @XmlElement(name = "acnt_certif_tp")
    private String acntCertifTp = "0";

    /**
     * 结算人证件号
     */
    @XmlElement(name = "acnt_certif_id")
    @FshowsApi(customCode = "FuiouAcntCertifId")
    private String acntCertifId = "";

    /**
     * 结算人证件有效期 yyyyMMdd
     */
    @XmlElement(name = "acnt_certif_expire_dt")
    @FshowsApi(customCode = "FuiouAcntCertifExpireDt",type = FshowsApi.ValueType.DATE,controlCustomCode = "FuiouSettlementIDcardEffective")
    private String acntCertifExpireDt = "20991231";

    /**
     * 商户结算属性
     * 见商户结算属性附录
     */
    @XmlElement(name = "settle_tp")
    private String settleTp = "3";

    /**
     * 是否开通微信支付，1:开通（默认）
     */
    @XmlElement(name = "wx_flag")
    private String wxFlag = "1";

    /**
     * 微信结算费率编码，默认：M0110
     */
    @XmlElement(name = "wx_set_cd")
    @FshowsApi(customCode = "FuiouWxSetFee")
    private String wxSetCd = "M0110";

    /**
     * 是否开通支付宝支付，1:开通（默认）
     */
    @XmlElement(name = "ali_flag")
    private String aliFlag = "1";

    /**
     * 支付宝结算费率编码，默认：M0110
     */
    @XmlElement(name = "ali_set_cd")
    @FshowsApi(customCode = "FuiouAliSetFee")
    private String aliSetCd = "M0110";

    /**
     * 执照开始日期
     */
    @XmlElement(name = "license_start_dt")
    @FshowsApi(customCode = "FuiouBusinessStartDate",type = FshowsApi.ValueType.DATE)
    private String licenseStartDt;

    /**
     * 身份证开始日期
     */
    @XmlElement(name = "card_start_dt")
    @FshowsApi(customCode = "FuiouCertifIdStartDt",type = FshowsApi.ValueType.DATE)
    private String cardStartDt;

    /**
     * 联系人证件号
     */
    @XmlElement(name = "contact_cert_no")
    private String contactCertNo;

    /**
     * 营业执照住址
     */
    @XmlElement(name = "lic_regis_addr")
    private String licRegisAddr;

    /**
     * 签名参数 见签名规则
     */
    @XmlElement(name = "sign")
    private String sign = "";

    /**
     * 商户结算费率
     * 见商户结算费率附录，默认：M0000
     */
    @XmlElement(name = "settle_tp_cd")
    private String settleTpCd = "M0000";

}
