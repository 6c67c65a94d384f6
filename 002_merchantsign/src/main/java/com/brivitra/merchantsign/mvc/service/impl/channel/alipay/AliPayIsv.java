/*
 * Builds Alipay service-provider settings (app id, app private key, Alipay public key, sign type)
 * by parsing the JSON in an ISV sign record's data, and keeps that record alongside them.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.alipay;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * 支付宝服务商信息，取自服务商签约数据（ms_isv_sign.data）
 */
@Data
@NoArgsConstructor
public class AliPayIsv implements Isv {

    /**
     * 应用id
     */
    private String aliAppId;

    /**
     * 应用私钥
     */
    private String aliKey;

    /**
     * 支付宝公钥
     */
    private String aliPublicKey;

    /**
     * 签名类型，RSA 或 RSA2
     */
    private String aliSignType;

    @JsonIgnore
    private transient AutoMsIsvSign nativeBean;

    public AliPayIsv(AutoMsIsvSign nativeBean) {
        AliPayIsv aliPayIsv = SerializationUtils.readBeanFromJson(nativeBean.getData(), this.getClass());
        // copyProperties also copies the parsed instance's empty nativeBean, so the record has to
        // be assigned after the copy, as the next line does.
        BeanUtils.copyProperties(aliPayIsv, this);
        this.nativeBean = nativeBean;
    }
}
