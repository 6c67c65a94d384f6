/*
 * Adds no fields, so an SMS-code reply fills only inherited fields.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

public class MybankSendSmsCodeResp extends MybankBaseRespInfo {

}
