/*
 * Jackson-bound response payload with a merchant's id and code, a modify flag and a response
 * message; Lombok generates the accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FshowsCardModifyData extends FshowsResponseData {

    @JsonProperty("merchant_id")
    private Integer merchantId;

    @JsonProperty("merchant_code")
    private String merchantCode;

    /**
     * Primitive, so a response without modify_flag reads as false rather than null.
     */
    @JsonProperty("modify_flag")
    private boolean modifyFlag;

    @JsonProperty("resp_message")
    private String respMessage;

}
