/*
 * Runs the Fuiou merchant signing step as an Activiti service task. It reads the merchant sign
 * record and the ISV from process variables and gets the FuioupayApplication bean from Spring. It
 * calls merchantSign with both and stores the boolean outcome as a process variable.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.workflow;

import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.FuioupayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config.FshowsPayVariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

/**
 * Program Name: FuiouMerchantSignDelegate
 * <p>
 * Description:  富友商户进件签约
 */
public class FuiouMerchantSignDelegate implements JavaDelegate {
    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign) delegateExecution.getVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        FuiouPayIsv isv = (FuiouPayIsv) delegateExecution.getVariable(FshowsPayVariableKeyConstant.ISV_KEY, FuiouPayIsv.class);
        FuioupayApplication application = SpringUtils.getBean(FuioupayApplication.class);
        boolean isRequestSuccess = application.merchantSign(merchantSign,isv);
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.IS_REQUEST_SUCCESS,isRequestSuccess);
        // The process variable is replaced with the record fetched again by outMerchantNo. Later
        // tasks therefore read the stored copy, not the one passed into merchantSign.
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
