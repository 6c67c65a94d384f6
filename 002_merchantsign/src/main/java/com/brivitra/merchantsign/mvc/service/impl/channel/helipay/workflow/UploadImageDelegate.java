/*
 * Process task that passes the merchant sign record and Isv from the execution's variables to
 * HeliPayApplication.doUploadImageUrl, saves the boolean outcome under IS_UPLOAD_REQUEST_SUCCESS,
 * and re-reads the merchant sign record into the execution.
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

public class UploadImageDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(UploadImageDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        // Both inputs are expected as execution variables under MERCHANT_SIGN_KEY and ISV_KEY;
        // merchantSign is dereferenced further down, so it may not be absent.
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        boolean isRequestSuccess = application.doUploadImageUrl(merchantSign,isv);
        delegateExecution.setVariable(HeliPayVariableKeyConstant.IS_UPLOAD_REQUEST_SUCCESS,isRequestSuccess);
        // Fetched after the upload call, using the outMerchantNo taken at the start, and then
        // written over the old variable.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
