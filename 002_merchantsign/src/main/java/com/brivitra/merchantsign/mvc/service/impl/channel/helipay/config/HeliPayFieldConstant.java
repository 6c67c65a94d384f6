/*
 * Interface of string keys naming the fields collected for a merchant application on this channel.
 * Every key except HeliWebUrl and HeliChannelName has a value equal to its own name, so the
 * constant and the literal are interchangeable; interface fields are implicitly public static
 * final. The nested interfaces list the allowed codes for settlement party, official-account type,
 * merchant type and account type.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config;

/**
 * 汇付申请时所需的字段的常量
 **/

public interface HeliPayFieldConstant {

    String HeliMerchantName = "HeliMerchantName"; //  商家名称(公司名称)
    String HeliAlias = "HeliAlias"; //  商家别名(店铺名称)
    /**
     * The two codes named in the comment are the first two constants of the nested MerchantType
     * interface, which also holds INSTITUTION and ENTERPRISE.
     */
    String HeliMerchantType = "HeliMerchantType"; // 商家类型(小微商户类型：PERSON,INDIVIDUALBISS)
    String HeliMcc1 = "HeliMcc1";// MCC类目1
    String HeliMcc2 = "HeliMcc2";// MCC类目2
    String HeliMcc3 = "HeliMcc3";// MCC类目3
    String HeliMerchantCategory = "HeliMerchantCategory"; // 具体经营项目
    String HeliContactName = "HeliContactName"; // 商家联系人(个体户的负责人)
    String HeliProvince = "HeliProvince"; // 商家所在省
    String HeliCity = "HeliCity"; // 商家所在市
    String HeliDistrict = "HeliDistrict"; // 商家所在区
    String HeliAddress = "HeliAddress"; // 商家地址(详细地址)
    String HeliContactMobile = "HeliContactMobile"; // 商家联系电话(手机号)
    String HeliServicePhoneNo = "HeliServicePhoneNo"; // 商家服务电话(固定电话)
    String HeliEmail = "HeliEmail"; // 商家邮箱
    String HeliWX = "HeliWX"; // 商家微信号
    /**
     * Nested WxPublicType holds the two codes for this key, heliAgent and heliMerchant, whose
     * values differ from their constant names.
     */
    String HeliWXPublic ="HeliWXPublic";    // 微信公众号类型
    String HeliSubscribeAppIds = "HeliSubscribeAppIds"; // 商家关注公众号的Id
    String HeliCertPhotoA = "HeliCertPhotoA"; // 法定代表人身份证人像面，个体户的负责人身份证人像面(身份证正面)(商家)
    String HeliPrincipalPerson = "HeliPrincipalPerson"; // 法人代表的姓名、个体户的负责人姓名
    String HeliPrincipalCertNo = "HeliPrincipalCertNo"; // 法人代表、个体户的负责人的身份证号
    String HeliPrincipalAddress = "HeliPrincipalAddress"; // 法人代表、个体户的负责人的地址
    /**
     * This long-time flag and the start and end keys below form one group of three; the same
     * pattern repeats for the business licence and the industry permit.
     */
    String HeliCertLongTime = "HeliCertLongTime"; // 法人的身份证有效期(法人的身份证和个体户的负责人身份证上的有效期、是否无限期)
    String HeliCertStartDate = "HeliCertStartDate"; // 法人的身份证有效期始时间
    String HeliCertEndDate = "HeliCertEndDate"; // 法人的身份证有效期止时间
    String HeliCertPhotoB = "HeliCertPhotoB"; // 个体户的负责人国徽一面(身份证反面)(商家)
    String HeliCertPhotoC = "HeliCertPhotoC"; // 授权委托书照片(个体类型授权委托书面)(商户授权委托书)
    String HeliAccountType = "HeliAccountType"; // 结算账户类型(对公、对私)
    /**
     * Carries the same description as HeliPrgPhoto below, but the two keys are distinct strings,
     * so a value stored under one is not found under the other.
     */
    String HeliIndustryLicensePhoto = "HeliIndustryLicensePhoto"; //  行业许可证电子版(类型必选INSTITUTION时为必传项)
    String HeliBankCardFront = "HeliBankCardFront"; // 结算人银行卡照片/对公账户联行号(信息)
    String HeliBankCertName = "HeliBankCertName"; // 结算人姓名
    String HeliBankCardNo = "HeliBankCardNo"; // 结算账户卡号
    String HeliBankName = "HeliBankName"; // 结算银行名称
    String HeliBankBranch = "HeliBankBranch"; // 结算支行编号/对公账户联行号(信息)
    String HeliBranchProvince = "HeliBranchProvince"; // 开户行所属省份/对公账户联行号(信息)
    String HeliBranchCity = "HeliBranchCity"; // 开户行所属市/对公账户联行号(信息)
    String HeliBankContactMobile = "HeliBankContactMobile"; // 银行预留手机号/收取手续费账户余额预留手机号
    String HeliAuthorization = "HeliAuthorization"; // 商戶夶框模板/商戶授权委托书  (非对私账户结算的 暂不需要)
    String HeliWeChatFee = "HeliWeChatFee"; // 微信费率
    String HeliAliFee = "HeliAliFee"; // 阿里费率
    String HeliUnionFee1 = "HeliUnionFee1"; // 借记卡费率
    String HeliUnionFee2 = "HeliUnionFee2"; // 贷记卡费率
    String HeliShopPhoto = "HeliShopPhoto"; // 饰象照片(类型必选INDIVIDUALBISS或INSTITUTION时为必传项)
    String HeliShopEntrancePhoto = "HeliShopEntrancePhoto"; // 门头照片(类型必选INDIVIDUALBISS或INSTITUTION时为必传项)
    String HeliCheckstandPhoto = "HeliCheckstandPhoto"; // 收银台照片(类型必选INDIVIDUALBISS或INSTITUTION时为必传项)
    String HeliLicensePhoto = "HeliLicensePhoto"; // 营业执照或个体工商照片(必填)
    String HeliBussAuthNum = "HeliBussAuthNum"; // 营业执照或个体工商户号
    String HeliBussAuthLongTime = "HeliBussAuthLongTime"; // 营业执照或个体工商期限(必选)
    String HeliBusLiceStartDate = "HeliBusLiceStartDate"; // 营业执照或个体工商期限始
    String HeliBusLiceEndDate = "HeliBusLiceEndDate"; // 营业执照或个体工商期限止
    String HeliPrgPhoto = "HeliPrgPhoto"; // 行业许可证电子版(类型必选INSTITUTION时为必传项)
    String HeliPrgLongTime = "HeliPrgLongTime"; // 行业许可证期限(类型必选INSTITUTION时为必传项)
    String HeliPrgPhotoStartDate = "HeliPrgPhotoStartDate"; // 行业许可证始
    String HeliPrgPhotoEndDate = "HeliPrgPhotoEndDate"; // 行业许可证止
    String HeliTaxRegCertificate = "HeliTaxRegCertificate"; // 税务登记证照片(类型必选ENTERPRISE时为必传项)
    String HeliCertOrgCode = "HeliCertOrgCode"; // 组织机构代码照片(类型必选ENTERPRISE时为必传项)
    String HeliOtherPhoto = "HeliOtherPhoto"; // 其他附件内容简述(可选)
    String HeliSettleCertPhotoB = "HeliSettleCertPhotoB";  // 备注：结算人与法人关系为【其他】时，需上传其他附件信息
    //** 商户行为要素 */
    String HeliSettlementPerson = "HeliSettlementPerson"; // 请选择与结算卡持卡人的关系
    String HeliSettlementPeriod = "HeliSettlementPeriod"; // 结算周期
    String HeliSettleMode = "HeliSettleMode"; // 结算方式
    String HeliFeeEffectType = "HeliFeeEffectType"; // 费率生效方式
    String HeliAppFeeMode = "HeliAppFeeMode"; //  费率计算模式
    String HeliFeePurpose = "HeliFeePurpose"; // 手续费收费用途
    String HeliMoneyPeriod = "HeliMoneyPeriod"; // 回款周期
    String HeliCalcType = "HeliCalcType"; // 计费方式


    /**
     * A literal website value rather than a field key; unlike the entries above, its value differs
     * from its name.
     */
    String HeliWebUrl = "http://www.merchant-site.example"; // 默认网站url，前往汇付申请时填写的


    // 入驻汇付文档中要求传的渠道名字固定
    String HeliChannelName = "HZCJ";
    String HeliContactLine = "HeliContactLine"; //商家联系人 联行号   选填
    String HeliValue = "HeliValue"; //商家联系人 省市联行属地   选填
    

    

    /** 所属类型中固定项 */
    interface SettlementObject{
        /**
         * Codes for the settlement relationship key; each value matches its constant name.
         */
        String Principal = "Principal"; //法人
        String NotPrincipal = "NotPrincipal"; //非法人
    }
    /** 微信公众号 类型 */
    interface WxPublicType{
        /**
         * Stored codes carry a heli prefix, so compare against these constants rather than against
         * the constant names.
         */
        String AGENT = "heliAgent"; //  渠道
        String MERCHANT = "heliMerchant"; //  商家
    }
    /** 商家类型中固定项 */
    interface MerchantType{
        /**
         * Four merchant-type codes, each value equal to its constant name.
         */
        String PERSON = "PERSON"; //  小微个人
        String INDIVIDUALBISS = "INDIVIDUALBISS"; //  小微个体工商
        String INSTITUTION = "INSTITUTION"; //  社会组织
        String ENTERPRISE = "ENTERPRISE"; //  小型企业
    }
    /** 所属类型中固定项 */
    interface BankAccType{
        /**
         * Constant names Public and Private map to the codes B2B and B2C; the stored value is the
         * code, not the name.
         */
        String Public = "B2B"; //  对公账户
        String Private = "B2C"; //  对私账户
    }
}
