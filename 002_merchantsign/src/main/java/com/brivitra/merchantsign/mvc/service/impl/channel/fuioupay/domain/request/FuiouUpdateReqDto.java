/*
 * A request object for changing a merchant's information on the payment channel, bound by JAXB to
 * an XML document whose root element is "xml". Because access is set to FIELD, JAXB reads and
 * writes the private fields directly, and each field maps to the snake_case element named in its
 * XmlElement annotation. Lombok's Data generates the accessors, equals, hashCode and toString.
 * Most fields also carry FuiouFieldUpdate metadata: an update flag, a customCode string and a
 * Chinese label. Any code that reads that annotation sees only those values.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.annotation.FuiouFieldUpdate;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.BaseReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouTimeUtil;
import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 富友-商户信息修改请求数据对象
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class FuiouUpdateReqDto extends BaseReqDto {

    /**
     * The initializer runs once per construction, so every new instance already holds a value from
     * FuiouTimeUtil.getOrderNo12 before any setter is called. A caller that wants its own trace
     * number must overwrite it.
     */
    @XmlElement(name = "trace_no")
    @FuiouFieldUpdate(isUpdate = true, zh = "唯一流水号")
    private String traceNo = FuiouTimeUtil.getOrderNo12();

    /**
     * The annotations here and on fyMchntCd give only a label and set neither isUpdate nor
     * customCode. That separates these two fields from the updatable ones below.
     */
    @XmlElement(name = "ins_cd")
    @FuiouFieldUpdate(zh = "机构号")
    private String insCd;

    @XmlElement(name = "fy_mchnt_cd")
    @FuiouFieldUpdate(zh = "富友商户代码")
    private String fyMchntCd;

    /**
     * Each updatable field pairs isUpdate = true with a distinct customCode string, so annotation
     * readers can tell the fields apart by that code as well as by field name.
     */
    @XmlElement(name = "inter_bank_no")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouInterBankNo",zh = "入账卡开户行联行号")
    private String interBankNo;

    @XmlElement(name = "iss_bank_nm")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouIssBankNm",zh = "入账卡开户行名称")
    private String issBankNm;

    @XmlElement(name = "acnt_no")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntNo",zh = "入账卡号")
    private String acntNo;

    @XmlElement(name = "contact_mobile")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouContactMobile",zh = "联系电话")
    private String contactMobile;

    @XmlElement(name = "wx_set_cd")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouWxSetFee",zh = "微信扣率套餐代码")
    private String wxSetCd;

    @XmlElement(name = "ali_set_cd")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAliSetFee",zh = "支付宝扣率套餐代码")
    private String aliSetCd;

    @XmlElement(name = "acnt_nm")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntNm",zh = "入账卡户名")
    private String acntNm;

    @XmlElement(name = "mchnt_name")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouMchntName",zh = "商户名称")
    private String mchntName;

    @XmlElement(name = "mchnt_shortname")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouMchntShortname",zh = "商户简称")
    private String mchntShortname;

    @XmlElement(name = "real_name")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouRealName",zh = "商户真实名称")
    private String realName;

    @XmlElement(name = "license_type")
    @FuiouFieldUpdate(isUpdate = true,customCode = "",zh = "证件类型")
    private String licenseType;

    @XmlElement(name = "license_no")
    @FuiouFieldUpdate(isUpdate = true,customCode = "FuiouBussAuthNum",zh = "证件号码")
    private String licenseNo;

    /**
     * The value is kept as a plain String. The yyyyMMdd format in the label is neither checked nor
     * converted in this class, so callers must supply it already formatted.
     */
    @XmlElement(name = "license_expire_dt")
    @FuiouFieldUpdate(isUpdate = true,customCode = "FuiouBusinessEndDate",zh = "证件到期日（格式 yyyyMMdd）")
    private String licenseExpireDt;

    @XmlElement(name = "certif_id")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouCertifId",zh = "法人证件号")
    private String certifId;

    /**
     * As with licenseExpireDt, this date is an unchecked String. The label asks for the same
     * eight-digit year, month, day layout.
     */
    @XmlElement(name = "certif_id_expire_dt")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouCertifIdExpireDt",zh = "法人身份证到期日（格式 YYYYMMDD）")
    private String certifIdExpireDt;

    @XmlElement(name = "contact_person")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouContactPerson",zh = "联系人姓名")
    private String contactPerson;

    @XmlElement(name = "contact_phone")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouContactPhone",zh = "客服电话")
    private String contactPhone;

    @XmlElement(name = "contact_addr")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouContactAddr",zh = "联系地址")
    private String contactAddr;

    @XmlElement(name = "contact_email")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouContactEmail",zh = "联系邮箱")
    private String contactEmail;

    @XmlElement(name = "business")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouBusiness",zh = "经营范围代码（新开户则必填）")
    private String business;

    @XmlElement(name = "city_cd")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouCityCd",zh = "城市编号")
    private String cityCd;

    @XmlElement(name = "county_cd")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouCountyCd",zh = "区县代码")
    private String countyCd;

    @XmlElement(name = "acnt_type")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntType",zh = "入账账户类型")
    private String acntType;

    @XmlElement(name = "bank_type")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouBankType",zh = "行别")
    private String bankType;

    @XmlElement(name = "artif_nm")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouArtifNm",zh = "法人姓名")
    private String artifNm;

    @XmlElement(name = "acnt_artif_flag")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntArtifFlag",zh = "法人入账标识")
    private String acntArtifFlag;

    @XmlElement(name = "acnt_certif_id")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntCertifId",zh = "入账证件号")
    private String acntCertifId;

    @XmlElement(name = "acnt_certif_expire_dt")
    @FuiouFieldUpdate(isUpdate = true, customCode = "FuiouAcntCertifExpireDt",zh = "入账证件到期日")
    private String acntCertifExpireDt;

    /**
     * wxFlag, aliFlag and sign carry no FuiouFieldUpdate annotation, so a scan for that annotation
     * never returns them. JAXB still marshals them like every other field.
     */
    @XmlElement(name = "wx_flag")
    private String wxFlag;

    @XmlElement(name = "ali_flag")
    private String aliFlag;

    /**
     * Nothing in this class computes the signature. The field stays null until a caller sets it,
     * and by JAXB's default a null field produces no element at all.
     */
    @XmlElement(name = "sign")
    private String sign;

}
