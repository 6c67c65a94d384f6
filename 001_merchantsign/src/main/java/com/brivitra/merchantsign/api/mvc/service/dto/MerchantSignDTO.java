/*
 * Carries one merchant sign record's identifiers, pay channel, status byte, data string and last
 * failure reason as a bean whose accessors Lombok generates.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

@Data
public class MerchantSignDTO {

	private Long id;
	
	private Integer payChannel;

	private Long formId;
	
	private Byte status;
	
	private String merchantNo;
	
	private String outMerchantNo;
	
	private String channelMerchantNo;
	
	private String signNo;
	
	private String data;
	
	private String lastFailReason;
}
