/*
 * Mybank-channel side of the internal merchant-sign service, filling the base class hooks with
 * channel calls that use the ISV and merchant-sign record the base class supplies. Photo fields
 * are uploaded to the channel and SMS codes are requested directly. Result queries and
 * modifications are delegated to MybankApplication.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.SendSmsException;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankSendSmsCode;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankUploadPhoto;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankBizTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPhotoEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankSendSmsCodeResp;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankUploadPhotoResp;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Title:MybankInternalMerchantSignServiceImpl
 * @Description: 网商- 内部的商家进件接口
 */
@Service
public class MybankInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<MybankIsv> {

    private static final Logger log = LoggerFactory.getLogger(MybankInternalMerchantSignServiceImpl.class);

    /**
     * Shared helper that performs the query and update calls for this channel.
     */
    @Autowired
    private MybankApplication application;

    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {
        // isValidEnum matches a constant name exactly and case-sensitively, so only custom codes
        // spelled as a MybankPhotoEnum constant are uploaded to the channel.
        boolean isUploadChannel = EnumUtils.isValidEnum(MybankPhotoEnum.class, customCode);
        if (isUploadChannel) {
            MybankPhotoEnum mybankPhotoEnum = MybankPhotoEnum.valueOf(customCode);
            MybankUploadPhotoResp mybankUploadPhotoResp = MybankUploadPhoto
                    .builder().mybankIsv(getIsv())
                    .function("ant.mybank.merchantprod.merchant.uploadphoto")
                    .version("1.0.0").picture(fileBytes).pictureName(filename)
                    .photoType(mybankPhotoEnum)
                    .outTradeNo(UUID.randomUUID().toString())
                    .reqTime(LocalDateTime.now())
                    .build().upload();
            // A failed upload aborts with BaseException instead of returning an empty URL.
            if (!mybankUploadPhotoResp.successIs()) {
                throw new BaseException("", "网商上传图片失败");
            }
            // The channel's photo URL is returned as the value for this field.
            return mybankUploadPhotoResp.getPhotoUrl();
        }
        // Other fields are not sent to the channel; a random UUID is returned in place of a
        // channel value.
        return UUID.randomUUID().toString();
    }

    @Override
    protected List<String> getWorkflowClasspath() {
        // Classpath location of the BPMN workflow definition for this channel.
        return Collections.singletonList("workflow/mybank/MerchantSign.bpmn");
    }

    @Override
    protected SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas) {
        // Passes the current record and ISV from the base class together with the changed fields.
        return application.modify(getMsMerchantSign(), getIsv(), updateDatas);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     */
    @Override
    public void sendSms(String mobile) {
        // Each request carries a new random outTradeNo and the bank-account-opening business type.
        MybankSendSmsCode mybankSendSmsCode = MybankSendSmsCode.builder()
                .mybankIsv(getIsv())
                .function("ant.mybank.merchantprod.sendsmscode")
                .version("1.0.0")
                .outTradeNo(UUID.randomUUID().toString())
                .bizType(MybankBizTypeEnum.OPEN_BANK_ACCOUNT)
                .mobile(mobile).build();
        MybankSendSmsCodeResp resp = mybankSendSmsCode.action(MybankSendSmsCodeResp.class);
        MybankBaseRespInfo.RespInfo respInfo = resp.getRespInfo();
        // Any status other than "S", including a null status, counts as failure; it is logged and
        // raised as SendSmsException with the channel message.
        if (!Objects.equals("S", respInfo.getStatus())) {
            log.error("发送短信失败：{}", JSON.toJSONString(respInfo));
            throw new SendSmsException(respInfo.getMsg());
        }
    }

    @Override
    public MchSignEntryResultDTO doQueryResult() {
        return application.queryResult(getMsMerchantSign(), getIsv());
    }

    @Override
    protected PayChannelEnum getPayChannel() {
        return PayChannelEnum.MYBANK;
    }

    @Override
    public String getWechatSubMerNo() {
        // No WeChat sub-merchant number is provided for this channel, so null is returned.
        return null;
    }

    @Override
    public Boolean validWechatPay() {
        // WeChat payment is reported as valid for every Mybank record, with no check made.
        return true;
    }

}
