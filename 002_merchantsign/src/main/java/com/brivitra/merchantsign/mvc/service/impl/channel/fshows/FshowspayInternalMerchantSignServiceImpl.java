/*
 * Plugs the Fshowspay channel into the shared internal merchant-sign base class by supplying the
 * channel enum and the workflow definition path. Modify, status query and WeChat sub-merchant
 * lookups go to FshowspayApplication, along with the ISV settings and the current sign record
 * taken from the base class. Each of these three throws a BaseException when no sign record is
 * loaded, and SMS sending is always rejected. The bean is prototype-scoped, so each lookup from
 * the container gets a new instance.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 首展入驻
 */
@Service("fshowspayInternalMerchantSignServiceImpl")
@Scope("prototype")
public class FshowspayInternalMerchantSignServiceImpl extends AbstractInternalMerchantSignServiceImpl<FshowsPayIsv> {

    private static final Logger log = LoggerFactory.getLogger(FshowspayInternalMerchantSignServiceImpl.class);

    @Autowired
    private FshowspayApplication application;

    @Override
    protected String doUploadFile(byte[] fileBytes, String filename, String customCode, String url) {

        // Nothing is sent anywhere: the bytes, name, code and url are ignored, and a fresh random
        // UUID string is returned as the key.
        String key = UUID.randomUUID().toString();
        return key;
    }

    @Override
    protected List<String> getWorkflowClasspath() {
        // A single BPMN resource on the classpath defines the Fshowspay onboarding workflow.
        return Collections.singletonList("workflow/fshowspay/FshowsPayMerchantSign.bpmn");
    }

    @Override
    protected SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas) {
        FshowsPayIsv isv = getIsv();
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        // The null check comes before the application call because FshowspayApplication reads the
        // record's form id straight away.
        if (msMerchantSign == null) {
            throw new BaseException("", "商户进件记录为空");
        }

        return application.doModify(updateDatas, msMerchantSign, isv);
    }

    @Override
    protected MchSignEntryResultDTO doQueryResult() {
        FshowsPayIsv isv = getIsv();
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        if (msMerchantSign == null) {
            throw new BaseException("", "商户进件记录为空");
        }
        return application.queryStatus(msMerchantSign, isv);
    }

    @Override
    protected PayChannelEnum getPayChannel() {
        return PayChannelEnum.FSHOWSPAY;
    }


    @Override
    public String getWechatSubMerNo() {
        FshowsPayIsv isv = getIsv();
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        if (msMerchantSign == null) {
            throw new BaseException("", "商户进件记录为空");
        }
        return application.getWechatSubMerNo(msMerchantSign, isv);
    }

    @Override
    public void sendSms(String mobile) {
        throw new BaseException("", "FshowsPay暂不需要发送短信");
    }
}
