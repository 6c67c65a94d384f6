package com.brivitra.outside.wechat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat Pay API's query of a sub-merchant's authorisation state, for one service
 * provider (wechat.mch-id, wechat.sign-key in the settings). The request must carry the provider's
 * HMAC-SHA256 signature of "GET\n&lt;path&gt;\n&lt;timestamp&gt;\n&lt;nonce&gt;\n\n" in its
 * Authorization header. Plain stand-in: a sub-merchant number in WeChat's form (digits only)
 * counts as confirmed by its merchant; any other is unknown.
 */
@RestController
@RequestMapping("/wechat")
public class WechatPayApiController {

    private static final Pattern AUTH_ITEM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    @Value("${wechat.mch-id}")
    private String mchId;

    @Value("${wechat.sign-key}")
    private String signKey;

    @GetMapping("/v3/apply4subject/applyment/merchants/{subMchId}/state")
    public ResponseEntity<Map<String, String>> state(@PathVariable String subMchId,
                                                     @RequestHeader(value = "Authorization", required = false) String authorization) throws Exception {
        Map<String, String> auth = new HashMap<>();
        if (authorization != null && authorization.startsWith("WECHATPAY2-HMAC-SHA256 ")) {
            Matcher m = AUTH_ITEM.matcher(authorization);
            while (m.find()) {
                auth.put(m.group(1), m.group(2));
            }
        }
        String message = "GET\n/v3/apply4subject/applyment/merchants/" + subMchId + "/state\n"
                + auth.get("timestamp") + "\n" + auth.get("nonce_str") + "\n\n";
        Map<String, String> body = new HashMap<>();
        // This takes an HMAC-SHA256 made with a shared key, whereas the WeChat Pay v3 API checks
        // an RSA signature under its WECHATPAY2-SHA256-RSA2048 scheme.
        if (!mchId.equals(auth.get("mchid")) || !hmac(message).equals(auth.get("signature"))) {
            body.put("code", "SIGN_ERROR");
            body.put("message", "签名错误");
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(body);
        }
        if (!subMchId.matches("\\d+")) {
            body.put("code", "RESOURCE_NOT_EXISTS");
            body.put("message", "子商户号不存在");
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(body);
        }
        body.put("authorize_state", "AUTHORIZE_STATE_AUTHORIZED");
        // The answer carries no Wechatpay-Signature or related headers, which the real API adds so
        // the caller can verify it.
        return ResponseEntity.ok(body);
    }

    private String hmac(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
    }
}
