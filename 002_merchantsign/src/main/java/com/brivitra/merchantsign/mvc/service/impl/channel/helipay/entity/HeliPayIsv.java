/*
 * Holds one ISV's channel credentials: organisation id, app id, sign and encrypt key strings for
 * two product lines, and pay-auth directories. An instance comes either from a stored
 * AutoMsIsvSign record, whose JSON data supplies the fields, or from the nested builder or the
 * all-args constructor. The source record is kept alongside but skipped by JSON and Java
 * serialization.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.beans.BeanUtils;

public class HeliPayIsv implements Isv {

    /**
     * 系列号orgid
     */
    private String isvOrgId;

    /**
     * ishcid
     */
    private String appId;

    /**
     * NEW_SCANPAY签名私钥
     */
    private String  scanSIgnKey;

    /**
     * NEW_SCANPAY加密公钥
     */
    private String  scanEncryptKey;
    /**
     * NEW_PUBLIC签名私钥
     */
    private String  publicSignKey;
    /**
     * NEW_PUBLIC加密公钥
     */
    private String  publicEncryptKey;
    /**
     * path2
     */
    private String authPayDirs;


    /**
     * Transient and JSON-ignored, so neither Java serialization nor Jackson carries it; after
     * deserialization it is null until setNativeBean is called.
     */
    @JsonIgnore
    private transient AutoMsIsvSign nativeBean;

    /**
     * Parses the record's JSON into a temporary instance and copies its properties onto this one.
     * nativeBean is excluded from the copy, so it keeps the value assigned above. A null record
     * throws here.
     */
    public HeliPayIsv(AutoMsIsvSign nativeBean) {
        this.nativeBean = nativeBean;
        // The record's data string is the JSON source for every field except nativeBean.
        String data = nativeBean.getData();
        // getClass() is the runtime class, so a subclass instance parses the JSON into the
        // subclass type and its extra properties are copied too.
        HeliPayIsv heliPayIsv = SerializationUtils.readBeanFromJson(data, getClass());
        // copyProperties works through getter and setter pairs, so each of the seven string fields
        // is copied, including nulls for keys absent from the JSON.
        BeanUtils.copyProperties(heliPayIsv,this, "nativeBean");
    }

    /**
     * Entry point for the fluent builder; the builder's constructor is package-private, so code
     * outside this package obtains one only here.
     */
    public static HeliPayIsvBuilder builder() {
        return new HeliPayIsvBuilder();
    }

    public String getIsvOrgId() {
        return this.isvOrgId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getScanSIgnKey() {
        return this.scanSIgnKey;
    }

    public String getScanEncryptKey() {
        return this.scanEncryptKey;
    }

    public String getPublicSignKey() {
        return this.publicSignKey;
    }

    public String getPublicEncryptKey() {
        return this.publicEncryptKey;
    }

    public String getAuthPayDirs() {
        return this.authPayDirs;
    }

    public AutoMsIsvSign getNativeBean() {
        return this.nativeBean;
    }

    public void setIsvOrgId(String isvOrgId) {
        this.isvOrgId = isvOrgId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setScanSIgnKey(String scanSIgnKey) {
        this.scanSIgnKey = scanSIgnKey;
    }

    public void setScanEncryptKey(String scanEncryptKey) {
        this.scanEncryptKey = scanEncryptKey;
    }

    public void setPublicSignKey(String publicSignKey) {
        this.publicSignKey = publicSignKey;
    }

    public void setPublicEncryptKey(String publicEncryptKey) {
        this.publicEncryptKey = publicEncryptKey;
    }

    public void setAuthPayDirs(String authPayDirs) {
        this.authPayDirs = authPayDirs;
    }

    public void setNativeBean(AutoMsIsvSign nativeBean) {
        this.nativeBean = nativeBean;
    }

    /**
     * Leaves every field null, nativeBean included.
     */
    public HeliPayIsv() {
    }

    /**
     * Assigns all eight fields directly without parsing any JSON; build() delegates here.
     */
    public HeliPayIsv(String isvOrgId, String appId, String scanSIgnKey, String scanEncryptKey, String publicSignKey, String publicEncryptKey, String authPayDirs, AutoMsIsvSign nativeBean) {
        this.isvOrgId = isvOrgId;
        this.appId = appId;
        this.scanSIgnKey = scanSIgnKey;
        this.scanEncryptKey = scanEncryptKey;
        this.publicSignKey = publicSignKey;
        this.publicEncryptKey = publicEncryptKey;
        this.authPayDirs = authPayDirs;
        this.nativeBean = nativeBean;
    }

    /**
     * Mutable builder holding the same eight fields; each setter returns the builder for chaining,
     * and fields never set reach the object as null.
     */
    public static class HeliPayIsvBuilder {
        private String isvOrgId;
        private String appId;
        private String scanSIgnKey;
        private String scanEncryptKey;
        private String publicSignKey;
        private String publicEncryptKey;
        private String authPayDirs;
        private AutoMsIsvSign nativeBean;

        HeliPayIsvBuilder() {
        }

        public HeliPayIsv.HeliPayIsvBuilder isvOrgId(String isvOrgId) {
            this.isvOrgId = isvOrgId;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder scanSIgnKey(String scanSIgnKey) {
            this.scanSIgnKey = scanSIgnKey;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder scanEncryptKey(String scanEncryptKey) {
            this.scanEncryptKey = scanEncryptKey;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder publicSignKey(String publicSignKey) {
            this.publicSignKey = publicSignKey;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder publicEncryptKey(String publicEncryptKey) {
            this.publicEncryptKey = publicEncryptKey;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder authPayDirs(String authPayDirs) {
            this.authPayDirs = authPayDirs;
            return this;
        }

        public HeliPayIsv.HeliPayIsvBuilder nativeBean(AutoMsIsvSign nativeBean) {
            this.nativeBean = nativeBean;
            return this;
        }


        /**
         * Each call creates a new HeliPayIsv from the current builder values, so one builder can
         * produce several objects.
         */
        public HeliPayIsv build() {
            return new HeliPayIsv(this.isvOrgId, this.appId, this.scanSIgnKey, this.scanEncryptKey, this.publicSignKey,
                    this.publicEncryptKey, this.authPayDirs, this.nativeBean);
        }

        @Override
        public String toString() {
            // Prints all eight builder fields, key strings included; nativeBean is printed through
            // its own toString.
            return "HeliPayIsv.HeliPayIsvBuilder(isvOrgId=" + this.isvOrgId + ", appId=" + this.appId +
                    ", scanSIgnKey=" + this.scanSIgnKey + ", scanEncryptKey=" + this.scanEncryptKey +
                    ", publicSignKey=" + this.publicSignKey + ", publicEncryptKey=" + this.publicEncryptKey +
                    ", authPayDirs=" + this.authPayDirs + ", nativeBean=" + this.nativeBean + ")";
        }
    }
}
