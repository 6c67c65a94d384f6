/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

public class BaseReqDto {

}
