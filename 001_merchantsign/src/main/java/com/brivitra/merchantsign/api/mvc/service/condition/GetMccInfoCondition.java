package com.brivitra.merchantsign.api.mvc.service.condition;

/**
 * 生成经营类目选项XML参数，与地域的参数相同
 */
public class GetMccInfoCondition extends GetRegionInfoXMLCondition {
}
