/*
 * Uploads a merchant photo to Mybank as a multipart form. upload first signs the text fields with
 * sign and stores the result in the signature field. It then posts those fields, the picture bytes
 * and the signature to the upload URL through MybankHttpsUtils.httpPost. A blank response or one
 * whose signature fails against the Mybank public key raises BaseException; otherwise the XML is
 * turned into MybankUploadPhotoResp. reqTime has no default and must be set by the caller, because
 * both the signature and the form read it.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.base.component.MybankConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPhotoEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankUploadPhotoResp;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankHttpsUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.mybank.MybankUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TreeMap;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传图片请求参数详情
 *
 */
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MybankUploadPhoto {

    private static final Logger log = LoggerFactory.getLogger(MybankUploadPhoto.class);
    /**
     * ReqTime is formatted with this same pattern in sign and in the form part, so the signed
     * string matches the one sent.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private String function;
    private String version;
    private MybankIsv mybankIsv;
    private String outTradeNo;
    private MybankPhotoEnum photoType;
    private byte[] picture;
    private String pictureName;
    private LocalDateTime reqTime;
    /**
     * Holds the value written by the latest upload call; each upload recomputes it.
     */
    private String signature;

    public static void main(String[] args) throws Exception {
        MybankUploadPhoto mybankUploadPhoto = MybankUploadPhoto.builder()
                .mybankIsv(MybankConfig.getTestMybankIsv())
                .function("ant.mybank.merchantprod.merchant.uploadphoto")
                .version("1.0.0")
                .outTradeNo(UUID.randomUUID().toString())
                .photoType(MybankPhotoEnum.CertPhotoA)
                .picture(Files.readAllBytes(Paths.get("/Users/demo/Downloads/123.jpg")))
                .pictureName("file.jpg")
                .reqTime(LocalDateTime.now())
                .build();
        mybankUploadPhoto.upload();
    }


    public MybankUploadPhotoResp upload(){
        // Signing has to come first because the Signature part below reads this field.
        this.signature = this.sign();
        System.out.println(this.signature);

        // The part's file name keeps only the extension of pictureName. For example, "file.jpg"
        // becomes "img.jpg", and a name with no extension gives "img.".
        String imgFileName = "img." + FilenameUtils.getExtension(pictureName);

        // Text parts are typed text/plain with UTF-8, so non-ASCII values are encoded as UTF-8
        // bytes.
        ContentType contentType = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), StandardCharsets.UTF_8);
        // Of these parts, Picture and Signature are the only ones outside the signed set. The
        // binary picture goes as application/octet-stream under the derived file name.
        HttpEntity reqEntity = MultipartEntityBuilder.create()
                .setCharset(StandardCharsets.UTF_8)
                .setContentType(ContentType.create(ContentType.MULTIPART_FORM_DATA.getMimeType(), StandardCharsets.UTF_8))
                .addPart("IsvOrgId", new StringBody(mybankIsv.getIsvOrgId(), contentType))
                .addPart("PhotoType", new StringBody(photoType.value, contentType))
                .addPart("OutTradeNo", new StringBody(outTradeNo, contentType))
                .addBinaryBody("Picture", new ByteArrayInputStream(picture), ContentType.DEFAULT_BINARY, imgFileName)
                .addPart("Function", new StringBody(function, contentType))
                .addPart("Version", new StringBody("1.0.0", contentType))
                .addPart("AppId", new StringBody(mybankIsv.getAppId(), contentType))
                .addPart("ReqTime", new StringBody(DATE_TIME_FORMATTER.format(reqTime), contentType))
                .addPart("Signature", new StringBody(signature, contentType))
                .build();

        // Logs the form fields but not the picture bytes or the signature.
        log.info("网商图片上传请求参数：IsvOrgId={},PhotoType={},OutTradeNo={},Function={},Version={},AppId={}", mybankIsv.getIsvOrgId(),
                photoType.value, outTradeNo, function, version, mybankIsv.getAppId());
        log.info("网商图片上传请求url:\n{}", MybankConfig.getUploadUrl());
        String xml = MybankHttpsUtils.httpPost(MybankConfig.getUploadUrl(), reqEntity);
        log.info("网商图片上传响应报文:\n{}", xml);
        // An empty or whitespace-only response fails here, before signature verification is tried.
        if(StringUtils.isBlank(xml)){
            throw new BaseException("", "图片上传失败!");
        }
        // The response signature is checked with the Mybank public key before anything is
        // extracted from it.
        if(!MybankUtils.verifySign(xml, mybankIsv.getMybankPublicKey())){
            throw new BaseException("", "网商响应内容签名验证不通过!");
        }
        MybankUploadPhotoResp result = MybankUtils.extractResult(xml, MybankUploadPhotoResp.class);
        log.info("网商图片上传提取结果:\n{}", result);
        return result;
    }

    private String sign(){
        // TreeMap keeps the keys sorted, so they reach partSign in the order AppId, Function,
        // IsvOrgId, OutTradeNo, PhotoType, ReqTime, Version, no matter what order they are put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("IsvOrgId", mybankIsv.getIsvOrgId());
        params.put("PhotoType", photoType.value);
        params.put("OutTradeNo", outTradeNo);
        params.put("Function", function);
        params.put("Version", version);
        params.put("AppId", mybankIsv.getAppId());
        params.put("ReqTime", DATE_TIME_FORMATTER.format(reqTime));
        // The sorted map and the ISV private key go to MybankUtils.partSign, which produces the
        // signature string.
        return MybankUtils.partSign(params, mybankIsv.getPrivateKey());
    }


}
