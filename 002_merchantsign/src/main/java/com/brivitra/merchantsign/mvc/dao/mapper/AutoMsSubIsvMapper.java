/*
 * MyBatis mapper for AutoMsSubIsv rows, bound by method name to mapped statements that take a Long
 * id, an AutoMsSubIsv record or an AutoMsSubIsvExample.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsSubIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSubIsvExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMsSubIsvMapper {
    long countByExample(AutoMsSubIsvExample example);

    /**
     * As with the insert and update methods, the int result is the row count MyBatis reports, so 0
     * means no row had this id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AutoMsSubIsv record);

    int insertSelective(AutoMsSubIsv record);

    List<AutoMsSubIsv> selectByExample(AutoMsSubIsvExample example);

    AutoMsSubIsv selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsSubIsv record, @Param("example") AutoMsSubIsvExample example);

    int updateByExample(@Param("record") AutoMsSubIsv record, @Param("example") AutoMsSubIsvExample example);

    int updateByPrimaryKeySelective(AutoMsSubIsv record);

    int updateByPrimaryKey(AutoMsSubIsv record);
}
