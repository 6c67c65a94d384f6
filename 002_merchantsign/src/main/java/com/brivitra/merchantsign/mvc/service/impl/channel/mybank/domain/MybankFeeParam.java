package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

/**
 * 网商费率
 **/
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MybankFeeParam {

    private final static Logger log = LoggerFactory.getLogger(MybankFeeParam.class);


    @MybankApi(name = "ChannelType")
    private MybankPayChannelEnum channelType;

    /**
     * 费率类型 T1 默认 *
     */
    @MybankApi(name = "FeeType")
    @Builder.Default
    private MybankFeeTypeEnum feeType = MybankFeeTypeEnum.T1;


    /**
     * 费率参数 *
     */
    @MybankApi(name = "FeeValue")
    private String feeValue;


    /**
     * Builds a JSON array with one object per fee entry, in list order, and returns it
     * Base64-encoded. An empty list yields the encoding of "[]". A null channelType or feeType
     * throws NullPointerException.
     */
    public static String genJsonBase64(List<MybankFeeParam> list) {
        List<JSONObject> arr = new ArrayList<>();
        for (MybankFeeParam param : list) {
            JSONObject obj = new JSONObject();
            obj.put("ChannelType", param.channelType.value);
            // feeType defaults to T1 through the no-arg constructor and, via @Builder.Default,
            // through a builder that does not set it.
            obj.put("FeeType", param.feeType.value);
            obj.put("FeeValue", param.feeValue);
            arr.add(obj);
        }
        String jsonString = JSON.toJSONString(arr);
        if (log.isDebugEnabled()) {
            log.debug(jsonString);
        }
        // getBytes() uses the platform default charset, so non-ASCII fee values encode differently
        // across JVMs. The MIME encoder also inserts line breaks in long output.
        return Base64.getMimeEncoder().encodeToString(jsonString.getBytes());
    }


}
