/*
 * Process task that calls HeliPayApplication.doWxApplyQuery for the merchant sign record and Isv
 * held in the execution, stores the returned MchSignEntryResultDTO under WX_SIGN_RESULT_DTO, and
 * refreshes the merchant sign variable.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.workflow;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.HeliPayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayVariableKeyConstant;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryWxSignStatusDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(QueryWxSignStatusDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        // Looked up through SpringUtils on every execution.
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        MchSignEntryResultDTO dto = application.doWxApplyQuery(merchantSign,isv);
        delegateExecution.setVariable(HeliPayVariableKeyConstant.WX_SIGN_RESULT_DTO,dto);
        // Replaces the merchant sign variable with getMsMerchantSign's result for the original
        // outMerchantNo, fetched only once doWxApplyQuery has returned; if no merchant sign was
        // stored, merchantSign is null and this line throws NullPointerException.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
