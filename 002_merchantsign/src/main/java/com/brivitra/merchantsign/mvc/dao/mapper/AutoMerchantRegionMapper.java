/*
 * Generated MyBatis mapper for merchant region records, with insert, select, update and delete
 * statements that work by Long key or by AutoMerchantRegionExample criteria.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMerchantRegion;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchantRegionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMerchantRegion 为mybatis自动生成，请勿修改。
 */
public interface AutoMerchantRegionMapper {
    long countByExample(AutoMerchantRegionExample example);

    /**
     * Returns the number of rows deleted, which is 0 when the id is absent.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AutoMerchantRegion record);

    int insertSelective(AutoMerchantRegion record);

    /**
     * Returns every row the example matches as a list, empty rather than null when none match.
     */
    List<AutoMerchantRegion> selectByExample(AutoMerchantRegionExample example);

    AutoMerchantRegion selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMerchantRegion record, @Param("example") AutoMerchantRegionExample example);

    int updateByExample(@Param("record") AutoMerchantRegion record, @Param("example") AutoMerchantRegionExample example);

    int updateByPrimaryKeySelective(AutoMerchantRegion record);

    int updateByPrimaryKey(AutoMerchantRegion record);
}
