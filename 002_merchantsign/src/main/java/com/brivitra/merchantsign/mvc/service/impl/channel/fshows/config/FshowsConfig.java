/*
 * Holds endpoint, environment, timeout and debug settings in one shared instance; code fetches it
 * through getInstance and configures it with the setters, so a change made anywhere is seen by
 * every later reader.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config;

import lombok.Data;

/**
 * 首展配置
 **/
@Data
public class FshowsConfig {

    /**
     * Public, so it can also be assigned directly without the setter; null until set.
     */
    public String apiUrl;

    /**
     * 环境
     */
    private int env;

    /**
     * 默认Connect Timeout 15
     */
    private int httpConnectTimeout = 15;

    /**
     * 默认Read Timeout 30
     */
    private int httpReadTimeout = 30;

    /**
     * 默认Write Timeout 30
     */
    private int httpWriteTimeout = 30;

    /**
     * debug 模式，默认为关闭状态
     */
    private boolean debug = false;

    /**
     * Holder idiom: the JVM loads this nested class only on the first getInstance call, giving
     * lazy, thread-safe creation without locking.
     */
    private static class SingleTonBuilder {
        private static FshowsConfig singleTon = new FshowsConfig();
    }

    /**
     * The implicit public constructor still allows separate instances, which this method never
     * returns.
     */
    public static FshowsConfig getInstance() {
        return SingleTonBuilder.singleTon;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getEnv() {
        return env;
    }

    public int getHttpConnectTimeout() {
        return httpConnectTimeout;
    }

    public int getHttpReadTimeout() {
        return httpReadTimeout;
    }

    public int getHttpWriteTimeout() {
        return httpWriteTimeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setHttpConnectTimeout(int httpConnectTimeout) {
        this.httpConnectTimeout = httpConnectTimeout;
    }

    public void setHttpReadTimeout(int httpReadTimeout) {
        this.httpReadTimeout = httpReadTimeout;
    }

    public void setHttpWriteTimeout(int httpWriteTimeout) {
        this.httpWriteTimeout = httpWriteTimeout;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
