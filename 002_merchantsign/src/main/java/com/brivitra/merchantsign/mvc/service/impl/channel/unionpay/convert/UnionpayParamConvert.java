/*
 * Builds UnionPay merchant register and rate-modify request parameters from form field data. Each
 * path first rewrites the caller's map in place: it copies values, fills defaults, reformats dates
 * and multiplies rates by ten. It then passes a new param object to ParamReflectFormDataConvert
 * and post-processes the result. Because the map is changed in place, running the preprocessing
 * twice on the same map multiplies each rate by one hundred.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.convert;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.base.component.UnionpayConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantModifyParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantRegisterParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayRespRecordMerchantNo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public class UnionpayParamConvert {

    private final static Logger log = LoggerFactory.getLogger(UnionpayParamConvert.class);

    public static UnionpayMerchantRegisterParam toMerchantRegisterParam(Map<String, FormFieldDataDTO> fieldDataMap, UnionpayIsv
        unionpayIsv, boolean isFirst){
        // When isFirst is false, no defaults, copies or rate scaling are applied, and the map is
        // converted as given.
        if (isFirst) {
            // 转换前的静态处理
            afterConvertMerchantRegisterFieldDataMap(fieldDataMap);
        }

        // 从fieldDataMap中取信息，转换成UnionpayMerchantRegisterParam的取值
        UnionpayMerchantRegisterParam param = new UnionpayMerchantRegisterParam();
        // 从isv取值填充注册参数
        setParamValueByIsv(param, unionpayIsv, new String[]{"acqOrgCode"});
        // 转换
        param = (UnionpayMerchantRegisterParam) ParamReflectFormDataConvert.getJsonFromFormDataMap(fieldDataMap, param);
        // The callback URL always comes from UnionpayConfig and overwrites any value the
        // conversion put there.
        return afterConvertMerchantRegisterParam(param);
    }

    public static UnionpayMerchantModifyParam toMerchantModifyParam(Map<String, FormFieldDataDTO> fieldDataMap,UnionpayRespRecordMerchantNo recordMerchantNo) {
        // 若微信/支付宝的备案商户号存在，微信/支付宝的对应费率参数才传递
        // 否则该参数作空传递（置空）
        if(null != recordMerchantNo) {
            // Nulling a rate here makes the tenfold step skip it, and the STRING conversion then
            // writes null into the param. When recordMerchantNo is null, both rates are kept and
            // scaled.
            if(StringUtils.isBlank(recordMerchantNo.getAliPayRecordMerchantNo())){
                FormFieldDataDTO feeRateAlipay = fieldDataMap.get("UnionPayFeeRateAlipay");
                feeRateAlipay.setValue(null);
            }

            if(StringUtils.isBlank(recordMerchantNo.getWechantPayRecordMerchantNo())){
                FormFieldDataDTO feeRateWechatpay = fieldDataMap.get("UnionPayFeeRateWechatpay");
                feeRateWechatpay.setValue(null);
            }
        }

        // 转换前的静态处理
        afterConvertMerchantModifyFieldDataMap(fieldDataMap);

        UnionpayMerchantModifyParam param = new UnionpayMerchantModifyParam();
        param = (UnionpayMerchantModifyParam) ParamReflectFormDataConvert.getJsonFromFormDataMap(fieldDataMap, param);
        return afterConvertMerchantModifyParam(param);
    }

    /**
     * 将param所缺失的值，由unionPayIsv的值填充
     * @param param
     * @param unionPayIsv
     * @param fieldNameArr   param与unionPayIsv的字段名相同，列出列表
     */
    public static void setParamValueByIsv(Object param, UnionpayIsv unionPayIsv, String... fieldNameArr) {
        try {
            for (String fieldName : fieldNameArr) {
                // Spring's findField also searches superclasses. Names the param class lacks are
                // skipped.
                Field f = ReflectionUtils.findField(param.getClass(), fieldName);
                if (f == null) {
                    continue;
                }
                f.setAccessible(true);
                // Only null fields are filled, so values already on the param win over the ISV's.
                if (f != null && f.get(param) == null) {
                    // The ISV must declare a field with the same name as the param field.
                    Field isvField = ReflectionUtils.findField(unionPayIsv.getClass(), fieldName);
                    isvField.setAccessible(true);
                    f.set(param, isvField.get(unionPayIsv));
                }
            }
        } catch (IllegalAccessException e) {
            // The try wraps the whole loop, so an access error stops the remaining names from
            // being processed.
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 注册/修改商户都需要处理的费率进行处理（放大十倍）
     * @param fieldDataMap
     */
    private static void commonSetFieldDataMapRate(Map<String, FormFieldDataDTO> fieldDataMap){
        // Any of the four rate entries that is absent, or has a null value, is left untouched.
        FormFieldDataDTO feeRateAlipay = fieldDataMap.get("UnionPayFeeRateAlipay");
        FormFieldDataDTO feeRateWechatpay = fieldDataMap.get("UnionPayFeeRateWechatpay");
        setSafeFormFieldTenfoldValue(feeRateAlipay);
        setSafeFormFieldTenfoldValue(feeRateWechatpay);

        FormFieldDataDTO bankCardRateLevel1 = fieldDataMap.get("UnionPayBankCardRateLevel1");
        setSafeFormFieldTenfoldValue(bankCardRateLevel1);

        FormFieldDataDTO bankCardRateLevel2 = fieldDataMap.get("UnionPayBankCardRateLevel2");
        setSafeFormFieldTenfoldValue(bankCardRateLevel2);
    }

    /**
     *  fieldDataMap转换预处理（仅处理商户注册）
     * @param fieldDataMap
     */
    private static void afterConvertMerchantRegisterFieldDataMap(Map<String, FormFieldDataDTO> fieldDataMap){
        // Order matters here. A settlement object of "2" sets the account type to "3", but a later
        // merchant type of "3" sets it to "2", so the merchant type wins. Rates are scaled last.
        FormFieldDataDTO merchantType = fieldDataMap.get("UnionPayMerchantType");
        FormFieldDataDTO settlementObject = fieldDataMap.get("UnionPaySettlementObject");

        // 结算对象为"2"时，结算账户类型置为"3"
        if(settlementObject != null && "2".equals(settlementObject.getValue())){
            // The field-only overload creates nothing, so an absent UnionPaySettleAccountType
            // stays absent.
            setSafeFormFieldValue(fieldDataMap.get("UnionPaySettleAccountType"),"3");
        }

        if(merchantType != null){
            if("3".equals(merchantType.getValue())){
                // 当商户类型为"3"时，合同图片UnionPayAcquiringAgreementPhoto 将服务商户信息中，法人身份证正面照（UnionPayLawyerCertPhotoFront）赋值给它
                setSafeFormFieldValue(fieldDataMap,"UnionPayAcquiringAgreementPhoto",fieldDataMap.get("UnionPayLawyerCertPhotoFront"));
                // 结算账户类型置为"2"
                setSafeFormFieldValue(fieldDataMap.get("UnionPaySettleAccountType"),"2");
                // 营业证件名称以法人姓名加前缀生成
                FormFieldDataDTO businessLicenseName = fieldDataMap.get("UnionPayBusinessLicenseName");
                FormFieldDataDTO lawyerName = fieldDataMap.get("UnionPayLawyerName");
                if(null != lawyerName) {
                    // A lawyer entry with a null value produces the text "商户_null" through string
                    // concatenation. An absent business licence name entry is not created.
                    setSafeFormFieldValue(businessLicenseName,"商户_" + lawyerName.getValue());
                }
            }else{
                // 当商户类型为其他时，合同图片UnionPayAcquiringAgreementPhoto 将服务商户信息中，营业执照照片（UnionPayBusinessLicensePhoto）赋值给它
                setSafeFormFieldValue(fieldDataMap,"UnionPayAcquiringAgreementPhoto",fieldDataMap.get("UnionPayBusinessLicensePhoto"));
            }
        }

        // 门店门头照
        FormFieldDataDTO storeHeadPhoto = fieldDataMap.get("UnionPayStoreHeadPhoto");
        // The store shop photo is always overwritten with the head photo's value, which is null
        // when the head photo is absent.
        setSafeFormFieldValue(fieldDataMap,"UnionPayStoreShopPhoto", storeHeadPhoto);

        // 若 授权人证件类型 为空，或为null，设置为"1"
        FormFieldDataDTO authorizedPersonCertType = fieldDataMap.get("UnionPayAuthorizedPersonCertType");
        if(authorizedPersonCertType == null || StringUtils.isBlank(authorizedPersonCertType.getValue())){
            setSafeFormFieldValue(fieldDataMap,"UnionPayAuthorizedPersonCertType", "1");
        }

        // authorizedPersonCertType was read before defaulting. If that entry existed but was
        // blank, it is now "1", and the lawyer type copies "1". If it was absent, the local is
        // null and the lawyer type is set to null.
        if(fieldDataMap.get("UnionPayLawyerCertType") == null){
            // 若 法人证件类型 为空，则置为 授权人证件类型
            setSafeFormFieldValue(fieldDataMap,"UnionPayLawyerCertType", authorizedPersonCertType);
        }

        // 营业证件有效期， 若营业证件长期有效，"UnionPayBusinessLicenseExpired": 传"长期"
        FormFieldDataDTO businessLongEffective = fieldDataMap.get("UnionPayBusinessLongEffective");
        // Boolean.valueOf is true only for "true", ignoring case. Any other text takes the
        // date-conversion branch.
        if(businessLongEffective != null && Boolean.valueOf(businessLongEffective.getValue())){
            setSafeFormFieldValue(fieldDataMap,"UnionPayBusinessLicenseExpired", "长期");
        }else{
            FormFieldDataDTO businessLicenseExpired = fieldDataMap.get("UnionPayBusinessLicenseExpired");
            if(businessLicenseExpired != null){
                // An ISO timestamp becomes yyyyMMdd. An unparseable value becomes null.
                setSafeFormFieldValue(fieldDataMap.get("UnionPayBusinessLicenseExpired"), stampToDate(businessLicenseExpired.getValue()));
            }
        }

        // 若 结算周期 为空，或为null，设置为"1"
        FormFieldDataDTO settlePeriod = fieldDataMap.get("UnionPaySettlePeriod");
        if(settlePeriod == null || StringUtils.isBlank(settlePeriod.getValue())){
            setSafeFormFieldValue(fieldDataMap,"UnionPaySettlePeriod", "1");
        }

        // 共同部分处理
        commonSetFieldDataMapRate(fieldDataMap);
    }

    /**
     * 包装成银联注册参数后的处理（设置回调地址）
     * @param param
     * @return
     */
    private static UnionpayMerchantRegisterParam afterConvertMerchantRegisterParam(UnionpayMerchantRegisterParam param){
        // Registration post-processing sets only the callback URL.
        param.setBackUrl(UnionpayConfig.getMerchantRegisterBackUrl());
        return param;
    }

    /**
     * fieldDataMap转换预处理（仅处理商户修改费率）
     * @param fieldDataMap
     */
    private static void afterConvertMerchantModifyFieldDataMap(Map<String, FormFieldDataDTO> fieldDataMap){
        // The modify path applies only the shared rate scaling.
        commonSetFieldDataMapRate(fieldDataMap);
    }

    /**
     * 包装成银联修改费率参数后的处理
     * @param param
     * @return
     */
    private static UnionpayMerchantModifyParam afterConvertMerchantModifyParam(UnionpayMerchantModifyParam param){
        // No post-processing is done for modify; the param is returned unchanged.
        return param;
    }

    /**
     * Copies only the value text into the target entry, creating an empty DTO under toCustomCode
     * when none exists. A null source yields a null value.
     */
    public static void setSafeFormFieldValue(Map<String, FormFieldDataDTO> fieldDataMap, String toCustomCode, FormFieldDataDTO from) {
        String value = null;
        if (from != null) {
            value = from.getValue();
        }
        FormFieldDataDTO to = fieldDataMap.get(toCustomCode);
        if (to == null) {
            to = new FormFieldDataDTO();
            fieldDataMap.put(toCustomCode, to);
        }
        to.setValue(value);
    }

    /**
     * Like the DTO-copy overload, it creates the entry when it is missing, then stores the literal
     * value.
     */
    public static void setSafeFormFieldValue(Map<String, FormFieldDataDTO> fieldDataMap, String toCustomCode, String value) {
        FormFieldDataDTO to = fieldDataMap.get(toCustomCode);
        if (to == null) {
            to = new FormFieldDataDTO();
            fieldDataMap.put(toCustomCode, to);
        }
        to.setValue(value);
    }

    /**
     * Unlike the map overloads, a null field is a no-op and nothing is added to any map.
     */
    public static void setSafeFormFieldValue(FormFieldDataDTO f, String value) {
        if(f == null){
            return;
        }
        f.setValue(value);
    }

    private static void setSafeFormFieldTenfoldValue(FormFieldDataDTO f) {
        // A value that is not numeric makes BigDecimal throw NumberFormatException, which
        // propagates to the caller.
        if (f == null || f.getValue() == null) {
            return;
        } else {
            f.setValue(toTenfoldString(f.getValue()));
        }
    }

    public static String toTenfoldString(String digitStr) {
        return toMultipleString(digitStr, 10);
    }

    public static String toMultipleString(String digitStr, int multiple) {
        // BigDecimal keeps the input's scale. For example, "0.53" has unscaled value 53 and scale
        // 2, and times 10 gives 530 with scale 2, printed as "5.30".
        BigDecimal bigDecimal = new BigDecimal(digitStr);
        return String.valueOf(bigDecimal.multiply(new BigDecimal(multiple)));
    }

    /**
     * SimpleDateFormat is not thread-safe; these shared instances are used only by
     * stampToDate, which is synchronized on the class.
     */
    private static final SimpleDateFormat unionpayDateSdf = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat quickDateSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * 2017-02-15T06:30:00.000Z转日期格式20170215
     *
     * @param s
     * @return
     */
    public static synchronized String stampToDate(String s) {
        String res = null;
        try {

            // 'Z' is matched as literal text, so the timestamp is read in the default time zone.
            // Formatting in that same zone keeps the written calendar day.
            Date date = quickDateSdf.parse(s);
            res = unionpayDateSdf.format(date);
        } catch (ParseException e) {
            try {
                // Input that already parses as yyyyMMdd is returned unchanged.
                unionpayDateSdf.parse(s);
                res = s;
            } catch (ParseException ex) {
                // When both patterns fail, the error is logged and null is returned.
                log.error("UNIONPAY日期字符串格式转换出错！传入值为：" + s);
            }
        }
        return res;
    }

    public static void main(String[] args) {
        // Prints "5.30", showing that the scale is kept.
        System.out.println(toTenfoldString("0.53"));
    }
}
