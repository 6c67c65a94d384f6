package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 经营类目(helipay_category.industry_helipay 的取值)
 */
public enum MerchantCategory {

    SHOPPING("购物", 1),
    CATERING("餐饮", 2),
    LIFE_SERVICE("生活服务", 3),
    ENTERTAINMENT("休闲娱乐", 4),
    OTHER("其他", 5);

    private String desc;
    private Integer index;

    MerchantCategory(String desc, Integer index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * 按名称或描述查找，没有映射的类目为OTHER(与经营类目编码取其他类目一致)
     */
    public static MerchantCategory getMerchantCategory(String category) {
        for (MerchantCategory merchantCategory : MerchantCategory.values()) {
            if (merchantCategory.name().equals(category) || merchantCategory.desc.equals(category)) {
                return merchantCategory;
            }
        }
        return OTHER;
    }
}
