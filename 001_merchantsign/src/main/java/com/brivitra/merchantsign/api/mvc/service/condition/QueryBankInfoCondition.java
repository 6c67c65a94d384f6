/*
 * Wraps a single unvalidated bankInfo string; Lombok @Data generates its getter and setter.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

@Data
public class QueryBankInfoCondition {
    private String bankInfo;
}
