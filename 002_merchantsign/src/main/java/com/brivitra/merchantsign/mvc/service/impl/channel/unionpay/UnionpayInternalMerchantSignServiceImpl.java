/*
 * Connects the merchant-sign flow to the UnionPay channel by handing each channel operation to the
 * injected UnionpayApplication. Modify, result query, modify-result query and the WeChat
 * sub-merchant number lookup all pass the current merchant sign record and UnionpayIsv, both taken
 * from the inherited base, and return the application's answer unchanged. The signing workflow is
 * loaded from a BPMN file on the classpath.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.AbstractInternalMerchantSignServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.UnSupportException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring build a new instance on each lookup or injection instead of sharing
 * one singleton.
 */
@Service
@Scope(ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class UnionpayInternalMerchantSignServiceImpl extends
    AbstractInternalMerchantSignServiceImpl<UnionpayIsv> {

  private static final Logger log = LoggerFactory
      .getLogger(UnionpayInternalMerchantSignServiceImpl.class);

  @Autowired
  private UnionpayApplication application;

  @Override
  protected String doUploadFile(final byte[] fileBytes, final String filename,
      final String customCode, final String url) {
    return UUID.randomUUID().toString();
  }

  @Override
  protected List<String> getWorkflowClasspath() {
    // The path is resolved on the classpath, so moving or renaming the BPMN file means changing
    // this string too.
    return Collections.singletonList("workflow/unionpay/UnionpayMerchantSign.bpmn");
  }

  @Override
  protected SignModifyDTO doModify(final List<FormFieldDataDTO> updateDatas) {
    return application
        .merchantModify(getMsMerchantSign(), getIsv(), updateDatas);
  }

  @Override
  protected MchSignEntryResultDTO doQueryResult() {
    return application.merchantQuery(getMsMerchantSign(), getIsv(), false);
  }

  @Override
  public SignModifyDTO doQueryModifyResult() {
    return application.modifyResultQuery(getMsMerchantSign(), getIsv());
  }

  @Override
  protected PayChannelEnum getPayChannel() {
    return PayChannelEnum.UNIONPAY;
  }

  @Override
  public String getWechatSubMerNo() {
    return application.getWxRecordMerchantNo(getMsMerchantSign(), getIsv());
  }

  @Override
  public void sendSms(String mobile) {
    // This channel offers no SMS sending, so every call throws UnSupportException.
    throw new UnSupportException();
  }
}
