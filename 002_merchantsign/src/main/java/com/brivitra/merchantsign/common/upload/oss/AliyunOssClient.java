/*
 * Wraps an OSS client to store files under dated, randomly named keys and return their public
 * URLs. Spring binds the aliyunoss properties through the setters. init then fills any blank
 * setting with a default, builds the client and derives accessDomain, and destroy shuts the client
 * down. upload builds a key with generateKey, streams the content to the bucket, closes the stream
 * and appends the key to accessDomain. batchUpload runs upload in parallel.
 */
package com.brivitra.merchantsign.common.upload.oss;

import com.aliyun.oss.OSSClient;
import com.brivitra.merchantsign.common.upload.UploadContent;
import com.brivitra.merchantsign.common.upload.UploadResult;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 阿里云Oss客户端
 */
@ConfigurationProperties(prefix = "aliyunoss")
public class AliyunOssClient {

    /**
     * Defaults that init applies to any setting left blank.
     */
    static final String DEFAULT_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";

    static final String DEFAULT_ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";

    static final String DEFAULT_ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    static final String DEFAULT_BUCKET = "default";

    static final String DEFAULT_PATH_ROOT = "default";



    private String endpoint;

    private String accessKeyId;

    private String accessKeySecret;

    private String bucket;

    /**
     * Folder prefix for keys when a caller gives no custom root.
     */
    private String pathRoot;





    /**
     * 阿里云ossClient客户端
     */
    private OSSClient ossClient;

    /**
     * 图片访问域名
     */
    private String accessDomain;

    public AliyunOssClient() {
    }

    /**
     * Instances built outside Spring must call init before uploading, because ossClient and
     * accessDomain are only set there; init also replaces any blank value passed here with its
     * default.
     */
    public AliyunOssClient(String endpoint, String accessKeyId, String accessKeySecret, String bucket, String pathRoot) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.bucket = bucket;
        this.pathRoot = pathRoot;
    }

    /**
     * 初始化阿里ossClient和图片访问domain
     */
    @PostConstruct
    public void init() {
        if (StringUtils.isBlank(endpoint)) {
            endpoint = DEFAULT_ENDPOINT;
        }
        if (StringUtils.isBlank(accessKeyId)) {
            accessKeyId = DEFAULT_ACCESS_KEY_ID;
        }
        if (StringUtils.isBlank(accessKeySecret)) {
            accessKeySecret = DEFAULT_ACCESS_KEY_SECRET;
        }
        if (StringUtils.isBlank(bucket)) {
            bucket = DEFAULT_BUCKET;
        }
        if (StringUtils.isBlank(pathRoot)) {
            pathRoot = DEFAULT_PATH_ROOT;
        }

        // The client is built only after the defaults are filled, so it never receives a blank
        // endpoint or key.
        ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);

        StringBuilder builder = new StringBuilder(100);
        builder.append("http://").append(bucket).append(".").append(endpoint);
        accessDomain = builder.toString();
    }

    @PreDestroy
    public void destroy() {
        if (ossClient != null) {
            ossClient.shutdown();
        }
    }


    /**
     * 上传单个文件,采用默认pathRoot路径
     */
    public UploadResult upload(UploadContent content) {
        return upload(null, content);
    }

    /**
     * 上传单个文件
     *
     * @param customPathRoot 自定义根路径
     */
    public UploadResult upload(String customPathRoot, UploadContent content) {

        // A null content uploads nothing and returns null instead of a result.
        if (content == null) {
            return null;
        }

        String key = generateKey(customPathRoot, content.getFileName());

        try {
            ossClient.putObject(bucket, key, content.getInputStream());
        } finally {
            // The stream is closed whether putObject succeeds or throws; a failure to close is
            // only printed, not rethrown.
            if (null != content.getInputStream()) {
                try {
                    content.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append(accessDomain).append("/").append(key);
        return new UploadResult(builder.toString());
    }


    /**
     * 并行批量上传文件
     */
    public UploadResult[] batchUpload(UploadContent[] contents) {
        return batchUpload(null, contents);
    }

    /**
     * 并行批量上传文件
     */
    public UploadResult[] batchUpload(String customPathRoot, UploadContent[] contents) {
        // The results array has one slot per input, so null inputs leave their own slots null.
        final UploadResult[] results = new UploadResult[contents.length];

        // Each result is stored at its input position, so results[i] matches contents[i].

        //并发并行执行
        IntStream.range(0, contents.length).parallel().forEach(i -> {
            UploadContent content = contents[i];
            // Null entries are skipped and their slot stays null.
            if (content == null) {
                return;
            }
            // Runs on the common fork-join pool; an exception from any upload, such as a file name
            // without an extension, propagates out of forEach to the caller.
            UploadResult result = upload(customPathRoot, content);
            results[i] = result;
        });

        return results;
    }


    /**
     * 生成存储key
     *
     * @param customPathRoot 自定义根路径
     */
    private String generateKey(String customPathRoot, String fileName) {

        // FilenameUtils takes the text after the last dot, so photo.jpg gives jpg, while a name
        // with no dot yields no extension and is rejected.
        String extension = FilenameUtils.getExtension(fileName);
        if (StringUtils.isBlank(extension)) {
            throw new RuntimeException("无法获取文件扩展名!source: " + fileName);
        }
        // LocalDateTime.toString starts with yyyy-MM-dd, so characters 0 to 7 give the yyyy-MM
        // month and characters 8 to 10 give the day of month.
        String dateStr = LocalDateTime.now().toString();
        String month = dateStr.substring(0, 7);
        String day = dateStr.substring(8, 10);

        StringBuilder builder = new StringBuilder(100);
        // A blank custom root falls back to pathRoot, so photo.jpg becomes
        // default/yyyy-MM/dd/<uuid>.jpg; the random UUID keeps keys distinct even for identical
        // names on the same day.
        builder.append(StringUtils.defaultIfBlank(customPathRoot, pathRoot)).append("/")
                .append(month).append("/").append(day).append("/")
                .append(UUID.randomUUID())
                .append(".").append(extension);

        return builder.toString();
    }

    /**
     * Expects the storage key, which is the part of an upload URL after accessDomain and the
     * slash, not the full URL.
     */
    public void deleteFile(String key){

        ossClient.deleteObject(bucket,key);
    }


    /**
     * Spring uses these setters to bind the aliyunoss-prefixed properties before init runs.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setPathRoot(String pathRoot) {
        this.pathRoot = pathRoot;
    }

    /**
     * Null until init has run.
     */
    public String getAccessDomain() {
        return accessDomain;
    }
}
