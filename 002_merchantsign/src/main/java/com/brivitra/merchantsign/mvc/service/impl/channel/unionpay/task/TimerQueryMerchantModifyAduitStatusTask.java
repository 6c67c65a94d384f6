/*
 * Polls the UnionPay merchant query on a java.util.Timer until the audit status stops waiting or
 * timerCount passes maxCount. Each run stores the query reply in resp and counts the attempt. A
 * final status or the cap cancels the shared timer and sets overRun; at the cap resp is marked
 * failed.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.task;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayApplication;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.constant.AduitStatusEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayMerchantQueryResp;

import java.util.Timer;
import java.util.TimerTask;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时发送商户查询请求任务
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class TimerQueryMerchantModifyAduitStatusTask extends TimerTask {

    private static final Logger log = LoggerFactory.getLogger(TimerQueryMerchantModifyAduitStatusTask.class);

    private Timer timer;

    private AutoMsMerchantSign merchantSign;

    private UnionpayIsv isv;

    private int timerCount;

    private int maxCount;

    private UnionpayMerchantQueryResp resp;

    private boolean overRun;

    @Override
    public void run() {

        // Strict check: starting at 0 with maxCount 3, queries run at counts 0 to 3, and the fifth
        // run gives up.
        if (timerCount > maxCount) {
            //达到轮训上限，未能找到结果、默认放弃
            resp.setAuditStatus(AduitStatusEnum.FAILED.value);
            resp.setAuditMsg("修改商户信息审核时间过长，认为审核结果不通过！");
            timer.cancel();

            overRun = true;

            return;
        }

        try {
            // A successful query replaces resp, so it holds the latest reply.
            resp = UnionpayApplication.toMerchantQuery(merchantSign, isv);

            timerCount++;

            //如果审核中，直接返回
            if (AduitStatusEnum.aduitWait(resp.getAuditStatus())) {
                return;
            }

            // Any non-waiting status is final, so polling stops.
            timer.cancel();

            overRun = true;

        } catch (BaseException e) {
            // A failed query counts too, so a channel that keeps refusing still reaches maxCount.
            timerCount++;
            // Only the message is logged; resp keeps its previous value and the next tick retries.
            log.error(e.getMessage());
        }
    }

}
