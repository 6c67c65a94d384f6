/*
 * Holds an ISV's institution codes, key pair, platform public key, sign key, app id and image FTP
 * login, read from the JSON data of an AutoMsIsvSign record. The record-taking constructor keeps
 * that record in nativeBean, which @JsonIgnore and transient keep out of JSON and Java
 * serialization. It then parses the record's data into a second instance and copies every property
 * except nativeBean onto this one.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FuiouPayIsv implements Isv {

    private String insCode;
    private String insCd;
    private String insPrivateKey;
    private String insPublicKey;
    private String fyPublicKey;
    private String signKey;
    private String wxAppId;
    private String imageFtpUserName;
    private String imageFtpPassword;

    @JsonIgnore
    private transient AutoMsIsvSign nativeBean;

    public FuiouPayIsv(AutoMsIsvSign nativeBean) {
        this.nativeBean = nativeBean;
        String data = nativeBean.getData();
        // Passing this.getClass() makes the JSON bind to the same class, so the property copy
        // below lines up name for name.
        FuiouPayIsv fuiouPayIsv = SerializationUtils.readBeanFromJson(data, this.getClass());
        // Copying runs after nativeBean is set, so nativeBean is excluded from the copy to keep
        // the reference assigned above.
        BeanUtils.copyProperties(fuiouPayIsv, this, "nativeBean");
    }
}
