/*
 * Holds the vendor serial number and secret of one ISV signing record, filled by parsing the JSON
 * in that record's data field while keeping the record itself alongside. Lombok adds accessors,
 * equals, hashCode, a builder and no-argument and all-argument constructors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain;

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
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FshowsPayIsv implements Isv {

    private String vendorSn;
    private String secret;

    /**
     * Left out of JSON by JsonIgnore and out of Java serialisation by transient, so both forms
     * carry only vendorSn and secret.
     */
    @JsonIgnore
    private transient AutoMsIsvSign nativeBean;

    public FshowsPayIsv(AutoMsIsvSign nativeBean){
        this.nativeBean = nativeBean;
        String data = nativeBean.getData();
        // Parses the record's JSON into a separate instance of the runtime class, whose fields are
        // then copied onto this one.
        FshowsPayIsv fshowsPayIsv = SerializationUtils.readBeanFromJson(data, this.getClass());
        // keep the source record instead of the empty one from the parsed copy
        BeanUtils.copyProperties(fshowsPayIsv,this, "nativeBean");
    }
}
