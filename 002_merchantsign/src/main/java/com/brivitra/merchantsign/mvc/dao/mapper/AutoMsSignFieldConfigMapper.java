/*
 * MyBatis mapper for AutoMsSignFieldConfig rows, keyed by a Long id or filtered by an
 * AutoMsSignFieldConfigExample. Each call is bound to the statement of the same name in this
 * mapper's namespace.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMsSignFieldConfigMapper {
    long countByExample(AutoMsSignFieldConfigExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsSignFieldConfig record);

    int insertSelective(AutoMsSignFieldConfig record);

    /**
     * MyBatis returns an empty list, not null, when no row matches the example, so callers can
     * iterate the result without a null check.
     */
    List<AutoMsSignFieldConfig> selectByExample(AutoMsSignFieldConfigExample example);

    AutoMsSignFieldConfig selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsSignFieldConfig record, @Param("example") AutoMsSignFieldConfigExample example);

    int updateByExample(@Param("record") AutoMsSignFieldConfig record, @Param("example") AutoMsSignFieldConfigExample example);

    int updateByPrimaryKeySelective(AutoMsSignFieldConfig record);

    int updateByPrimaryKey(AutoMsSignFieldConfig record);
}
