/*
 * Generated MyBatis mapper for app ISV records; unlike most mappers here, its primary key is an
 * Integer, so callers pass Integer ids to delete and select by key.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsvExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsAppIsv 为mybatis自动生成，请勿修改。
 */
public interface AutoMsAppIsvMapper {
    long countByExample(AutoMsAppIsvExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AutoMsAppIsv record);

    int insertSelective(AutoMsAppIsv record);

    List<AutoMsAppIsv> selectByExample(AutoMsAppIsvExample example);

    AutoMsAppIsv selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AutoMsAppIsv record, @Param("example") AutoMsAppIsvExample example);

    /**
     * Updates the rows matching example from record and returns how many changed.
     */
    int updateByExample(@Param("record") AutoMsAppIsv record, @Param("example") AutoMsAppIsvExample example);

    int updateByPrimaryKeySelective(AutoMsAppIsv record);

    int updateByPrimaryKey(AutoMsAppIsv record);
}
