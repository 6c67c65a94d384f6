/*
 * Runs the Fuiou WeChat configuration step as an Activiti service task. It reads the merchant sign
 * record and the ISV from process variables and calls FuioupayApplication.weChatConfig. It records
 * the boolean outcome as a process variable.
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
 * Program Name: FuiouWxSignDelegate
 * <p>
 * Description:  富友微信配置
 */
public class FuiouWxSignDelegate implements JavaDelegate {
    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign) delegateExecution.getVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        FuiouPayIsv isv = (FuiouPayIsv) delegateExecution.getVariable(FshowsPayVariableKeyConstant.ISV_KEY, FuiouPayIsv.class);
        FuioupayApplication application = SpringUtils.getBean(FuioupayApplication.class);
        boolean isRequestSuccess = application.weChatConfig(merchantSign, isv);
        // The flag is stored under a key of its own, so the signing and upload flags stay intact.
        // The variable keys come from the fshows constants class.
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.IS_WX_SIGN_REQUEST_SUCCESS, isRequestSuccess);
    }
}
