/*
 * An Activiti service-task step that submits a merchant sign-up to the Fshows channel. It reads
 * the sign record and the ISV from process variables and passes them to the Spring-managed
 * FshowspayApplication. It then stores the boolean outcome under IS_REQUEST_SUCCESS for later
 * gateways.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.workflow;

import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.FshowspayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config.FshowsPayVariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;

public class FshowsMerchantSignDelegate implements JavaDelegate {
    @Override
    public void execute(DelegateExecution delegateExecution) {
        // The record is read and, at the end, written back under the same Fshows key.
        AutoMsMerchantSign merchantSign = delegateExecution.getVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        FshowsPayIsv isv = delegateExecution.getVariable(FshowsPayVariableKeyConstant.ISV_KEY, FshowsPayIsv.class);

        // The bean is looked up from the Spring context on every run instead of being injected
        // into this delegate.
        FshowspayApplication application = SpringUtils.getBean(FshowspayApplication.class);
        boolean isRequestSuccess = application.merchantSign(merchantSign, isv);
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.IS_REQUEST_SUCCESS, isRequestSuccess);
        // Reloading by out merchant number lets later steps see the state merchantSign left
        // behind, not the stale copy read above.
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY, application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
