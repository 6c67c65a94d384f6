/*
 * Immutable pair of a file name and its in-memory bytes to be uploaded.
 */
package com.brivitra.merchantsign.common.upload;

import java.io.ByteArrayInputStream;

/**
 * 待上传的文件内容
 */
public class UploadContent {

    /**
     * 文件名,用于取扩展名
     */
    private final String fileName;

    /**
     * The stream is held as given; once it has been read it stays at its end until reset.
     */
    private final ByteArrayInputStream inputStream;

    public UploadContent(String fileName, ByteArrayInputStream inputStream) {
        this.fileName = fileName;
        this.inputStream = inputStream;
    }

    public String getFileName() {
        return fileName;
    }

    public ByteArrayInputStream getInputStream() {
        return inputStream;
    }
}
