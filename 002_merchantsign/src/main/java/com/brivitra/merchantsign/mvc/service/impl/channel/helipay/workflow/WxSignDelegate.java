/*
 * Process task that passes the merchant sign record and Isv held in the execution to
 * HeliPayApplication.doWxApply, then writes the boolean outcome and a re-read merchant sign record
 * back as variables.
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

public class WxSignDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(WxSignDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        //取
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        // Fetched from the Spring context each time the task runs.
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        //调用接口
        boolean isRequestSuccess = application.doWxApply(merchantSign,isv);
        //更新
        delegateExecution.setVariable(HeliPayVariableKeyConstant.IS_WX_SIGN_REQUEST_SUCCESS,isRequestSuccess);
        // Must come after doWxApply, so the stored record is the one getMsMerchantSign returns for
        // that outMerchantNo once the call is done; with no merchant sign variable, merchantSign
        // is null and this line throws NullPointerException.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
