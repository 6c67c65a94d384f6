/*
 * Lists the configuration states of the WeChat payment appId, the authorisation path and the
 * subscribe appId, each with a Chinese description and an index.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 微信支付appId、授权目录及关注appId的配置状态
 */
public enum WXPublicConfigStatus {

    /**
     * Indexes 1 to 3 are the subscribe-appId stage, reached once the appId and the path are both
     * set. Indexes 4 to 7 are the earlier appId and path stages, so the index order does not
     * follow the setup order.
     */
    APPID_PATH_SUBSCRIBEAPPID_INIT("支付appId配置成功，授权目录配置成功，关注appId未配置", 1),
    APPID_PATH_SUBSCRIBEAPPID_FAIL("支付appId配置成功，授权目录配置成功，关注appId配置失败", 2),
    APPID_PATH_SUBSCRIBEAPPID_SUCCESS("完全配置成功", 3),
    APPID_INIT("支付appId未配置", 4),
    APPID_FAIL("支付appId配置失败", 5),
    APPID_PATH_INIT("支付appId配置成功，授权目录未配置", 6),
    APPID_PATH_FAIL("支付appId配置成功，授权目录配置失败", 7);

    private String desc;
    private Integer index;

    WXPublicConfigStatus(String desc, Integer index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

}
