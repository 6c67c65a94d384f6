/*
 * Query request for one merchant, carrying only merId beyond the inherited base parameters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

@Data
@JsonFromFormData
public class UnionpayMerchantQueryParam extends UnionpayBaseParam {

    /**
     * Its customCode matches the field name exactly, with no UnionPay prefix.
     */
    @JsonParamFromFormData(customCode = "merId")
    private String merId;

}
