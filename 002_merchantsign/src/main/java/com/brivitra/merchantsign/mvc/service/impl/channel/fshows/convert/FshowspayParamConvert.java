/*
 * Builds a channel request object from submitted form data by reflection. It creates an instance
 * of the target class and walks the annotated fields that class itself declares. For each field it
 * looks up the form entry by the annotation's customCode, converts the entry's text according to
 * the annotation's type and writes it into the field. Missing entries leave the field at its
 * default, and null is returned when the class cannot be instantiated.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.convert;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.AbstractFshowsRequestModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsFeeFieldEnum;
import com.brivitra.merchantsign.mvc.service.impl.util.fshows.FshowsDateUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 转换类
 */
public class FshowspayParamConvert {

    private static final Logger log = LoggerFactory.getLogger(FshowspayParamConvert.class);

    /**
     * 表单参数转接口参数
     * @param formData 表单参数
     * @param tClass 实体类
     * @param <T> 实体类
     * @return 接口参数
     */
    public static <T extends AbstractFshowsRequestModel> T convertDataToReq(Map<String, FormFieldDataDTO> formData,
                                                                      Class<T> tClass) {
        try {
            // Needs an accessible no-argument constructor; otherwise the exceptions caught below
            // make the method return null.
            T finalRequest = tClass.newInstance();
            // Only fields declared on tClass itself are seen, so annotations on fields inherited
            // from AbstractFshowsRequestModel are not applied.
            Field[] fields = tClass.getDeclaredFields();
            Arrays.stream(fields).filter(f -> f.isAnnotationPresent(FshowsApi.class))
              .forEach(f -> {
                  FshowsApi annotation = f.getDeclaredAnnotation(FshowsApi.class);

                  //String类型
                  if (FshowsApi.ValueType.STRING == annotation.type()) {
                      try {
                          // A missing key or null entry skips the field without writing anything.
                          if (formData.get(annotation.customCode()) != null){
                              String value = formData.get(annotation.customCode()).getValue();
                              if (FshowsFeeFieldEnum.WX_FEE.customCode.equals(annotation.customCode())
                                || FshowsFeeFieldEnum.ALI_FEE.customCode.equals(annotation.customCode())){
                                  //微信或者支付宝费率
                                  BigDecimal bigDecimal = new BigDecimal(value);
                                  // Fee rates are scaled by ten: a form value of 0.38 becomes
                                  // 3.80, keeping the two decimal places of the input. A
                                  // non-numeric value throws NumberFormatException, which is not
                                  // caught here.
                                  value = bigDecimal.multiply(new BigDecimal(10)).toString();
                              }
                              // The last argument forces access, so private fields can be written;
                              // the field must accept a String.
                              FieldUtils.writeField(f, finalRequest,
                                value, true);
                              log.info("【首展进件】根据表单配置进件参数，字段{}的值为{}", f.getName(),value);
                          }
                      } catch (IllegalAccessException e1) {
                          // A write failure is only printed, and the remaining fields are still
                          // processed.
                          e1.printStackTrace();
                      }
                  }//Integer类型
                  if (FshowsApi.ValueType.INTEGER == annotation.type()) {
                      try {
                          if (formData.get(annotation.customCode()) != null){
                              String value = formData.get(annotation.customCode()).getValue();
                              // This field's form value is a boolean string: exactly "true" maps
                              // to 2, and any other text, including blank, maps to 1.
                              if ("FshowsLicenseTimeType".equals(annotation.customCode())){
                                  if (Boolean.TRUE.toString().equals(value)){
                                      value = "2";
                                  }else{
                                      value = "1";
                                  }
                              }
                              // Non-numeric or blank text throws NumberFormatException from
                              // parseInt, which escapes this method.
                              FieldUtils.writeField(f, finalRequest,
                                Integer.valueOf(Integer.parseInt(value)), true);
                              log.info("【首展进件】根据表单配置进件参数，字段{}的值为{}", f.getName(),value);
                          }
                      } catch (IllegalAccessException e1) {
                          e1.printStackTrace();
                      }
                  }//Date类型
                  if (FshowsApi.ValueType.DATE == annotation.type()) {
                      try {
                          if (formData.get(annotation.customCode()) != null){
                              String value = formData.get(annotation.customCode()).getValue();
                              // A blank date leaves the field unset, though the log line below
                              // still runs with the blank value.
                              if (StringUtils.isNotBlank(value)){
                                  //Date类型转换
                                  String newValue = FshowsDateUtil.stampToDate(value);
                                  FieldUtils.writeField(f, finalRequest, newValue, true);
                              }
                              log.info("【首展进件】根据表单配置进件参数，字段{}的值为{}", f.getName(),value);
                          }
                      } catch (IllegalAccessException e1) {
                          e1.printStackTrace();
                      }
                  }
              });
            return finalRequest;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
