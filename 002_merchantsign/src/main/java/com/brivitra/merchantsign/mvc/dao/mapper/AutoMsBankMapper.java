/*
 * Generated MyBatis mapper for bank records with a Long key; each statement targets either one id
 * or the set of rows described by an AutoMsBankExample.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsBank;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsBankExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsBank 为mybatis自动生成，请勿修改。
 */
public interface AutoMsBankMapper {
    /**
     * Returns the count as a long, unlike the int row counts that the write methods return.
     */
    long countByExample(AutoMsBankExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsBank record);

    int insertSelective(AutoMsBank record);

    List<AutoMsBank> selectByExample(AutoMsBankExample example);

    AutoMsBank selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsBank record, @Param("example") AutoMsBankExample example);

    int updateByExample(@Param("record") AutoMsBank record, @Param("example") AutoMsBankExample example);

    int updateByPrimaryKeySelective(AutoMsBank record);

    int updateByPrimaryKey(AutoMsBank record);
}
