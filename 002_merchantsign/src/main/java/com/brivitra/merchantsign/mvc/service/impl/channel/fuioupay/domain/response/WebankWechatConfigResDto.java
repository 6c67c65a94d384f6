package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.WechatConfigRetDto;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * 富友微信配置（设置/查询）返回，configs 以 JSON 存入进件记录 data 的 "|" 之后
 */
@Data
public class WebankWechatConfigResDto {

    /**
     * 000000-成功，其他为失败
     */
    @SerializedName("ret_code")
    private String retCode;

    /**
     * 成功:成功， 其他:错误信息
     */
    @SerializedName("ret_msg")
    private String retMsg;

    /**
     * 微信配置列表
     */
    private List<WechatConfigRetDto> configs;
}
