/*
 * Maps a payment channel to its sign-up service bean, looked up in the Spring context by bean
 * name, sets the outer merchant number on that bean and returns it. QUICK_MERCHANT_SIGN and every
 * channel without a case here raise IllegalArgumentException, so no service is returned for them.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.common.SpringUtils;
import com.brivitra.merchantsign.mvc.service.InternalMerchantSignService;

import lombok.extern.slf4j.Slf4j;

/**
 * 第三方通道接口创建工厂
 */
@Slf4j
public final class InternalMerchantSignServiceFactory {
    /**
     * 根据支付渠道获取实现类
     * @param payChannel 支付渠道
     * @param outMerchantNo -
     * @return InternalMerchantSignService
     */
    public static InternalMerchantSignService create(PayChannelEnum payChannel,String outMerchantNo) {
        switch (payChannel) {
            // Quick merchant sign has no internal sign-up implementation and is rejected outright.
            case QUICK_MERCHANT_SIGN:
                log.error("一点进件不需要实现内部进件接口，无法实例化");
                throw new IllegalArgumentException("一点进件不需要事先内部进件接口，无法实例化");
            case MYBANK:
                // The lookup is by bean name, so renaming an implementation's bean breaks this
                // case only at runtime. The cast fails if the bean is not an
                // InternalMerchantSignService.
                InternalMerchantSignService mybankService = (InternalMerchantSignService) SpringUtils.getBean("mybankInternalMerchantSignServiceImpl");
                // These asserts are checked only when JVM assertions are enabled. Without them, a
                // null bean fails on the next line with a NullPointerException.
                assert mybankService != null;
                // The merchant number must be set before returning, since the service's getters
                // throw while it is blank.
                mybankService.setOutMerchantNo(outMerchantNo);
                return mybankService;
            case HELIPAY:
                InternalMerchantSignService helipaySevice = (InternalMerchantSignService) SpringUtils.getBean("helipayInternalMerchantSignServiceImpl");
                assert helipaySevice != null;
                helipaySevice.setOutMerchantNo(outMerchantNo);
                return helipaySevice;
            case UNIONPAY:
                InternalMerchantSignService unionpaySevice = (InternalMerchantSignService) SpringUtils.getBean("unionpayInternalMerchantSignServiceImpl");
                assert unionpaySevice != null;
                unionpaySevice.setOutMerchantNo(outMerchantNo);
                return unionpaySevice;
            case FUIOUPAY:
                InternalMerchantSignService fuioupaySevice = (InternalMerchantSignService) SpringUtils.getBean("fuioupayInternalMerchantSignServiceImpl");
                assert fuioupaySevice != null;
                fuioupaySevice.setOutMerchantNo(outMerchantNo);
                return fuioupaySevice;
            // This is the channel whose response refresh builds from signNo.
            case FSHOWSPAY:
                InternalMerchantSignService fshowspaySevice = (InternalMerchantSignService) SpringUtils.getBean("fshowspayInternalMerchantSignServiceImpl");
                assert fshowspaySevice != null;
                fshowspaySevice.setOutMerchantNo(outMerchantNo);
                return fshowspaySevice;
            // This case and the next follow the same pattern as MYBANK.
            case WEIXIN:
                InternalMerchantSignService weChatService = (InternalMerchantSignService) SpringUtils.getBean("weChatInternalMerchantSignServiceImpl");
                assert weChatService != null;
                weChatService.setOutMerchantNo(outMerchantNo);
                return weChatService;
            case ALIPAY:
                InternalMerchantSignService aliPayService = (InternalMerchantSignService) SpringUtils.getBean("aliPayInternalMerchantSignServiceImpl");
                assert aliPayService != null;
                aliPayService.setOutMerchantNo(outMerchantNo);
                return aliPayService;
            default:
                // Any channel without a case above ends here.
                log.error("通道{}内部进件接口未实现",payChannel);
                throw new IllegalArgumentException("通道内部进件接口未实现");
        }
    }
}
