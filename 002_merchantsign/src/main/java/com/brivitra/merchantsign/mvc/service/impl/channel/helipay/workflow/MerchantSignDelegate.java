/*
 * Process task that passes the merchant sign record and Isv held in the execution's variables to
 * HeliPayApplication.heliPayEntry, then stores the boolean outcome and a re-read merchant sign
 * record back into the same execution.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.workflow;

import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.HeliPayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayVariableKeyConstant;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MerchantSignDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(MerchantSignDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        // Looked up from the Spring context on every run instead of being kept in a field.
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        boolean isRequestSuccess = application.heliPayEntry(merchantSign,isv);
        delegateExecution.setVariable(HeliPayVariableKeyConstant.IS_REQUEST_SUCCESS,isRequestSuccess);
        // Reads the record again by outMerchantNo after the call and overwrites the variable; a
        // missing merchant sign variable makes merchantSign null, and this line then throws
        // NullPointerException.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
