/*
 * Generated MyBatis mapper for AutoMsMerchant records keyed by a Long id; MerchantDalMapper
 * extends it with its own lookups, so both sets of statements are reachable through that
 * interface.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchant;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsMerchant 为mybatis自动生成，请勿修改。
 */
public interface AutoMsMerchantMapper {
    long countByExample(AutoMsMerchantExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsMerchant record);

    int insertSelective(AutoMsMerchant record);

    List<AutoMsMerchant> selectByExample(AutoMsMerchantExample example);

    /**
     * Returns null when no row has the given id.
     */
    AutoMsMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsMerchant record, @Param("example") AutoMsMerchantExample example);

    int updateByExample(@Param("record") AutoMsMerchant record, @Param("example") AutoMsMerchantExample example);

    /**
     * Returns the number of rows updated by the record's id; 0 means nothing matched.
     */
    int updateByPrimaryKeySelective(AutoMsMerchant record);

    int updateByPrimaryKey(AutoMsMerchant record);
}
