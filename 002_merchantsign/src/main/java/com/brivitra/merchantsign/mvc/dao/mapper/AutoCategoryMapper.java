/*
 * Generated MyBatis mapper for category records keyed by a Long id; Example objects carry the
 * criteria for the count, select and update-by-example statements.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoCategory;
import com.brivitra.merchantsign.mvc.dao.model.AutoCategoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoCategory 为mybatis自动生成，请勿修改。
 */
public interface AutoCategoryMapper {
    long countByExample(AutoCategoryExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoCategory record);

    int insertSelective(AutoCategory record);

    List<AutoCategory> selectByExample(AutoCategoryExample example);

    AutoCategory selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoCategory record, @Param("example") AutoCategoryExample example);

    int updateByExample(@Param("record") AutoCategory record, @Param("example") AutoCategoryExample example);

    int updateByPrimaryKeySelective(AutoCategory record);

    int updateByPrimaryKey(AutoCategory record);
}
