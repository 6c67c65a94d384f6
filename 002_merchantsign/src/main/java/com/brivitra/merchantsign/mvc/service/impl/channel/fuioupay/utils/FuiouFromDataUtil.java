/*
 * Turns submitted form fields into a lookup map and uses it to fill in and finish a Fuiou sign
 * request. getDataMap flattens file fields to a single URL and keys every field by its custom
 * code. getFieldValue reads from that map. specialHandling pulls the merchant type, category,
 * licence number and names from the map, derives the account name, licence type, category code and
 * a unique merchant name through the other helpers, then signs the request again.
 * getFuiouMccByAutoMcc queries the mapping table and getMerchantNameSole calls the sign service,
 * so those two need the injected beans while the static helpers do not.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsTypeMccConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsTypeMccConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouSignReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouSignService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @apiNote 富友sdk工具类
 */
@Component
public class FuiouFromDataUtil {
    private static final Logger log = LoggerFactory.getLogger(FuiouFromDataUtil.class);

    /**
     * Used only by getMerchantNameSole, to ask whether a candidate merchant name is accepted.
     */
    @Autowired
    private FuiouSignService signService;
    /**
     * Queried by getFuiouMccByAutoMcc to map the form's category to the channel's code.
     */
    @Autowired
    private AutoMsTypeMccConfigMapper autoMsTypeMccConfigMapper;

    /**
     * 当前方时间格式化为yyyyMMdd
     */
    private  static final SimpleDateFormat DATE_SDF = new SimpleDateFormat("yyyyMMdd");
    /**
     * 快合的日期格式
     */
    private static final SimpleDateFormat QUICK_DATE_SDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * 获取自定义接口表单值
     * @param formData
     * @return
     */
    public static Map<String, FormFieldDataDTO> getDataMap (List<FormFieldDataDTO> formData){
        // Changes the passed DTOs in place before they are indexed, so a caller holding the list
        // also sees file values replaced by one URL.
        formData.stream().forEach(f -> {
            //处理图片类型
            if (FieldTypeEnum.FILE.value.equals(f.getType())) {
                String files = f.getValue();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(files)) {
                    // The value is read as a JSON array of objects. Only the first element's url
                    // is kept and any further files are dropped. Malformed JSON throws out of the
                    // stream and out of this method.
                    JSONArray fileArray = JSONArray.parseArray(files);
                    if (null != fileArray && fileArray.size() > 0) {
                        JSONObject fileObject = fileArray.getJSONObject(0);
                        String url = fileObject.getString("url");
                        f.setValue(url);
                    }
                }
            }
        });
        // Keys on the custom code. Two fields with the same code make Collectors.toMap throw
        // IllegalStateException, and the lookups in specialHandling depend on these codes.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        return  fieldDataMap;
    }

    /**
     * 获取表单field
     * @param fieldDataMap
     * @param field
     * @return
     */
    public static String getFieldValue(Map<String, FormFieldDataDTO> fieldDataMap, String field) {
        try {
            // A missing key gives a null DTO, and the NullPointerException is caught, so absent
            // fields read as an empty string. A present field whose value is null still returns
            // null.
            return fieldDataMap.get(field).getValue();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 特殊处理
     * @return
     */
    public FuiouSignReqDto specialHandling(FuiouSignReqDto request, FuiouPayIsv isv, Map<String, FormFieldDataDTO> fieldDataMap) {
        //从接口表单中获取值
        FuiouSignReqDto sign = request;
        //商户类型
        String merchantType = getFieldValue(fieldDataMap,"FuiouMerchantType");
        //经营类目
        String autoMcc = getFieldValue(fieldDataMap,"FuiouBusiness");
        //证件号码
        String licenseNo = getFieldValue(fieldDataMap,"FuiouBussAuthNum");
        //证件类型
        String licenseType = getLicenseTypeByMerType(merchantType,licenseNo);
        //商户名称
        String merchantName = getFieldValue(fieldDataMap,"FuiouMchntName");
        //法人姓名
        String legalName = getFieldValue(fieldDataMap,"FuiouArtifNm");
        //设置标志-个体户【此表单中获取不到】设置1
        sign.setAcntArtifFlag("01".equals(merchantType)?"1":sign.getAcntArtifFlag());
        //设置银行账户名称 对公默认的公司名称 对私默认法人名称
        sign.setAcntNm(getAcntNm(sign.getAcntArtifFlag(),sign.getAcntType(),legalName,merchantName,sign.getAcntNm(), merchantType));
        //证件号码-个体户
        sign.setLicenseNo("01".equals(merchantType)?sign.getCertifId() : licenseNo);
        //开户证件姓名 商户类型 个体用法人姓名 企业用营业执照名称
        sign.setRealName("01".equals(merchantType)?legalName:merchantName);
        //经营类目
        sign.setBusiness(getFuiouMccByAutoMcc(merchantType,autoMcc));
        //冗余好扫支付的机构号
        sign.setInsCd(isv.getInsCd());
        //证件类型
        sign.setLicenseType(licenseType);
        //取商户名唯一
        sign.setMchntName(getMerchantNameSole(setMchntName(merchantType,sign.getMchntName(),sign.getRealName()),isv,0));
        //冗余登记地址和真实地址
        sign.setLicRegisAddr(sign.getContactAddr());
        //法人证件号
        sign.setContactCertNo(sign.getCertifId());
        //sign重新计算
        sign.setSign(FuiouSignUtil.getSign(sign,isv));

        // The same request object is changed and returned. Order matters here: the artif flag is
        // set before getAcntNm reads it, realName is set before setMchntName uses it, and getSign
        // runs last so it sees the final values of every field set above.
        return sign;
    }
    /**
     * 根据证件类型商户类型判断，设置证件号码，银行账户名称  对公默认的公司名称 对私默认法人名称
     * @param acntArtifFlag
     * @param acntType
     * @param legalName
     * @param merchantName
     * @param acntNm
     * @return
     */
    public  String getAcntNm(String acntArtifFlag, String acntType, String legalName, String merchantName, String acntNm,String merchantType) {
        //个体户
        if ("01".equals(merchantType)){
            // Merchant type "01" overrides every account setting and always uses the legal name.
            return legalName;
        }
        //对私 法人账户
        if("2".equals(acntType) && "1".equals(acntArtifFlag)) {
            return legalName;
        }
        //对公 对私
        if("1".equals(acntType) && "1".equals(acntArtifFlag)){
            return merchantName;
        }
        // The checks run in order. For example, acntType "1" with flag "1" gives the merchant
        // name, and acntType "2" with flag "1" gives the legal name. Any other pair keeps the
        // incoming acntNm, or the merchant name when that is empty.
        return StringUtils.isEmpty(acntNm) ? merchantName : acntNm;
    }

    /**
     * 根据自动化mcc获取富友mcc
     * @param merchantType
     * @param autoMcc
     * @return
     */
    public String getFuiouMccByAutoMcc(String merchantType,String autoMcc) {
        try {
            // Looks up a row by merchant type, the Fuiou channel value and the form's category,
            // and returns that row's channel parameter as the category code.
            AutoMsTypeMccConfig mccConfig = autoMsTypeMccConfigMapper.select(merchantType,PayChannelEnum.FUIOUPAY.value,autoMcc);
            if (mccConfig == null) {
                // With no mapping row, type "03" falls back to "288" and every other type,
                // including "02" and unknown ones, falls back to "158".
                return "02".equals(merchantType)  ?  "158" :  "03".equals(merchantType)  ?  "288" : "158";
            }
            return mccConfig.getChannelMccParam();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query takes the same fallback as a missing row, so the exception does not
            // reach specialHandling.
            return "02".equals(merchantType)  ?  "158" :  "03".equals(merchantType)  ?  "288" : "158";
        }
    }

    /**
     * 重复商户名的处理--》名字+n
     * @param name
     * @return
     */
    public String getMerchantNameSole(String name,FuiouPayIsv isv,int suffix) {
        int nowSuffix =  suffix;
        // Suffix 0 tries the bare name, and later calls append the counter. For example, if "Shop"
        // and "Shop1" are rejected, the result is "Shop2".
        String nameAfter = name + (nowSuffix == 0 ? "" : nowSuffix);
        //判断名字是否已经存在
        boolean bool =  signService.merchantNameCheck(nameAfter,isv);
        if (!bool) {
            // Recurses once per rejected name, so the stack depth grows with the number of taken
            // candidates, and the service is called again for each one.
            return getMerchantNameSole(name,isv,++nowSuffix);
        } else {
            return nameAfter;
        }
    }
    /**
     * 设置商户名称
     * @param merchantType
     * @param mchntName
     * @param realName
     */
    public static String setMchntName(String merchantType, String mchntName, String realName) {
        //个体户 商户名称为: "个体户"+真实姓名
        if ("01".equals(merchantType)) {
            // Prefixes the real name, which specialHandling has already set from the legal name
            // for this type.
            return "个体户" + realName;
        }
        return mchntName;
    }
    /**
     * 根据商户类型，获取证件类型
     * @param merchantType
     * @param licenseNo
     * @return
     */
    public static String getLicenseTypeByMerType(String merchantType,String licenseNo){
        if ("01".equals(merchantType)) {
            return  "A";
        }
        if ("02".equals(merchantType)) {
            return  "B";
        }
        // 按营业执照号长度区分类型：15位为0，18位为1
        if ("03".equals(merchantType)){
            // Only type "03" reads licenseNo, so it must be non-null there. Lengths other than 15
            // or 18 fall through to an empty type.
            if (licenseNo.length() == 15) {
                return "0";
            }
            if (licenseNo.length() == 18) {
                return "1";
            }
        }
        return "";
    }

    /**
     * 将日期字符串转换为yyyyMMdd格式
     * @param s
     * @return
     */
    public static synchronized String stampToDate(String s){
        String res = null;
        try {
            // The input is first read with the pattern that has a literal T and Z. The Z is
            // matched as text, so the time is parsed in the default time zone with no shift
            // applied.
            Date date = QUICK_DATE_SDF.parse(s);
            // The shared static SimpleDateFormat instances are not thread-safe, so calls to this
            // method are serialised on the class lock.
            res = DATE_SDF.format(date);
        } catch (ParseException e) {
            //如果已是yyyyMMdd格式，直接返回
            try {
                // Falls back to treating the input as already in the compact form. If that parse
                // succeeds, the original string is returned unchanged; if both parses fail, the
                // result stays null.
                DATE_SDF.parse(s);
                res = s;
            } catch (ParseException ex) {
                log.error("FuiouPay日期字符串格式转换出错！传入值为："+s);
            }
        }
        return res;
    }
}
