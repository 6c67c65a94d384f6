package com.brivitra.merchantsign.mvc.service;

/**
 * 发送通知给进件业务
 */
public interface SendInformService {
    /**
     * 检查签约结果，用于同步调用外部系统
     * @param outMerchantNo 入驻编号
     */
    void checkSignStatus(String outMerchantNo);

    /**
     * 推送审核结果，用于异步调用外部系统
     * @param signSuccess 审核结果
     * @param outMerchantNo 入驻号
     */
    void sendInform(Boolean signSuccess, String outMerchantNo);
}
