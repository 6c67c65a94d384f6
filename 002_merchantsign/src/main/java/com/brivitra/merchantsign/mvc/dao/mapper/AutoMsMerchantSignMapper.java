/*
 * MyBatis mapper for AutoMsMerchantSign rows. Each method runs the mapped statement of the same
 * name and takes a primary key, a record, or an AutoMsMerchantSignExample that the caller builds
 * as a filter.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSignExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMsMerchantSignMapper {
    long countByExample(AutoMsMerchantSignExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsMerchantSign record);

    int insertSelective(AutoMsMerchantSign record);

    List<AutoMsMerchantSign> selectByExample(AutoMsMerchantSignExample example);

    AutoMsMerchantSign selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsMerchantSign record, @Param("example") AutoMsMerchantSignExample example);

    int updateByExample(@Param("record") AutoMsMerchantSign record, @Param("example") AutoMsMerchantSignExample example);

    int updateByPrimaryKeySelective(AutoMsMerchantSign record);

    int updateByPrimaryKey(AutoMsMerchantSign record);
}
