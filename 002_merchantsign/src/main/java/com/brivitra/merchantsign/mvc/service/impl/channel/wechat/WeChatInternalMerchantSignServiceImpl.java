/*
 * Implements the WeChat channel of the internal merchant-sign flow on top of
 * AbstractInternalMerchantSignServiceImpl, parameterized with WeChatPayIsv. Its work stays local.
 * File uploads only produce a random key, and execute marks the merchant's stored WeChat sign
 * record as SIGNING. doQueryResult and refresh build the result straight from that stored record.
 * The record comes from getMsMerchantSign or msMerchantSignService in the base class, and the JSON
 * in its data column supplies the attention app id.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.wechat;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.exception.MerchantSignExceptionEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import org.apache.commons.lang3.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes the container create a new instance on every lookup or injection instead
 * of sharing one bean.
 */
@Service("weChatInternalMerchantSignServiceImpl")
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class WeChatInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<WeChatPayIsv>{

    private static final Logger log = LoggerFactory.getLogger(WeChatInternalMerchantSignServiceImpl.class);

    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {
        //不实际上传,返回随机key
        String key = UUID.randomUUID().toString();
        log.info("【weChatInternalMerchantSignServiceImpl】【key】"+key);
        return key;
    }

    @Override
    protected List<String> getWorkflowClasspath() {
        return null;
    }

    /**
     * 查询结果
     */
    @Override
    protected MchSignEntryResultDTO doQueryResult(){

        MchSignEntryResultDTO signEntryResultDTO = new MchSignEntryResultDTO();
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        // Without a stored sign record there is nothing to report, so the merchant-not-exist error
        // is thrown instead of returning an empty DTO.
        if(Objects.isNull(msMerchantSign)){
            throw new BaseException(MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrCode(), MerchantSignExceptionEnum.MERCHANT_NOT_EXIST.getErrMsg());
        }
        signEntryResultDTO.setEntryResult(msMerchantSign.getStatus());
        signEntryResultDTO.setOutMerchantNO(msMerchantSign.getOutMerchantNo());
        signEntryResultDTO.setJsonDetail(msMerchantSign.getData());
        signEntryResultDTO.setPayChannel(this.getPayChannel());
        signEntryResultDTO.setSignTime(msMerchantSign.getSignTime());
        signEntryResultDTO.setChannelMchId(msMerchantSign.getMerchantNo());
        signEntryResultDTO.setFailMsg(msMerchantSign.getLastFailReason());
        // subMerchantNo and channelMerchantNo are both filled from the same channel merchant
        // number column.
        signEntryResultDTO.setSubMerchantNo(msMerchantSign.getChannelMerchantNo());
        // The attention app id is read from the record's JSON data through getAttentionAppId
        // below.
        signEntryResultDTO.setAttentionAppId(getAttentionAppId(msMerchantSign));
        signEntryResultDTO.setChannelMerchantNo(msMerchantSign.getChannelMerchantNo());
        return signEntryResultDTO;
    }

    @Override
    protected PayChannelEnum getPayChannel(){
        return PayChannelEnum.WEIXIN;
    }
    @Override
    public String getWechatSubMerNo(){
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        // Returns the channel merchant number, the same value doQueryResult reports as the
        // sub-merchant number.
        return msMerchantSign.getChannelMerchantNo();
    }

    @Override
    public String getAttentionAppId(AutoMsMerchantSign merchantSign) {
        // Blank or null data yields null; otherwise data is parsed as a JSON object and its
        // attentionAppId key read as a string, so {"attentionAppId":"a1"} gives "a1" and an object
        // without that key gives null.
        if(StringUtils.isNotBlank(merchantSign.getData())){
            return JSON.parseObject(merchantSign.getData()).getString("attentionAppId");
        }
        return null;
    }

    @Override
    protected SignModifyDTO doModify(List updateDatas) {
        return null;
    }

    @Override
    public void sendSms(String mobile) {

    }

    @Override
    public MchSignEntryResultDTO refresh() {
        // No remote query is made; the stored record is reread exactly as doQueryResult does.
        return this.doQueryResult();
    }

    @Override
    public Boolean execute(){
        String outMerchantNo = this.getOutMerchantNo();
        // Loads the WeChat record for the current out merchant number, stamps the update time and
        // moves the status to SIGNING, then writes the row back by its primary key.
        AutoMsMerchantSign merchantSign = msMerchantSignService.get(outMerchantNo,PayChannelEnum.WEIXIN);
        merchantSign.setUpdateTime(new Date());
        merchantSign.setStatus(MchSignStatusEnum.SIGNING.value);
        merchantSignMapper.updateByPrimaryKey(merchantSign);
        // TRUE is returned once the update call returns; the updated row count is not checked.
        return Boolean.TRUE;
    }
}
