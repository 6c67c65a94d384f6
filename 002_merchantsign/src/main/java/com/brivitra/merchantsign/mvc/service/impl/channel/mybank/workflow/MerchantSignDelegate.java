/*
 * Runs as an Activiti service task that sends the merchant sign request. It takes the sign record
 * and the ISV from process variables, looks up MybankApplication through SpringUtils, and records
 * whether the request succeeded. It then replaces the sign record variable with the database row
 * for the same id, so QuerySignStatusDelegate, which reads that variable, works on the saved
 * state.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.workflow;

import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.VariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.MybankApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MerchantSignDelegate implements JavaDelegate {

    private static final Logger log = LoggerFactory.getLogger(MerchantSignDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign) delegateExecution.getVariable(VariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        MybankIsv isv = (MybankIsv) delegateExecution.getVariable(VariableKeyConstant.ISV_KEY, MybankIsv.class);
        MybankApplication application = SpringUtils.getBean(MybankApplication.class);
        boolean isRequestSuccess = application.merchantSign(merchantSign, isv);

        // The flag is written before the reload. The reload calls merchantSign.getId(), so the
        // sign record variable must be set before this task runs.
        delegateExecution.setVariable(VariableKeyConstant.IS_REQUEST_SUCCESS, isRequestSuccess);
        // Reloads the sign record so the query step sees the sign number and status saved above.
        delegateExecution.setVariable(VariableKeyConstant.MERCHANT_SIGN_KEY, SpringUtils.getBean(MerchantSignDalMapper.class).selectByPrimaryKey(merchantSign.getId()));
    }
}
