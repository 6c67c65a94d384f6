/*
 * Holds the form template id used for quick merchant sign-up.
 */
package com.brivitra.merchantsign.common.constant;

public class FormTemplateConst {
    /**
     * 快速入驻
     */
    public final static Long QUICK_MERCHANT_SIGN_TID = 1L;
}
