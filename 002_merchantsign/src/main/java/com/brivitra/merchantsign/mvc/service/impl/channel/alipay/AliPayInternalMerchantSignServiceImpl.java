/*
 * Alipay channel implementation of the shared internal sign service, typed on AliPayIsv. It does
 * no real upload and has no workflow, and both query and refresh read the merchant's stored sign
 * record and copy its status, data, sign time, numbers and last failure into a result.
 * Modification and SMS sending throw UnSupportException. The bean is prototype-scoped, so each
 * lookup from the container yields a new instance.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.alipay;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.exception.MerchantSignExceptionEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.UnSupportException;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 支付宝通道：商户在支付宝侧授权（get-ali-auth / ali-auth-call-back），无进件工作流，结果取自进件记录
 */
@Service("aliPayInternalMerchantSignServiceImpl")
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class AliPayInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<AliPayIsv> {

    /**
     * Ignores the bytes, name, code and url; each call returns a new random UUID string as the
     * file key.
     */
    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {
        //不实际上传,返回随机key
        return UUID.randomUUID().toString();
    }

    @Override
    protected List<String> getWorkflowClasspath() {
        // Returns null because this channel defines no workflow files.
        return null;
    }

    /**
     * 查询结果：支付宝授权结果已保存在进件记录中
     */
    @Override
    protected MchSignEntryResultDTO doQueryResult() {
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        // A missing record fails with the MERCHANT_NOT_EXIST code and message and does not return
        // an empty result.
        if (Objects.isNull(msMerchantSign)) {
            throw new BaseException(MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrCode(), MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrMsg());
        }
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setEntryResult(msMerchantSign.getStatus());
        dto.setOutMerchantNO(msMerchantSign.getOutMerchantNo());
        dto.setJsonDetail(msMerchantSign.getData());
        dto.setPayChannel(this.getPayChannel());
        dto.setSignTime(msMerchantSign.getSignTime());
        // Two merchant number fields are filled: channelMchId from the record's merchantNo, and
        // channelMerchantNo from its channelMerchantNo.
        dto.setChannelMchId(msMerchantSign.getMerchantNo());
        dto.setFailMsg(msMerchantSign.getLastFailReason());
        dto.setChannelMerchantNo(msMerchantSign.getChannelMerchantNo());
        return dto;
    }

    @Override
    protected PayChannelEnum getPayChannel() {
        return PayChannelEnum.ALIPAY;
    }

    @Override
    protected SignModifyDTO doModify(List updateDatas) {
        // Any modification request throws, whatever the list holds.
        throw new UnSupportException();
    }

    @Override
    public void sendSms(String mobile) {
        throw new UnSupportException();
    }

    @Override
    public MchSignEntryResultDTO refresh() {
        // Refresh makes no remote call; it returns the same stored record that a query returns.
        return this.doQueryResult();
    }
}
