/*
 * Forwards each open API request model to the matching method of the agent API built from the
 * shared proxy instance, waits for the call to finish and returns the parsed response body. Every
 * method follows the same path: create the API, call it, execute, take the body, and on an
 * IOException log the failure and return null. Callers must therefore check for null before
 * reading any result. Most methods log the request and response as JSON; the image upload logs
 * neither. The class keeps no state between calls.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsCardModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsFeeModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsImgUploadModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantInfoModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantSignModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantStatusModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsCardModifyData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsFeeModifyData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsImgUploadData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantInfoData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantSignData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantStatusData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http.FshowsOpenApiProxy;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http.api.FshowsAgentApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.FshowsOpenApiService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so signing services can inject it through the FshowsOpenApiService
 * interface.
 */
@Service
public class FshowsOpenApiServiceImpl implements FshowsOpenApiService {
    /**
     * Shared by all methods; IO failures are logged at info level, while the stack trace goes to
     * standard error rather than through this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(FshowsOpenApiServiceImpl.class);
    /**
     * 文件上传
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsImgUploadData> imageUpload(FshowsImgUploadModel param) {
        try {
            // The API object is created again on every call from the proxy singleton. In Retrofit,
            // body() is null for a non-success HTTP status, so that case also returns null here,
            // without any log line.
            return FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).imageUpload(param).execute().body();
        } catch (IOException e) {
            log.info("首展文件上传请求异常");
            e.printStackTrace();
        }
        // Reached only after an IOException, so the caller cannot tell a transport failure from a
        // missing body, since both give null.
        return null;
    }

    /**
     * 商户入驻（首展开放接口）
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsMerchantSignData> merchantSign(FshowsMerchantSignModel param) {
        try {
            log.info("首展商户入驻请求参数：{}", JSON.toJSONString(param));
            // The interface method merchantSign maps to the agent call merchantIncome; the result
            // is serialized for the log before it is returned, so a null body logs as null.
            FshowsResponse<FshowsMerchantSignData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).merchantIncome(param).execute().body();
            log.info("首展商户入驻响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展商户入驻请求异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询商户审核状态（首展开放接口）
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsMerchantStatusData> queryMerchantStatus(FshowsMerchantStatusModel param) {
        try {
            log.info("首展查询商户状态请求参数：{}", JSON.toJSONString(param));
            // A status query sends the record's identifiers in the model and returns the audit
            // state data unchanged; no retry is made if it fails.
            FshowsResponse<FshowsMerchantStatusData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).queryMerchantStatus(param).execute().body();
            log.info("首展查询商户状态响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展查询商户状态请求异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重新进件（首展开放接口）
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsMerchantSignData> merchantModify(FshowsMerchantSignModel param) {
        try {
            log.info("首展商户重新进件请求参数：{}", JSON.toJSONString(param));
            // Re-submission reuses the same request model and response data types as the first
            // sign-up, but goes through the agent's merchantModify call.
            FshowsResponse<FshowsMerchantSignData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).merchantModify(param).execute().body();
            log.info("首展商户重新进件响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展商户重新进件请求异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 商户费率调整（首展开放接口）
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsFeeModifyData> merchantFeeModify(FshowsFeeModifyModel param) {
        try {
            log.info("首展修改费率信息请求参数：{}", JSON.toJSONString(param));
            // Fee adjustment maps to the agent call merchantAdjustRate; the response is passed
            // back without checking its contents.
            FshowsResponse<FshowsFeeModifyData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).merchantAdjustRate(param).execute().body();
            log.info("首展修改费率信息响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展修改费率信息请求异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 首展 修改结算卡信息（首展开放接口）
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsCardModifyData> merchantCardModify(FshowsCardModifyModel param) {
        try {
            log.info("首展修改结算卡信息请求参数：{}", JSON.toJSONString(param));
            // A settlement card change maps to the agent call updateBankCard.
            FshowsResponse<FshowsCardModifyData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).updateBankCard(param).execute().body();
            log.info("首展修改结算卡信息响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展修改结算卡信息请求异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询商户门店基本信息
     * @param param
     * @return
     */
    @Override
    public FshowsResponse<FshowsMerchantInfoData> searchMerchantInfo(FshowsMerchantInfoModel param) {
        try {
            log.info("首展查询商户门店基本信息请求参数：{}", JSON.toJSONString(param));
            // A store info lookup maps to the agent call queryMerchantInfo.
            FshowsResponse<FshowsMerchantInfoData> result = FshowsOpenApiProxy.getInstance().create(FshowsAgentApi.class).queryMerchantInfo(param).execute().body();
            log.info("首展查询商户门店基本信息响应结果：{}", JSON.toJSONString(result));
            return result;
        } catch (IOException e) {
            log.info("首展查询商户门店基本信息请求异常");
            e.printStackTrace();
        }
        // As in the other methods, null here means the request threw an IOException; the response
        // log line above is written only when the call completes.
        return null;
    }
}
