/*
 * Process task that sends the merchant sign record and Isv from the execution's variables to
 * HeliPayApplication.doOpenProduct, records whether that request succeeded, and refreshes the
 * merchant sign variable.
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

public class OpenProductDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(OpenProductDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        boolean isRequestSuccess = application.doOpenProduct(merchantSign,isv);
        // The outcome is kept under its own key, IS_OPEN_PRO_REQUEST_SUCCESS, for later steps of
        // the process to read.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.IS_OPEN_PRO_REQUEST_SUCCESS,isRequestSuccess);
        // The replacement record comes from getMsMerchantSign, keyed by the outMerchantNo of the
        // record read at the start, and is fetched only after doOpenProduct has returned.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
