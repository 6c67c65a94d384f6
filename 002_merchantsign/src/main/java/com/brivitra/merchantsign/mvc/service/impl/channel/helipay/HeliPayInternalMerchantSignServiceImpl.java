/*
 * Implements the Helipay channel on top of the shared internal merchant sign base class. Modify,
 * result query, modify-result query and WeChat sub-merchant lookups all go to HeliPayApplication.
 * Each call passes the current sign record and ISV, which it gets from the base class. The class
 * names one BPMN workflow and does not support SMS.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * With prototype scope, Spring creates a new instance for each injection or getBean lookup.
 */
@Service("helipayInternalMerchantSignServiceImpl")
@Scope("prototype")
public class HeliPayInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<HeliPayIsv> {
    private static final Logger log = LoggerFactory.getLogger(HeliPayInternalMerchantSignServiceImpl.class);

    @Autowired
    private HeliPayApplication heliPayApplication;

    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {
        // The file key is a fresh random UUID string. The bytes, filename, customCode and url play
        // no part in producing it.
        String key = UUID.randomUUID().toString();
        return key;
    }


    @Override
    protected List<String> getWorkflowClasspath() {
        // The process runs from exactly one BPMN definition, loaded by classpath path.
        return Collections.singletonList("workflow/helipay/HeliPayMerchantSign.bpmn");
    }

    @Override
    protected SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas) {
        Isv isv = getIsv();
        AutoMsMerchantSign msMerchantSign = getMsMerchantSign();
        // A modification needs an existing sign record. Without one, a BaseException with an empty
        // code is thrown before HeliPayApplication is called.
        if (msMerchantSign == null) {
            throw new BaseException("","商户进件记录为空");
        }
        return heliPayApplication.doModify(updateDatas, msMerchantSign, isv);
    }

    @Override
    protected MchSignEntryResultDTO doQueryResult() {
        return heliPayApplication.doQueryResult(getMsMerchantSign(), getIsv());
    }

    @Override
    protected PayChannelEnum getPayChannel() {
        // This enum value marks this implementation as the Helipay channel.
        return PayChannelEnum.HELIPAY;
    }

    @Override
    public String getWechatSubMerNo() {
        return heliPayApplication.getWechatSubMerNo(getMsMerchantSign(), getIsv());
    }

    @Override
    public void sendSms(String mobile) {
        // Every call throws a BaseException, because SMS sending is not offered for this channel.
        throw new BaseException("","heliPay暂不需要发送短信");
    }

    @Override
    public SignModifyDTO doQueryModifyResult() {
        // The modify-result query uses the same sign record and ISV as doModify.
        return heliPayApplication.modifyResultQuery(getMsMerchantSign(), getIsv());
    }
}
