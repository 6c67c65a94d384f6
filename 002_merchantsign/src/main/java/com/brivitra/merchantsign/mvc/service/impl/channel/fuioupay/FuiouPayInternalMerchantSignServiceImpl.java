/*
 * Fuiou Pay variant of the internal merchant sign-up service. The base class supplies the current
 * ISV and sign record through getIsv and getMsMerchantSign. Modification, result queries, WeChat
 * sub-merchant lookup and WeChat pay checks all hand that state to the injected
 * FuioupayApplication. The workflow comes from a single BPMN file on the classpath. Uploads return
 * a fresh UUID instead of sending bytes anywhere, and SMS sending is refused.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope means each lookup of this bean yields a new instance rather than a shared
 * singleton.
 */
@Service("fuioupayInternalMerchantSignServiceImpl")
@Scope("prototype")
public class FuiouPayInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<FuiouPayIsv> {

    private static final Logger log = LoggerFactory.getLogger(FuiouPayInternalMerchantSignServiceImpl.class);

    @Autowired
    private FuioupayApplication application;

    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {
        // nothing is uploaded; a random key is handed back
        String key = UUID.randomUUID().toString();
        return key;
    }

    @Override
    protected List<String> getWorkflowClasspath() {
        // Only this one process definition is returned for the channel.
        return Collections.singletonList("workflow/fuioupay/FuiouPayMerchantSign.bpmn");
    }

    @Override
    protected SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas) {
        FuiouPayIsv isv = getIsv();
        AutoMsMerchantSign msMerchantSign = getMsMerchantSign();
        // Without a sign record there is nothing to modify, so a BaseException with an empty code
        // is thrown before the application is called.
        if (msMerchantSign == null) {
            throw new BaseException("", "商户进件记录为空");
        }
        return application.doModify(updateDatas, msMerchantSign, isv);
    }

    @Override
    protected MchSignEntryResultDTO doQueryResult() {
        AutoMsMerchantSign msMerchantSign = getMsMerchantSign();
        // The record goes to the application as returned, with no null check here.
        return application.doQueryResult(msMerchantSign);
    }

    @Override
    protected PayChannelEnum getPayChannel() {
        return PayChannelEnum.FUIOUPAY;
    }

    @Override
    public String getWechatSubMerNo() {
        // The current sign record and ISV are passed unchanged, so the application decides which
        // sub-merchant number is reported.
        return application.getWechatSubMerNo(getMsMerchantSign(), getIsv());
    }

    @Override
    public Boolean validWechatPay() {
        // 富友以微信下单验证商户的微信支付是否已开通
        return application.validWechatPay(getMsMerchantSign().getChannelMerchantNo(), getIsv());
    }

    @Override
    public void sendSms(String mobile) {
        // Every call throws, so callers must not rely on SMS for this channel.
        throw new BaseException("", "FuiouPay暂不需要发送短信");
    }
}
