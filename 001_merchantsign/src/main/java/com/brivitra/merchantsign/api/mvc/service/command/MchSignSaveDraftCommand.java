/*
 * Draft sign submission holding the channel, the outer merchant number and the JSON content; no
 * field is validated.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class MchSignSaveDraftCommand {
    /**
     * 报件通道
     */
    private PayChannelEnum payChannel;
    /**外部商户号**/
    private String outMerchantNO;
    /**报件json**/
    private String jsonContent;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean check;
    private String containerCode;
    /**报件来源**/
    private Byte templateType;
}
