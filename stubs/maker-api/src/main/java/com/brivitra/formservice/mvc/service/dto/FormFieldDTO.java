package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a field of a template. code is
 * unique everywhere, customCode within the template; type is a FieldTypeEnum value; the other
 * properties tell the front end how to show the field.
 */
@Data
public class FormFieldDTO {

    private Long id;

    private String code;

    private String customCode;

    private Long templateId;

    private String name;

    private String displayName;

    private String combineDisplayName;

    private Byte type;

    private Integer sort;

    private String defaultValue;

    private Byte fileType;

    private Byte aiType;

    private Byte componentType;

    private Byte componentGroup;

    private Integer componentOrder;

    private Byte webComponentType;

    private Byte webComponentGroup;

    private Integer webComponentOrder;

    private String webPrefix;

    private String webSuffix;

    private String webVisible;
}
