/*
 * Maps audit statuses to string codes with display labels. Each static check compares a raw code
 * against one constant's value.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.constant;

public enum  AduitStatusEnum {
    WAIT("1","待审核"),
    SUCCESS("2","审核成功"),
    FAILED("3","审核失败");
    public final String value;
    public final String name;

    AduitStatusEnum(String value,String name){
        this.value = value;
        this.name = name;
    }

    public static final boolean aduitSuccess(String value){
        // Calling equals on the constant's value means a null argument returns false instead of
        // throwing.
        return SUCCESS.value.equals(value);
    }

    public static final boolean aduitWait(String value){
        return WAIT.value.equals(value);
    }
    public static final boolean aduitFailed(String value){
        return FAILED.value.equals(value);
    }
}
