package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config;

/**
 * 常量
 **/
public interface FshowsApiConstants {

    /**
     * 加密方式默认md5
     */
    String HASH_METHOD_MD5 = "md5";

    /**
     * 返回数据的格式默认为json
     */
    String DATA_FORMAT_JSON = "json";

    /**
     * API版本号默认为1.0
     */
    String API_VERSION_1_0 = "1.0";




    /**
     * 支付网关
     */
    String GATEWAY = "gateway";

    /**
     * 代理商网关
     */
    String GATEWAY_AGENT = GATEWAY + "/agent";

    /**
     * MCC查询网关
     */
    String GATEWAY_CATE = GATEWAY + "/cate";

    /**
     * 接口成功返回码
     */
    int RESULT_CODE_SUCCESS = 200;

    /**
     * 接口失败返回码
     */
    int RESULT_CODE_PLATFORM_ERROR = 400;

    /**
     * Api签名随机字符串长度
     */
    int RANDOM_BIT = 32;

}
