/*
 * Extends the generated merchant sign mapper with count and statistics queries filtered by a list
 * or an appId and by date, plus an agent info lookup by merchantNo.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignStatisticsDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantSignAgentInfoDTO;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsMerchantSignMapper;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantSignDalMapper extends AutoMsMerchantSignMapper {

    Long queryMerchantSignCount(@Param("list") List<String> list, @Param("queryDate") Date queryDate);

    Long queryMerchantSignCountByAppId(@Param("appId") String appId, @Param("queryDate") Date queryDate);


    /**
     * The range variants take both a start date and an end date and return one
     * MchSignStatisticsDTO per result row; an empty result gives an empty list.
     */
    List<MchSignStatisticsDTO> queryMerchantSignRangeCount(@Param("list") List<String> list, @Param("startDate") Date startDate, @Param("endDate") Date endDate);
    
	List<MchSignStatisticsDTO> queryMerchantSignRangeCountByAppId(@Param("appId") String appId, @Param("startDate")Date startDate,@Param("endDate") Date endDate);
	
	MerchantSignAgentInfoDTO selectMerchantSignAgentInfoByMerchantNo(@Param("merchantNo") String merchantNo);


}
