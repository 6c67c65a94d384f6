/*
 * Process task that calls HeliPayApplication.doQueryResult with the merchant sign record and Isv
 * from the execution's variables, puts the returned MchSignEntryResultDTO into the execution, and
 * swaps in a freshly fetched merchant sign record.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.workflow;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.HeliPayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayVariableKeyConstant;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryFinallySignStatusDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(QueryFinallySignStatusDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        // HeliPayApplication comes from the Spring context on each execution, not from a field.
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        MchSignEntryResultDTO dto = application.doQueryResult(merchantSign,isv);
        // Stored under MCH_SIGN_RESULT_DTO; QuerySignStatusDelegate writes its own result under
        // this same key name, so whichever of the two ran last supplies the value.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MCH_SIGN_RESULT_DTO,dto);
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
