/*
 * MyBatis mapper for AutoSignMessageCallback rows. Each method runs the statement of the same
 * name, so renaming a method also requires renaming its mapped statement.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoSignMessageCallback;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignMessageCallbackExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoSignMessageCallbackMapper {
    long countByExample(AutoSignMessageCallbackExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoSignMessageCallback record);

    int insertSelective(AutoSignMessageCallback record);

    List<AutoSignMessageCallback> selectByExample(AutoSignMessageCallbackExample example);

    AutoSignMessageCallback selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoSignMessageCallback record, @Param("example") AutoSignMessageCallbackExample example);

    int updateByExample(@Param("record") AutoSignMessageCallback record, @Param("example") AutoSignMessageCallbackExample example);

    int updateByPrimaryKeySelective(AutoSignMessageCallback record);

    int updateByPrimaryKey(AutoSignMessageCallback record);
}
