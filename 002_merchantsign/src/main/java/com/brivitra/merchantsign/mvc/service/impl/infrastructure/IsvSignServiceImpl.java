/*
 * Resolves which service provider (ISV) a merchant signs through on a pay channel.
 * getIsvIdByOutMerchantNoAndPayChannel takes the ISV id from an enabled per-app setting and falls
 * back to the enabled channel default. getByOutMerchantNoAndPayChannel starts from the merchant's
 * stored sign record and loads the ISV sign row matching that record's ISV id and channel. It then
 * wraps that row in the channel's own Isv type. When several rows match, each lookup takes the
 * first one returned.
 */
package com.brivitra.merchantsign.mvc.service.impl.infrastructure;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dal.mapper.IsvSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsAppIsvMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsDefaultIsvMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsAppIsvExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsDefaultIsv;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsDefaultIsvExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSignExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.alipay.AliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class IsvSignServiceImpl implements IsvSignService {
    private static final Logger log = LoggerFactory.getLogger(IsvSignServiceImpl.class);
    @Autowired
    private IsvSignDalMapper isvSignMapper;

    @Autowired
    private AutoMsAppIsvMapper appIsvMapper;

    @Autowired
    private AutoMsDefaultIsvMapper defaultIsvMapper;

    @Autowired
    private MsMerchantSignService msMerchantSignService;

    @Override
    public <T extends Isv> T getByOutMerchantNoAndPayChannel(final String outMerchantNo, PayChannelEnum payChannel){
        // The two-argument form is strict: a missing ISV row raises an error instead of yielding
        // null.
        return getByOutMerchantNoAndPayChannel(outMerchantNo,payChannel,true);
    }

    /**
     * 根据商户号和支付通道获取服务商信息,required为true时不存在则报错
     */
    @Override
    public <T extends Isv>T getByOutMerchantNoAndPayChannel(final String outMerchantNo,PayChannelEnum payChannel,boolean required){
        // The ISV id used in the filter below is read from the merchant's sign record for this
        // channel.
        AutoMsMerchantSign autoMsMerchantSign = msMerchantSignService.get(outMerchantNo,payChannel);
        AutoMsIsvSignExample isvSignExample = new AutoMsIsvSignExample();
        isvSignExample.createCriteria().andIsvIdEqualTo(autoMsMerchantSign.getIsvId()).andPayChannelIdEqualTo(payChannel.value);
        List<AutoMsIsvSign> isvSigns = isvSignMapper.selectByExample(isvSignExample);
        // Only the first matching row is used, and no ordering is set on the example.
        AutoMsIsvSign isvSign = (CollectionUtils.isEmpty(isvSigns)||isvSigns.size() <=0 )? null :isvSigns.get(0);
        // With required set to false, a missing row falls through to the final return of null.
        if(required && null == isvSign){
            throw new BaseException("","isv信息不存在");
        }
        if(null != isvSign){
            // The cast to T is unchecked, so the caller's target type must match the class built
            // for the channel, for example MybankIsv for MYBANK, or a ClassCastException arises
            // where the caller assigns the result. Channels not listed here throw the
            // unknown-channel error, but only when a row was found.
            switch (payChannel){
                case MYBANK:
                    return (T)new MybankIsv(isvSign);
                case HELIPAY:
                    return (T)new HeliPayIsv(isvSign);
                case UNIONPAY:
                    return (T)new UnionpayIsv(isvSign);
                case FUIOUPAY:
                    return (T)new FuiouPayIsv(isvSign);
                case FSHOWSPAY:
                    return (T)new FshowsPayIsv(isvSign);
                case ALIPAY:
                    return (T)new AliPayIsv(isvSign);
                default:
                    throw new BaseException("","未知通道");
            }
        }
        return null;
    }

    /**
     * 根据商户号和支付通道
     * 1.先查服务商通道主体配置获取isv
     * 2.未配置时查询默认配置,获取isv
     * 否则报错,提示未进行默认配置
     */
    @Override
    public Long getIsvIdByOutMerchantNoAndPayChannel(String outMerchantNo, PayChannelEnum payChannel){
        // The app id is the part of outMerchantNo before the first underscore, so "A100_77" gives
        // "A100"; without an underscore the whole string is used.
        String appId = StringUtils.substringBefore(outMerchantNo, "_");
        AutoMsAppIsvExample appIsvExample = new AutoMsAppIsvExample();
        // Only enabled rows (enabled = 1) count, and the channel value is widened to long to match
        // the column type.
        appIsvExample.createCriteria().andAppIdEqualTo(appId).andPayChannelIdEqualTo((long)payChannel.value.intValue()).andEnabledEqualTo((byte)1);
        List<AutoMsAppIsv> appIsvs = appIsvMapper.selectByExample(appIsvExample);
        Long isvId = null;
        if(!CollectionUtils.isEmpty(appIsvs)){
            if(appIsvs.size()>1){log.warn("存在重复的服务商通道主体配置，服务商appId为{},通道Id为{}",appId,payChannel.value);}
            // Duplicate settings are logged, but the first row still supplies the id.
            isvId = appIsvs.get(0).getIsvId();
        }
        // A zero id is treated like a missing one and sends the lookup to the channel-wide
        // default; testing null first keeps the unboxing in 0 == isvId from failing.
        if(Objects.isNull(isvId)||0 == isvId){
            AutoMsDefaultIsvExample defaultIsvExample = new AutoMsDefaultIsvExample();
            defaultIsvExample.createCriteria().andPayChannelIdEqualTo((long)payChannel.value.intValue()).andEnabledEqualTo((byte)1);
            List<AutoMsDefaultIsv> msDefaultIsvs = defaultIsvMapper.selectByExample(defaultIsvExample);
            // With no enabled default row the method throws instead of returning null.
            if(CollectionUtils.isEmpty(msDefaultIsvs)){
                throw new BaseException("","没有进行默认配置，请联系管理员");
            }
            if(msDefaultIsvs.size()>1){
                log.warn("一个通道存在重复的主体配置,通道id为{}",payChannel.value);
            }
            // The default row's id is returned as stored, without repeating the zero check.
            isvId = msDefaultIsvs.get(0).getIsvId();
        }
        return isvId;
    }
}
