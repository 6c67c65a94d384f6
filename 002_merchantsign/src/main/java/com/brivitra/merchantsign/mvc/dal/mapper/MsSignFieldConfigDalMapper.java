/*
 * Adds to the generated field config mapper a delete of field config rows by templateId.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldConfigMapper;

import org.apache.ibatis.annotations.Param;

public interface MsSignFieldConfigDalMapper extends AutoMsSignFieldConfigMapper {

    void deleteFieldConfigByTemplateId(@Param("templateId") Long templateId);
}
