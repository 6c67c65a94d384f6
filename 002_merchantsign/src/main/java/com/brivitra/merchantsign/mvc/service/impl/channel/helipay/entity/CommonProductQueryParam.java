/*
 * Base for the product query parameters, holding the merchant number and the product type that
 * every subclass shares.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.ProductEnumType;
import lombok.Data;

/**
 * 商户产品查询参数的公共部分
 */
@Data
public class CommonProductQueryParam {
    private String merchantNo;
    private ProductEnumType productType;
}
