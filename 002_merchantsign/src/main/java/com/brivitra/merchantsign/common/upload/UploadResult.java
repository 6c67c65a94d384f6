/*
 * Immutable upload outcome that holds only the URL at which the stored file can be reached.
 */
package com.brivitra.merchantsign.common.upload;

/**
 * 上传结果
 */
public class UploadResult {

    /**
     * 文件访问地址
     */
    private final String url;

    public UploadResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
