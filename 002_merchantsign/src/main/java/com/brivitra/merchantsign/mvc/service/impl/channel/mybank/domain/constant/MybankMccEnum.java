/*
 * Lists category codes with Chinese labels, each code a sixteen-digit string, and resolves a
 * received code to its constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankMccEnum {

    /**
     * mcc枚举值
     */
    CATE("2015050700000000", "美食"),
    SUPERMARKET("2015091000052157", "超市便利店"),
    ENTERTAINMENT("2015062600004525", "休闲娱乐"),
    SHOPPING("2015062600002758", "购物"),
    LOVING_CAR("2016062900190124", "爱车"),
    LIFE_SERVICE("2015063000020189", "生活服务"),
    EDUCATION("2016042200000148", "教育培训"),
    HEALTH_CARE("2016062900190296", "医疗健康"),
    AIR_TRAVEL("2015080600000001", "航旅"),
    WHOLE_SALE("2016062900190337", "专业销售/批发"),
    GOVERNMENT("2016062900190371", "政府/社会组织")
    ;

    public final String value;
    public final String name;

    /**
     * Value first, label second; the declared identifier such as CATE is what name() returns, not
     * this label.
     */
    private MybankMccEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public static final MybankMccEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankMccEnum[] types = values();

            for (MybankMccEnum e : types) {
                // Whole-string comparison: a code missing one digit or padded with spaces matches
                // nothing and returns null.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }

}
