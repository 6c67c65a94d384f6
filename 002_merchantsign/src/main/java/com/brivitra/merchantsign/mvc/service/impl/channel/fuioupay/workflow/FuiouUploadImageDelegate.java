/*
 * Runs the Fuiou qualification image upload as an Activiti service task. It reads the merchant
 * sign record and the ISV from process variables and passes them to FuioupayApplication.uploadImg.
 * It stores the boolean outcome for later gateways in the process.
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
 * Program Name: FuiouUploadImageDelegate
 * <p>
 * Description:  富友上传签约资质
 */
public class FuiouUploadImageDelegate implements JavaDelegate {
    @Override
    public void execute(DelegateExecution delegateExecution) {
        AutoMsMerchantSign merchantSign = (AutoMsMerchantSign) delegateExecution.getVariable(FshowsPayVariableKeyConstant.MERCHANT_SIGN_KEY, AutoMsMerchantSign.class);
        FuiouPayIsv isv = (FuiouPayIsv) delegateExecution.getVariable(FshowsPayVariableKeyConstant.ISV_KEY, FuiouPayIsv.class);
        FuioupayApplication application = SpringUtils.getBean(FuioupayApplication.class);
        boolean isRequestSuccess = application.uploadImg(merchantSign, isv);
        // The flag uses its own key, separate from IS_REQUEST_SUCCESS. The upload outcome
        // therefore does not overwrite the signing outcome. This step does not reload the sign
        // record.
        delegateExecution.setVariable(FshowsPayVariableKeyConstant.IS_UPLOAD_REQUEST_SUCCESS, isRequestSuccess);
    }
}
