/*
 * Builds the xxl-job executor bean from five properties under xxl.job: admin addresses, access
 * token, app name, port and log path.
 */
package com.brivitra.merchantsign.base.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job执行器配置,启动时注册@JobHandler任务(RefreshMerchantSignTask)并向调度中心注册,参数取自xxl.job.*
 */
@Configuration
public class XxlJobConfig {

    /**
     * No parameter has a default, so startup fails if any of these properties is missing, and the
     * port must parse as an int.
     */
    @Bean
    public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.admin.addresses}") String adminAddresses,
                                               @Value("${xxl.job.accessToken}") String accessToken,
                                               @Value("${xxl.job.executor.appname}") String appName,
                                               @Value("${xxl.job.executor.port}") int port,
                                               @Value("${xxl.job.executor.logpath}") String logPath) {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppName(appName);
        executor.setPort(port);
        executor.setLogPath(logPath);
        return executor;
    }
}
