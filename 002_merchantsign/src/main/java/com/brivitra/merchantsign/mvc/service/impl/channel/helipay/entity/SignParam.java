/*
 * Lombok @Data bean of a signer's details; its six fields share names with inputs written by
 * signContractForm.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import lombok.Data;

/**
 * 电子合同签章参数
 */
@Data
public class SignParam {
    private String signName;
    private String legalPerson;
    private String legalPersonID;
    private String phone;
    private String email;
    private String address;
}
