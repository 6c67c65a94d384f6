/*
 * Codes the kind of business document supplied: 1 for a business license, 2 for a letter of proof.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

public enum LicenseTypeEnum {

    LICENSE("营业执照",1),
    PROVE("证明函",2);

    public String name;
    public Integer code;

    LicenseTypeEnum(String name, Integer code) {
        this.name = name;
        this.code = code;
    }
}
