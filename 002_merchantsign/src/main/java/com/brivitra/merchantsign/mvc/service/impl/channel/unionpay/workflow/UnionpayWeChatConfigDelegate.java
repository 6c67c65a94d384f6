/*
 * Activiti service task that sets the process variable isWechatConfigSuccess to true on every
 * execution and does no other work.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.workflow;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.JavaDelegate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionpayWeChatConfigDelegate implements JavaDelegate{

    private static final Logger log = LoggerFactory.getLogger(UnionpayWeChatConfigDelegate.class);

    @Override
    public void execute(DelegateExecution delegateExecution) {
        boolean isSuccess = true;

        //TODO 微信进件之后的商户参数配置
        delegateExecution.setVariable("isWechatConfigSuccess",isSuccess);
    }
}
