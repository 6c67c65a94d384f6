package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service;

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

import retrofit2.http.Body;

/**
 * 首展开放接口服务
 */
public interface FshowsOpenApiService {

    /**
     * 文件上传
     * @param param
     * @return
     */
    FshowsResponse<FshowsImgUploadData> imageUpload(@Body FshowsImgUploadModel param);

    /**
     * 商户入驻（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsMerchantSignData> merchantSign(@Body FshowsMerchantSignModel param);

    /**
     * 查询商户审核状态（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsMerchantStatusData> queryMerchantStatus(@Body FshowsMerchantStatusModel param);

    /**
     * 重新进件（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsMerchantSignData> merchantModify(@Body FshowsMerchantSignModel param);

    /**
     * 商户费率调整（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsFeeModifyData> merchantFeeModify(@Body FshowsFeeModifyModel param);

    /**
     * 首展 修改结算卡信息（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsCardModifyData> merchantCardModify(@Body FshowsCardModifyModel param);

    /**
     * 查询商户门店基本信息（首展开放接口）
     * @param param
     * @return
     */
    FshowsResponse<FshowsMerchantInfoData> searchMerchantInfo(@Body FshowsMerchantInfoModel param);
}
