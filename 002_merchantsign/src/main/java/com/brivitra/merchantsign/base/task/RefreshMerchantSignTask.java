/*
 * Runs as the XXL-Job handler RefreshMerchantSignTask, fetching the merchant sign records that
 * need refreshing and handing each one to QuickMerchantSignService. Records in MODIFYING status
 * take the modification refresh path; all others take the plain refresh.
 */
package com.brivitra.merchantsign.base.task;

import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.QuickMerchantSignService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.handler.annotation.JobHandler;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 刷新进件数据
 */
@JobHandler(value="RefreshMerchantSignTask")
@Component
public class RefreshMerchantSignTask extends IJobHandler {

    private static final Logger log = LoggerFactory.getLogger(RefreshMerchantSignTask.class);
    
    @Autowired
    private MsMerchantSignService merchantSignService;
    @Autowired
    private QuickMerchantSignService quickMerchantSignService;

    @Override
    public ReturnT<String> execute(String param) throws Exception {
        List<AutoMsMerchantSign> merchantSigns = merchantSignService.findNeedRefresh();
        // A null or empty list returns success without logging.
        if (CollectionUtils.isEmpty(merchantSigns)) {
            return ReturnT.SUCCESS;
        }
        log.info("共有{}条进件数据需要刷新", merchantSigns.size());
        // Records are handled one at a time; an exception from one stops the loop, skips the rest
        // and propagates out of execute instead of returning SUCCESS.
        merchantSigns.forEach(v -> {
            // Objects.equals tolerates a null status, which falls through to the plain refresh.
            if (Objects.equals(v.getStatus(), MchSignStatusEnum.MODIFYING.value)) {
                quickMerchantSignService.modifyRefresh(v);
            } else {
                quickMerchantSignService.refresh(v);
            }
        });
        log.info("刷新完成");
        return ReturnT.SUCCESS;
    }
}
