/*
 * Issues app_auth_codes on the authorisation page and exchanges each once at the gateway for
 * made-up tokens; the codes map is the only state the endpoints share, so a code works only in the
 * process that issued it.
 */
package com.brivitra.outside.alipay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Stand-in for the Alipay open platform, for one third-party app: the app-to-app authorisation
 * page (the merchant authorises the app and is sent back with an app_auth_code) and the open API
 * gateway's alipay.open.auth.token.app, which exchanges an unused code for an app_auth_token.
 * Requests are verified with the app's public key and answers signed with the platform's private
 * key (RSA2, as alipay-sdk-java signs and verifies); keys and app id under alipay.* in the settings.
 */
@RestController
@RequestMapping("/alipay")
public class AlipayOpenApiController {

    private static final String TOKEN_METHOD = "alipay.open.auth.token.app";

    private final ObjectMapper mapper = new ObjectMapper();

    /** issued app_auth_code -> authorised merchant's user id; removed when exchanged */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    @Value("${alipay.app-id}")
    private String appId;

    @Value("${alipay.app-public-key}")
    private String appPublicKey;

    @Value("${alipay.private-key}")
    private String platformPrivateKey;

    /** The merchant authorises the app: redirects to redirect_uri with a fresh app_auth_code. */
    @GetMapping("/oauth2/appToAppAuth.htm")
    public ResponseEntity<Void> authorize(@RequestParam("app_id") String requestAppId,
                                          @RequestParam("redirect_uri") String redirectUri,
                                          @RequestParam(value = "state", required = false) String state) {
        if (!appId.equals(requestAppId)) {
            return ResponseEntity.badRequest().build();
        }
        // Unlike the real page, which has the merchant log in and consent, this redirects at once;
        // the user id takes the 2088-prefixed, 16-digit form of Alipay user ids but stands for no
        // account.
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, String.format("2088%012d", code.hashCode() & Integer.MAX_VALUE));
        UriComponentsBuilder location = UriComponentsBuilder.fromUriString(redirectUri)
                .queryParam("app_id", appId).queryParam("source", "alipay_app_auth").queryParam("app_auth_code", code);
        if (state != null) {
            location.queryParam("state", state);
        }
        return ResponseEntity.status(HttpStatus.FOUND).location(location.build().encode().toUri()).build();
    }

    /** The open API gateway: system parameters in the query, biz_content in the form body. */
    @PostMapping("/gateway.do")
    public void gateway(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, String> params = new TreeMap<>();
        request.getParameterMap().forEach((k, v) -> params.put(k, v[0]));
        String method = params.get("method");
        String responseNode = (method == null ? "error" : method.replace('.', '_')) + "_response";
        ObjectNode result = mapper.createObjectNode();
        if (!appId.equals(params.get("app_id"))) {
            error(result, "isv.invalid-app-id", "无效的AppID参数");
        } else if (!"RSA2".equals(params.get("sign_type")) || !verify(params)) {
            error(result, "isv.invalid-signature", "验签出错");
        } else if (!TOKEN_METHOD.equals(method)) {
            error(result, "isv.invalid-method", "不存在的方法名");
        } else {
            JsonNode biz = mapper.readTree(params.getOrDefault("biz_content", "{}"));
            String userId = codes.remove(biz.path("code").asText());
            // Only grant_type authorization_code is accepted, whereas the real method also takes
            // refresh_token; the code was already removed, so even a refused call uses it up.
            if (!"authorization_code".equals(biz.path("grant_type").asText()) || userId == null) {
                error(result, "isv.code-invalid", "授权码code无效");
            } else {
                result.put("code", "10000").put("msg", "Success")
                        .put("app_auth_token", "202" + UUID.randomUUID().toString().replace("-", ""))
                        .put("app_refresh_token", "202" + UUID.randomUUID().toString().replace("-", ""))
                        .put("auth_app_id", appId).put("expires_in", "31536000").put("re_expires_in", "32140800")
                        .put("user_id", userId);
            }
        }
        String content = mapper.writeValueAsString(result);
        response.setContentType("text/html;charset=utf-8");
        response.getWriter().write("{\"" + responseNode + "\":" + content + ",\"sign\":\"" + sign(content) + "\"}");
    }

    private void error(ObjectNode result, String subCode, String subMsg) {
        result.put("code", "40002").put("msg", "Invalid Arguments").put("sub_code", subCode).put("sub_msg", subMsg);
    }

    /** Signed content: every parameter but sign, sorted by name, as k=v joined by &amp;. */
    private boolean verify(Map<String, String> params) throws Exception {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder content = new StringBuilder();
        params.forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.isEmpty()) {
                content.append(content.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        });
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(appPublicKey))));
        verifier.update(content.toString().getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private String sign(String content) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(platformPrivateKey))));
        signer.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }
}
