package com.brivitra.formservice.enums;

/**
 * Replaces the maker's form-service API enum of the same name: the field types that callers
 * compare with FormFieldDTO.type. A field of any other type holds plain text.
 */
public enum FieldTypeEnum {

    RADIO((byte) 1),
    MULTI((byte) 2),
    FILE((byte) 3);

    public final Byte value;

    FieldTypeEnum(Byte value) {
        this.value = value;
    }
}
