/*
 * A standalone mapper that does not extend a generated one; it batch-inserts field item configs
 * and deletes them by templateId.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MsSignFieldItemConfigDalMapper {

    void insertList(@Param("list") List<AutoMsSignFieldItemConfig> autoSignFieldItemConfigList);

    void deleteFieldItemConfigByTemplateId(@Param("templateId") Long templateId);
}
