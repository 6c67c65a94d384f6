/*
 * Declares the operations a merchant-sign implementation offers: uploading an image file, sending
 * an SMS to a merchant, confirming, submitting, resubmitting or modifying entry data, refreshing
 * status and checking the WeChat Pay key. Only callback and modifyCallback have bodies, and both
 * default to throwing UnSupportException, so an implementation must override them to accept a post
 * body.
 */
package com.brivitra.merchantsign.mvc.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.FileUploadDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.UnSupportException;

import java.util.List;

public interface InternalMerchantSignService {

    /**
     * 上传文件
     *
     * @param bytes       图片byte
     * @param fileName    文件名称
     * @param contentType 上传的类型 图片
     * @return contentId
     */
    FileUploadDTO uploadFile(byte[] bytes, String fileName, String contentType);

    /**
     * 发送短信
     * @param outMerchantNo 客户商户Id
     */
    void sendSms(String outMerchantNo) ;

    /**
     * 确认
     */
    Boolean execute();

    /**
     * 进件
     */
    SignModifyDTO modify(List<FormFieldDataDTO> formFieldDataDTOS);

    /**
     * 重新进件
     */
    SignModifyDTO modifyAll() ;

    /**
     * 信息修改申请
     */
    SignModifyDTO modifySignAndData(Boolean refresh,List<FormFieldDataDTO> formFieldDataList,
            List<FormFieldValueDTO> formFieldValueList);

    /**
     * 刷新
     */
    MchSignEntryResultDTO refresh();

    SignModifyDTO modifyRefresh();

    /**
     * 验证微信支付密钥状态
     */
    Boolean validWechatPay();

    /**
     * Apart from sendSms, no operation here takes a merchant number, so this setter is the
     * interface's only other way to supply one.
     */
    void setOutMerchantNo(String outMerchantNo);

    /**
     * Default for implementations that do not handle this post body: the call always fails with
     * UnSupportException.
     */
    default void callback(String postBody){
        throw new UnSupportException();
    }

    default void modifyCallback(String postBody){
        throw new UnSupportException();
    }

    String getWechatSubMerNo();

    String getAttentionAppId(AutoMsMerchantSign merchantSign);
}
