/*
 * Activiti service task that queries a merchant's UnionPay signing state. It reads the
 * merchant-sign record and the UnionPay ISV from process variables, passes both to the
 * UnionpayApplication bean, and stores the returned result DTO back in the process for later
 * steps.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.workflow;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.VariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayVariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionpayMerchantQueryDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(UnionpayMerchantQueryDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {

        AutoMsMerchantSign merchantSign = delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        UnionpayIsv isv = delegateExecution.getVariable(VariableKeyConstant.ISV_KEY, UnionpayIsv.class);

        // The application service is fetched through SpringUtils on each run rather than injected
        // into the delegate.
        UnionpayApplication application = SpringUtils.getBean(UnionpayApplication.class);

        // The third argument is always true here; what it switches on is decided inside
        // merchantQuery.
        MchSignEntryResultDTO dto = application.merchantQuery(merchantSign, isv,true);

        delegateExecution.setVariable(VariableKeyConstant.MCH_SIGN_RESULT_DTO,dto);
    }
}
