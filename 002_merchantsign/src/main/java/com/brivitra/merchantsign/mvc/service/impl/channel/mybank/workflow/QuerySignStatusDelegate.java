/*
 * Runs as an Activiti service task that asks the bank for the merchant sign outcome. It reads the
 * sign record, which MerchantSignDelegate refreshes from the database, and the ISV from process
 * variables. It passes both to MybankApplication.queryResult and stores the returned DTO under
 * MCH_SIGN_RESULT_DTO.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.workflow;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.VariableKeyConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.MybankApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySignStatusDelegate implements JavaDelegate {

    private static final Logger log = LoggerFactory.getLogger(QuerySignStatusDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign) delegateExecution.getVariable(VariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        MybankIsv isv = (MybankIsv) delegateExecution.getVariable(VariableKeyConstant.ISV_KEY, MybankIsv.class);
        MybankApplication application = SpringUtils.getBean(MybankApplication.class);
        // Only the result DTO is written back. The sign record variable is not updated in this
        // step.
        MchSignEntryResultDTO dto = application.queryResult(merchantSign, isv);

        delegateExecution.setVariable(VariableKeyConstant.MCH_SIGN_RESULT_DTO, dto);
    }
}
