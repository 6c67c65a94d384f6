/*
 * Lists the stages of a WeChat filing: not yet filed, in progress, awaiting signing, succeeded or
 * failed. Every constant has index 1, so only the constant itself or its description tells them
 * apart.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 微信报备状态
 */
public enum WXPublicStatus {

    NOT_APPLY_YET("尚未报备", 1),DOING("正在处理中", 1),TO_BE_SIGNED("待签约", 1),SUCCESS("报备成功", 1),FAIL("报备失败", 1);

    private String desc;
    private Integer index;

    WXPublicStatus(String desc, Integer index) {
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
