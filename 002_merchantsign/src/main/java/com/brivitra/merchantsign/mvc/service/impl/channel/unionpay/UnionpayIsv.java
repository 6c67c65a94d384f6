/*
 * Holds a UnionPay service provider's settings: platform number, acquiring institution code and
 * key pair. The AutoMsIsvSign constructor parses that record's JSON data into a second UnionpayIsv
 * and copies its properties onto this one. The record itself is kept in nativeBean.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnionpayIsv implements Isv {

  /**
   * 序列化版本号
   */
  private static final long serialVersionUID = 7985823014871808126L;

  /**
   * 服务商平台编号
   */
  private String serProvId;

  /**
   * 收单机构号
   */
  private String acqOrgCode;

  /**
   * 商户私钥
   */
  private String privateKey;

  /**
   * 商户公钥
   */
  private String publicKey;

  /**
   * 本地表对应的实体bean
   */
  @JsonIgnore
  private transient AutoMsIsvSign nativeBean;

  /**
   * 从本地实体的JSON数据中读取配置
   */
  public UnionpayIsv(AutoMsIsvSign nativeBean) {
    this.nativeBean = nativeBean;
    // A null nativeBean fails here with a NullPointerException.
    final String data = nativeBean.getData();
    UnionpayIsv unionpayIsv = SerializationUtils
        .readBeanFromJson(data, this.getClass());
    // nativeBean is skipped so the copy cannot replace the record assigned at the start.
    BeanUtils.copyProperties(unionpayIsv, this, "nativeBean");
  }

}
