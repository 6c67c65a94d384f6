package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

/**
 * 网商银行的Isv
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MybankIsv implements Isv {
    private static final long serialVersionUID = -7592377599123640566L;
    private String isvOrgId;
    private String appId;
    private String privateKey;
    private String mybankPublicKey;

    /**
     * nativeBean is excluded from JSON and from Java serialization, so it is null after
     * deserialization.
     */
    @JsonIgnore
    private transient AutoMsIsvSign nativeBean;

    public MybankIsv(AutoMsIsvSign nativeBean) {
        this.nativeBean = nativeBean;
        String data = nativeBean.getData();
        // The stored data JSON is parsed into a temporary instance and its properties are copied
        // onto this one, filling isvOrgId, appId and the keys. nativeBean is left out of the
        // copy, so the value set just above is kept.
        MybankIsv mybankIsv = SerializationUtils.readBeanFromJson(data,this.getClass());
        BeanUtils.copyProperties(mybankIsv,this,"nativeBean");
    }
}
