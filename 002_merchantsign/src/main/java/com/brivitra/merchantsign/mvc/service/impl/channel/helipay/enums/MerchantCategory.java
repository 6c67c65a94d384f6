/*
 * Fixed set of business categories; getMerchantCategory turns a stored category string into a
 * constant and never throws.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 经营类目(helipay_category.industry_helipay 的取值)
 */
public enum MerchantCategory {
    /** 购物 */
    SHOPPING,
    /** 餐饮 */
    CATERING,
    /** 生活服务 */
    LIFE_SERVICE,
    /** 休闲娱乐 */
    ENTERTAINMENT,
    /** 其他 */
    OTHER;

    /**
     * 按名称查找，没有映射的类目为OTHER(与经营类目编码取其他类目一致)
     */
    public static MerchantCategory getMerchantCategory(String category) {
        // Linear scan with exact, case-sensitive String.equals, so "shopping" or null matches no
        // constant.
        for (MerchantCategory merchantCategory : MerchantCategory.values()) {
            if (merchantCategory.name().equals(category)) {
                return merchantCategory;
            }
        }
        // Any unmatched input, null included, falls back to OTHER, unlike valueOf, which would
        // throw.
        return OTHER;
    }
}
