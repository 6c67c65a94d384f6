/*
 * Wraps a single merchantNoString value; Lombok @Data supplies accessors and toString.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

@Data
public class GetAgentNameCondition {
    private String merchantNoString;

}
