/*
 * Process task that calls HeliPayApplication.heliPayEntryQuery with the merchant sign record and
 * Isv read from the execution, stores the returned MchSignEntryResultDTO, and replaces the
 * merchant sign variable with a re-read copy.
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

public class QuerySignStatusDelegate implements JavaDelegate {
    private static final Logger log = LoggerFactory.getLogger(QuerySignStatusDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign)delegateExecution.getVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,AutoMsMerchantSign.class);
        Isv isv = (Isv)delegateExecution.getVariable(HeliPayVariableKeyConstant.ISV_KEY,Isv.class);
        HeliPayApplication application = SpringUtils.getBean(HeliPayApplication.class);
        MchSignEntryResultDTO dto = application.heliPayEntryQuery(merchantSign,isv);
        // Shares the MCH_SIGN_RESULT_DTO key with QueryFinallySignStatusDelegate, so a later run
        // of either overwrites this value.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MCH_SIGN_RESULT_DTO,dto);
        // The re-read uses the outMerchantNo of the record taken at the start and happens after
        // the query returns; a missing merchant sign variable leaves merchantSign null, and this
        // line throws.
        delegateExecution.setVariable(HeliPayVariableKeyConstant.MERCHANT_SIGN_KEY,application.getMsMerchantSign(merchantSign.getOutMerchantNo()));
    }
}
