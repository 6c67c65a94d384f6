/*
 * appId and queryDate carry @NotNull, which takes effect only when a Bean Validation validator
 * checks the object.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class MchSignStatisticsCondition {

    /**
     * 服务商appid
     */
    @NotNull(message = "服务商appid 不能为空")
    private String appId;
    /**
     * Has no constraint, so a null list passes validation.
     */
    private List<String> outMerchantNos;

    /**
     * 查询日期
     */
    @NotNull(message = "查询日期 不能为空")
    private Date queryDate;
}
