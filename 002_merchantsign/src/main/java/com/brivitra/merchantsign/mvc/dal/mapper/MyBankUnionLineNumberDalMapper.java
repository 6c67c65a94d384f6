/*
 * Extends the generated union line number mapper with queryBank, which takes bankName and
 * instOutCode and returns the matching rows, or an empty list when none match.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.mapper.AutoMybankUnionLineNumberMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMybankUnionLineNumber;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MyBankUnionLineNumberDalMapper extends AutoMybankUnionLineNumberMapper {

    List<AutoMybankUnionLineNumber> queryBank(@Param("bankName") String bankName, @Param("instOutCode") String instOutCode);

}
