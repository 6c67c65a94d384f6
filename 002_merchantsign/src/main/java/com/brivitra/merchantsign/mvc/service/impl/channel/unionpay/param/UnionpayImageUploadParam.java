/*
 * Holds raw image bytes to upload, beside the inherited base parameters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UnionpayImageUploadParam extends UnionpayBaseParam {

    private byte[] uploadFile;

}
