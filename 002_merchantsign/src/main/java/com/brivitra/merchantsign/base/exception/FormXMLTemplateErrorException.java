/*
 * Signals form XML template errors; the constructors hand an error code and message to
 * BaseException, and the code defaults to 000000 when none is given.
 */
package com.brivitra.merchantsign.base.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @description: 表单的xml模板引发的异常
 */
public class FormXMLTemplateErrorException extends BaseException {

    public FormXMLTemplateErrorException() {
        super("000000", "表单xml模板异常，请按照模板导入");
    }

    public FormXMLTemplateErrorException(String errMessage) {
        super("000000", errMessage);
    }

    public FormXMLTemplateErrorException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
