package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http.api;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsOpenApi;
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
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsApiType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 代理Api定义类
 */
public interface FshowsAgentApi {

    /**
     * 商户图片上传api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.base.imgupload", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsImgUploadData>> imageUpload(@Body FshowsImgUploadModel imgUploadModel);

    /**
     * 商户入驻api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.income", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsMerchantSignData>> merchantIncome(@Body FshowsMerchantSignModel signModel);

    /**
     * 商户入驻状态查询api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.querystatus", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsMerchantStatusData>> queryMerchantStatus(@Body FshowsMerchantStatusModel statusModel);

    /**
     * 商户信息修改api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.modify", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsMerchantSignData>> merchantModify(@Body FshowsMerchantSignModel signModel);

    /**
     * 商户费率修改api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.adjustrate", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsFeeModifyData>> merchantAdjustRate(@Body FshowsFeeModifyModel feeModifyModel);

    /**
     * 更改银行卡信息api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.update.bank.card", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsCardModifyData>> updateBankCard(@Body FshowsCardModifyModel cardModifyModel);

    /**
     * 商户信息查询api
     */
    @POST("gateway/agent")
    @FshowsOpenApi(method = "openapi.agent.merchant.queryinfo", openApiType = FshowsApiType.AGENT)
    Call<FshowsResponse<FshowsMerchantInfoData>> queryMerchantInfo(@Body FshowsMerchantInfoModel infoModel);

}
