/*
 * Process task that calls HeliPayApplication.doContractQuery with the merchant sign record and Isv
 * held in the execution, stores the returned MchSignEntryResultDTO, and re-reads the merchant sign
 * record into the execution.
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

public class QueryAgreementStatusDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(QueryAgreementStatusDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        MchSignEntryResultDTO dto = application.doContractQuery(merchantSign,isv);
        // The DTO is stored whole under AGREEMENT_RESULT_DTO, so later steps can read its fields.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.AGREEMENT_RESULT_DTO,dto);
        // Fetched after the query by the outMerchantNo of the record read at the start, then
        // written over the old merchant sign variable; without a stored merchant sign, this
        // dereference throws NullPointerException.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
