/*
 * Asks the WeChat Pay API whether a sub-merchant's payment authorization has been granted. It
 * loads the service provider's WeChat signing record from the ISV sign table and builds an
 * HMAC-SHA256 signed Authorization header from that record's merchant id and key. It then sends a
 * GET through the shared RestTemplate to the configured base URL and reads authorize_state from
 * the JSON answer. A blank sub-merchant id, a missing record or an HTTP client error each yields
 * false rather than an exception.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.common;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dal.mapper.IsvSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSignExample;
import com.brivitra.merchantsign.mvc.service.impl.channel.wechat.WeChatPayIsv;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * 微信接口：查询子商户的微信支付授权状态（开户意愿确认），以服务商的微信商户号和密钥签名请求
 */
@Slf4j
@Component
public class WechatApiUtil {

    /**
     * Only this exact state counts as authorized; any other value, null included, gives false.
     */
    private static final String AUTHORIZED = "AUTHORIZE_STATE_AUTHORIZED";

    @Value("${wechat.api.url}")
    private String wechatApiUrl;

    @Autowired
    private IsvSignDalMapper isvSignMapper;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 子商户是否已授权微信支付
     * @param subMchId 微信子商户号
     * @param payChannel 进件通道id
     * @param isvId 服务商id，取其微信支付参数
     */
    public Boolean getWechatAuthorizedState(String subMchId, Integer payChannel, Long isvId) {
        // This check comes first so that no database query or HTTP call is made without an id to
        // put in the path.
        if (StringUtils.isBlank(subMchId)) {
            log.info("通道{}没有微信子商户号，视为未授权", payChannel);
            return Boolean.FALSE;
        }
        AutoMsIsvSignExample example = new AutoMsIsvSignExample();
        // Matches the ISV by id and by the WeChat channel; only the first record found is used
        // below.
        example.createCriteria().andIsvIdEqualTo(isvId).andPayChannelIdEqualTo(PayChannelEnum.WEIXIN.value);
        List<AutoMsIsvSign> isvSigns = isvSignMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(isvSigns)) {
            log.warn("服务商{}未配置微信支付参数，无法查询子商户{}的授权状态", isvId, subMchId);
            return Boolean.FALSE;
        }
        WeChatPayIsv isv = new WeChatPayIsv(isvSigns.get(0));
        String path = "/v3/apply4subject/applyment/merchants/" + subMchId + "/state";
        // A UUID without its hyphens gives a 32-character hex nonce.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in whole seconds, so 12345 ms becomes 12.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed text is the method, the path, the timestamp and the nonce, each followed by a
        // newline, plus an empty line for the absent body. The header must carry the same nonce
        // and timestamp, or the two sides sign different text.
        String signature = hmacSha256(isv.getWxSignKey(), "GET\n" + path + "\n" + timestamp + "\n" + nonce + "\n\n");
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        headers.set(HttpHeaders.AUTHORIZATION, String.format("WECHATPAY2-HMAC-SHA256 mchid=\"%s\",nonce_str=\"%s\",timestamp=\"%s\",signature=\"%s\"",
                isv.getWxMchId(), nonce, timestamp, signature));
        try {
            // The wechat.api.url value is joined directly to the path, so a trailing slash on it
            // would produce a double slash. Only RestClientException is caught below.
            String body = restTemplate.exchange(wechatApiUrl + path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
            String state = JSON.parseObject(body).getString("authorize_state");
            log.info("子商户{}微信授权状态：{}", subMchId, state);
            // Comparing the constant to state lets a missing authorize_state give false.
            return AUTHORIZED.equals(state);
        } catch (RestClientException e) {
            log.error("查询子商户{}微信授权状态失败：{}", subMchId, e.getMessage());
            return Boolean.FALSE;
        }
    }

    /**
     * Returns the Base64 text of the HMAC-SHA256 of the UTF-8 message under the UTF-8 key bytes;
     * any crypto failure is rethrown as an unchecked exception.
     */
    private static String hmacSha256(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("签名失败", e);
        }
    }
}
