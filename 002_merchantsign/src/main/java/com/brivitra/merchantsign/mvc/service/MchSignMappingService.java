package com.brivitra.merchantsign.mvc.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;

import java.util.List;

/**
 * Description:主体与小微映射服务
 */
public interface MchSignMappingService {
    /**
     * 执行主体到小微的映射
     * @param outMerchantNo 外部商户号
     * @return true:成功， false:失败
     */
    Boolean mainMappingToMinors(String outMerchantNo);
    /**
     * 执行主体到小微的映射
     * @param outMerchantNo 外部商户号
     * @param payChannel 支付渠道
     */
    void mainMappingToMinor( String outMerchantNo, PayChannelEnum payChannel );
    /**
     * 执行主体到小微的映射(同步映射)
     * @param merchantSign 外部商户信息
     * @param payChannel 支付渠道
     * @param oldFieldDatas
     * @param newFieldDatas
     */
    void mainMappingToMinorAllUpdate(AutoMsMerchantSign merchantSign, PayChannelEnum payChannel, List<FormFieldDataDTO> oldFieldDatas, List<FormFieldValueDTO> newFieldDatas);

    /**
     * 执行主体到小微的映射(同步映射)
     * @param outMerchantNo 外部商户号
     * @param payChannel 支付渠道
     * @param oldFieldDatas
     * @param newFieldDatas
     * @param historyManualFields
     */
    void mainMappingToMinorUpdate(String outMerchantNo, PayChannelEnum payChannel, List<FormFieldDataDTO> oldFieldDatas, List<FormFieldDataDTO> newFieldDatas, List<FormFieldValueDTO> historyManualFields);

}
