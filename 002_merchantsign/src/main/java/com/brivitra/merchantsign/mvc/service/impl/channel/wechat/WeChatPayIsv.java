/*
 * Holds the WeChat service-provider credentials: app id, merchant id, sign key, certificate
 * password and secret. The constructor builds them from an AutoMsIsvSign row by parsing its JSON
 * data into a temporary WeChatPayIsv and copying the values onto this object. The row itself is
 * kept in nativeBean.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.wechat;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WeChatPayIsv implements Isv{

    private String wxAppId;

    private String wxMchId;

    private String wxSignKey;

    private String wxCertPassword;

    private String wxSecret;

    /**
     * 不进行序列化
     */
    @JsonIgnore// jackson排除的属性
    private transient AutoMsIsvSign nativeBean;

    public WeChatPayIsv(AutoMsIsvSign nativeBean) {
        this.nativeBean = nativeBean;
        String data = nativeBean.getData();
        // nativeBean is excluded from the copy so the row assigned above is kept, whatever the
        // parsed copy holds in that field.
        WeChatPayIsv weChatPayIsv = SerializationUtils.readBeanFromJson(data, this.getClass());
        BeanUtils.copyProperties(weChatPayIsv,this, "nativeBean");
    }
}
