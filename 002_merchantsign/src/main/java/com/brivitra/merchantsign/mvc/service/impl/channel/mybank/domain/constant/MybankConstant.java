/*
 * Holds the string codes for gateway replies and onboarding results, a table from numeric result
 * states to those codes, and a table from gateway error codes to Chinese messages.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.HashMap;
import java.util.Map;

public class MybankConstant {

    /**
     * 返回码
     */
    public static final String SUCCESS = "S";
    public static final String FAILURE = "F";
    public static final String UNKONW = "U";

    /**
     * 进件结果
     **/
    public static final String ENTRY_SUCCESS = "S";
    public static final String ENTRY_PROCESSING = "P";
    public static final String ENTRY_FAIL = "F";

    /**
     * Keys are Byte, so lookups need a byte key: get((byte) 1) gives "S", while get(1) boxes to
     * Integer and returns null.
     */
    public static Map<Byte, String> entryResultMap = new HashMap<Byte, String>() {
        {
            put((byte) 0, ENTRY_PROCESSING);
            put((byte) 1, ENTRY_SUCCESS);
            put((byte) 2, ENTRY_FAIL);
        }
    };

    /**
     * Codes not listed here give null from get, so callers need their own fallback message.
     */
    public static Map<String, String> errorMap = new HashMap<String, String>() {
        {
            put("SGW01002", "系统未知异常");
            put("SGW11009", "签名异常");
            put("SGW12001", "接收到空报文");
            put("SGW12014", "报文解析错误");
            put("SGW12016", "验签错误");
            put("SGW21008", "业务系统处理超时");
            put("SGW21010", "无法找到报文对应的业务系统");
            put("SGW21013", "调用内部业务系统异常");
            put("SGW31001", "重复报文");
            put("SGW31004", "网关交易类型不存在");
            put("SGW31005", "网关外部交易编码不存在");
            put("SGW81000", "非法参数");
            put("SGW81001", "报文转换异常");
            put("SGW13012", "报文参数错误");
        }
    };

}
