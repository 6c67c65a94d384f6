/*
 * Maps form component type names to byte codes 1 through 13, and of resolves a byte back to its
 * constant or null.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 组件类型枚举
 *
 */
public enum ComponentTypeEnum {
    INPUTS_ITEM("InputsItem",(byte) 1),
    CAMPICKER_ITEM("CamPickerItem",(byte) 2),
    CAPTCHA_INPUTS_ITEM("CaptchaInputsItem",(byte) 3),
    DATEPICKER_ITEM("DatepickerItem",(byte) 4),
    FEE_INPUTS_ITEM("FeeInputsItem",(byte) 5),
    SEARCH_INPUTS_ITEM("SearchInputsItem",(byte) 6),
    SELECT_ITEM("SelectItem",(byte) 7),
    SWITCH_ITEM("SwitchItem",(byte) 8),
    WX_CATEGORY_SELECT_ITEM("WxCategorySelectItem",(byte) 9),
    TAB_CONNECTION("TabConnection",(byte) 10),
    HIDDEN_INPUTS_ITEM("HiddenInputsItem",(byte) 11),
    SELECT_PRESENTATION_ITEM("SelectPresentationItem",(byte) 12),
    COMBINEITEM("CombineItem",(byte) 13);
    ;

    /**
     * Each constant pairs the component's type name string with its byte code; both fields are
     * public and final.
     */
    ComponentTypeEnum(String type, Byte value) {
        this.type = type;
        this.value = value;
    }
    /**
     * 类型
     */
    public final String type;
    /**
     * 值
     */
    public final Byte value;
    /**
     * 获取枚举
     * @param value
     * @return
     */
    public static final ComponentTypeEnum of(byte value){

        // Negative bytes, such as -1, return null here without entering the loop.
        if(value<0){
            return null;
        }

        // Linear scan over the thirteen constants. Any byte without a matching value, such as 0 or
        // 14, also returns null.
        for (ComponentTypeEnum f : ComponentTypeEnum.values()) {
            // The boxed value is unwrapped to a primitive, so the comparison is by number, not by
            // reference.
            if(f.value.byteValue()==value){
                return f;
            }
        }

        return null;
    }
}
