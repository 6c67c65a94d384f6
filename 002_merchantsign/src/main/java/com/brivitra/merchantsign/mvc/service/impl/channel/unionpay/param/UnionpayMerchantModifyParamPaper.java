/*
 * Declares the seven settlement bank items for a merchant modification's paper field: account
 * number, front and back card photos, bank, sub-branch, bank code and reserved phone.
 * UnionpayMerchantModifyParam names this class as its paper handClazz.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

@Data
@HandClazzFromFormData
public class UnionpayMerchantModifyParamPaper {

    /**
     * Each customCode, not the Java field name, is the code a field is mapped by. Renaming a field
     * keeps its mapping, while editing a customCode changes it.
     */
    @JsonParamFromFormData(customCode = "UnionPaySettleAccountNo")
    private String settleAccountNo;

    /**
     * Both card photos are plain strings, not byte arrays like the upload request's file.
     */
    @JsonParamFromFormData(customCode = "UnionPayBankCardPhotoFront")
    private String bankCardPhotoFront;

    @JsonParamFromFormData(customCode = "UnionPayBankCardPhotoBack")
    private String bankCardPhotoBack;

    @JsonParamFromFormData(customCode = "UnionPayOpenBank")
    private String openBank;

    @JsonParamFromFormData(customCode = "UnionPayOpenSubBank")
    private String openSubBank;

    @JsonParamFromFormData(customCode = "UnionPayOpenBankCode")
    private String openBankCode;

    @JsonParamFromFormData(customCode = "UnionPayOpenBankReservePhone")
    private String openBankReservePhone;

}
