/*
 * Query parameter preset for POS products: the constructor sets the inherited product type to
 * ProductEnumType.POS.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.ProductEnumType;

/**
 * <p>
 * pos产品信息
 * </p>
 *
 */

public class PosProductQueryParam extends CommonProductQueryParam {

    public PosProductQueryParam(){
        this.setProductType(ProductEnumType.POS);
    }

}
