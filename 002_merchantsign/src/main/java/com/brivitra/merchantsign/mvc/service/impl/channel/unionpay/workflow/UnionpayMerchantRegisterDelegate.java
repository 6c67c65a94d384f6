/*
 * Activiti service task that submits a merchant's UnionPay registration. It reads the
 * merchant-sign record and the ISV from process variables, calls merchantRegister on the
 * UnionpayApplication bean, and publishes the boolean outcome as IS_REQUEST_SUCCESS. On success
 * the thread then blocks for three seconds before the process moves on, giving the channel time
 * before a following query.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.workflow;

import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.VariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionpayMerchantRegisterDelegate implements JavaDelegate {


    private static final Logger log = LoggerFactory.getLogger(UnionpayMerchantRegisterDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {

        AutoMsMerchantSign merchantSign = delegateExecution.getVariable(VariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        UnionpayIsv isv = delegateExecution.getVariable(VariableKeyConstant.ISV_KEY, UnionpayIsv.class);

        UnionpayApplication application = SpringUtils.getBean(UnionpayApplication.class);

        boolean isRequestSuccess = application.merchantRegister(merchantSign, isv);

        // The flag is stored before the pause, so it is already in place even if the sleep is
        // interrupted.
        delegateExecution.setVariable(VariableKeyConstant.IS_REQUEST_SUCCESS,isRequestSuccess);
        //如果下达成功，延时查
        if(isRequestSuccess){
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
