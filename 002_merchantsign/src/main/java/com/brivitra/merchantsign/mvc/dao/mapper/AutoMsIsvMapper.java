/*
 * Generated MyBatis mapper for ISV records, keyed by an Integer id, with count, select, insert,
 * update and delete statements.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsIsv 为mybatis自动生成，请勿修改。
 */
public interface AutoMsIsvMapper {
    long countByExample(AutoMsIsvExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AutoMsIsv record);

    int insertSelective(AutoMsIsv record);

    List<AutoMsIsv> selectByExample(AutoMsIsvExample example);

    /**
     * The Integer id matches the key type of deleteByPrimaryKey; an id with no row yields null.
     */
    AutoMsIsv selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AutoMsIsv record, @Param("example") AutoMsIsvExample example);

    int updateByExample(@Param("record") AutoMsIsv record, @Param("example") AutoMsIsvExample example);

    /**
     * Returns the number of rows updated, so 0 means no row had the record's id.
     */
    int updateByPrimaryKeySelective(AutoMsIsv record);

    int updateByPrimaryKey(AutoMsIsv record);
}
