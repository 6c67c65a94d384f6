/*
 * Generated MyBatis CRUD mapper for merchant records, addressed either by Long primary key or by
 * criteria in an AutoMerchantExample.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMerchant;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMerchant 为mybatis自动生成，请勿修改。
 */
public interface AutoMerchantMapper {
    long countByExample(AutoMerchantExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMerchant record);

    int insertSelective(AutoMerchant record);

    List<AutoMerchant> selectByExample(AutoMerchantExample example);

    /**
     * Returns null when no row has the id, as MyBatis does for a single-object select with no
     * result.
     */
    AutoMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMerchant record, @Param("example") AutoMerchantExample example);

    int updateByExample(@Param("record") AutoMerchant record, @Param("example") AutoMerchantExample example);

    int updateByPrimaryKeySelective(AutoMerchant record);

    int updateByPrimaryKey(AutoMerchant record);
}
