package com.brivitra.outside.xxljob;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.xxl.job.core.biz.ExecutorBiz;
import com.xxl.job.core.biz.model.HandleCallbackParam;
import com.xxl.job.core.biz.model.RegistryParam;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.enums.ExecutorBlockStrategyEnum;
import com.xxl.job.core.glue.GlueTypeEnum;
import com.xxl.rpc.remoting.invoker.call.CallType;
import com.xxl.rpc.remoting.invoker.reference.XxlRpcReferenceBean;
import com.xxl.rpc.remoting.invoker.route.LoadBalance;
import com.xxl.rpc.remoting.net.impl.netty_http.client.NettyHttpClient;
import com.xxl.rpc.serialize.impl.HessianSerializer;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for xxl-job-admin, the scheduler of xxl-job 2.1.2, which no registry serves. It takes
 * the executors' registrations and run results on the admin API that their AdminBizClient calls
 * (api/registry, api/registryRemove, api/callback, checked against xxljob.accessToken), and
 * triggers a job handler on a registered executor through xxl-job-core's ExecutorBiz client, over
 * the executor's own protocol. POST /xxl-job/trigger?handler=... runs a handler once; the run's
 * log, with the result the executor reports back, is at GET /xxl-job/log/{logId}. Executors and
 * logs are kept in memory.
 */
@RestController
@RequestMapping("/xxl-job")
public class XxlJobAdmin {

    private static final Logger log = LoggerFactory.getLogger(XxlJobAdmin.class);

    /** the header AdminBizClient sends the token in (XxlJobRemotingUtil.XXL_RPC_ACCESS_TOKEN) */
    private static final String ACCESS_TOKEN_HEADER = "XXL-RPC-ACCESS-TOKEN";

    @Value("${xxljob.accessToken}")
    private String accessToken;

    /** registered executor addresses, with their app names */
    private final Map<String, String> executors = new ConcurrentHashMap<>();
    /** one job id per handler, as the admin keeps one job per handler */
    private final Map<String, Integer> jobIds = new ConcurrentHashMap<>();
    private final Map<Long, JobLog> logs = new ConcurrentHashMap<>();
    private final AtomicLong logIds = new AtomicLong();

    @PostMapping("/api/registry")
    public ReturnT<String> registry(@RequestHeader(value = ACCESS_TOKEN_HEADER, required = false) String token,
                                    @RequestBody RegistryParam param) {
        if (!accessToken.equals(token)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "The access token is wrong.");
        }
        // An address stays until registryRemove names it; xxl-job-admin instead drops an address
        // whose executor stops renewing its registration.
        executors.put(param.getRegistryValue(), param.getRegistryKey());
        return ReturnT.SUCCESS;
    }

    @PostMapping("/api/registryRemove")
    public ReturnT<String> registryRemove(@RequestHeader(value = ACCESS_TOKEN_HEADER, required = false) String token,
                                          @RequestBody RegistryParam param) {
        if (!accessToken.equals(token)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "The access token is wrong.");
        }
        executors.remove(param.getRegistryValue());
        return ReturnT.SUCCESS;
    }

    @PostMapping("/api/callback")
    public ReturnT<String> callback(@RequestHeader(value = ACCESS_TOKEN_HEADER, required = false) String token,
                                    @RequestBody List<HandleCallbackParam> params) {
        if (!accessToken.equals(token)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "The access token is wrong.");
        }
        for (HandleCallbackParam param : params) {
            JobLog jobLog = logs.get(param.getLogId());
            if (jobLog != null) {
                jobLog.setHandleCode(param.getExecuteResult().getCode());
                jobLog.setHandleMsg(param.getExecuteResult().getMsg());
            }
        }
        return ReturnT.SUCCESS;
    }

    /**
     * Runs the handler once on a registered executor; the answer is the run's log, whose handle
     * result arrives later through the callback.
     */
    @PostMapping("/trigger")
    public JobLog trigger(@RequestParam String handler, @RequestParam(required = false) String param) throws Exception {
        JobLog jobLog = new JobLog();
        jobLog.setLogId(logIds.incrementAndGet());
        jobLog.setHandler(handler);
        logs.put(jobLog.getLogId(), jobLog);
        // Any registered address is taken, whatever app name it registered under; xxl-job-admin
        // picks among the addresses of the job's own executor group by the job's route strategy.
        String address = executors.keySet().stream().findFirst().orElse(null);
        if (address == null) {
            jobLog.setTriggerCode(ReturnT.FAIL_CODE);
            jobLog.setTriggerMsg("no executor registered");
            return jobLog;
        }
        jobLog.setExecutorAddress(address);

        TriggerParam triggerParam = new TriggerParam();
        triggerParam.setJobId(jobIds.computeIfAbsent(handler, h -> jobIds.size() + 1));
        triggerParam.setExecutorHandler(handler);
        triggerParam.setExecutorParams(param);
        triggerParam.setExecutorBlockStrategy(ExecutorBlockStrategyEnum.SERIAL_EXECUTION.name());
        triggerParam.setLogId(jobLog.getLogId());
        triggerParam.setLogDateTime(System.currentTimeMillis());
        triggerParam.setGlueType(GlueTypeEnum.BEAN.name());
        triggerParam.setBroadcastIndex(0);
        triggerParam.setBroadcastTotal(1);

        ReturnT<String> result;
        try {
            result = executorBiz(address).run(triggerParam);
        } catch (Exception e) {
            log.warn("trigger of {} on {} failed", handler, address, e);
            result = new ReturnT<>(ReturnT.FAIL_CODE, e.getMessage());
        }
        jobLog.setTriggerCode(result.getCode());
        jobLog.setTriggerMsg(result.getMsg());
        return jobLog;
    }

    @GetMapping("/log/{logId}")
    public JobLog log(@PathVariable long logId) {
        return logs.get(logId);
    }

    /** the executor's client, built as the admin builds it */
    private ExecutorBiz executorBiz(String address) throws Exception {
        XxlRpcReferenceBean referenceBean = new XxlRpcReferenceBean();
        referenceBean.setClient(NettyHttpClient.class);
        referenceBean.setSerializer(HessianSerializer.class);
        referenceBean.setCallType(CallType.SYNC);
        referenceBean.setLoadBalance(LoadBalance.ROUND);
        referenceBean.setIface(ExecutorBiz.class);
        referenceBean.setTimeout(3000);
        referenceBean.setAddress(address);
        referenceBean.setAccessToken(accessToken);
        return (ExecutorBiz) referenceBean.getObject();
    }

    /** one run: the trigger's answer and the result the executor reported */
    @Data
    public static class JobLog {
        private long logId;
        private String handler;
        private String executorAddress;
        private Integer triggerCode;
        private String triggerMsg;
        private Integer handleCode;
        private String handleMsg;
    }
}
