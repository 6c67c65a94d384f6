/*
 * Every merchant, register order, signed e-mail and pending card change lives only in this
 * instance's maps, so a restart forgets all of them. No step waits on a review: the gateway checks
 * only the org id, the signatures and that required fields are not empty.
 */
package com.brivitra.outside.helipay;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the Helipay gateway (a payment gateway is not rebuilt). It keeps each registered
 * merchant in memory with its state, answers the entry interfaces (form field interfaceName under
 * /helipay/entry and /helipay/upload), the e-contract form (/helipay/sign-contract) and the WeChat
 * unified order (/helipay/trx) from what it keeps, and refuses a request whose required field is
 * empty. A registered merchant is audited on its first query, a WeChat application succeeds on its
 * first query, and a settlement card change is applied on its first query.
 */
@RestController
@RequestMapping("/helipay")
public class HelipayGateway {

    private static final String OK = "0000";

    private final ObjectMapper mapper = new ObjectMapper();
    private final HelipayCrypto crypto;
    private final String isvOrgId;
    private final String scanSignKey;
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 1000000000L);
    /** merchants by merchant number; register order number to merchant number */
    private final Map<String, Merchant> merchants = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    /** e-mails of the merchants that signed the e-contract */
    private final Set<String> signedEmails = ConcurrentHashMap.newKeySet();
    /** pending settlement card changes by order number */
    private final Map<String, Map<String, Object>> alterations = new ConcurrentHashMap<>();

    public HelipayGateway(@Value("${helipay.gateway-private-key}") String gatewayPrivateKey,
                          @Value("${helipay.isv-public-key}") String isvPublicKey,
                          @Value("${helipay.isv-org-id}") String isvOrgId,
                          @Value("${helipay.scan-sign-key}") String scanSignKey) throws Exception {
        this.crypto = new HelipayCrypto(gatewayPrivateKey, isvPublicKey);
        this.isvOrgId = isvOrgId;
        this.scanSignKey = scanSignKey;
    }

    static class Merchant {
        String merchantNo;
        String orderNo;
        String email;
        String entryStatus = "INIT";
        String wxStatus = "NOT_APPLY_YET";
        String wxOrderNo;
        String subMerchantNo;
        final Map<String, Object> info = new ConcurrentHashMap<>();
        final Map<String, String> credentials = new ConcurrentHashMap<>();
        final Set<String> products = ConcurrentHashMap.newKeySet();
    }

    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    @PostMapping({"/entry", "/upload"})
    public Map<String, Object> entry(@RequestParam String interfaceName, @RequestParam String body, @RequestParam String sign,
                                     @RequestParam String merchantNo, @RequestParam(required = false) MultipartFile file) throws Exception {
        Map<String, Object> res = new LinkedHashMap<>();
        try {
            Map<String, Object> req = decrypt(merchantNo, body, sign);
            handle(interfaceName, req, file, res);
            return reply(OK, "成功", res);
        } catch (Refused e) {
            return reply(e.code, e.getMessage(), res);
        }
    }

    /** The e-contract form the merchant's browser posts (apply-contract gives its fields). */
    @PostMapping("/sign-contract")
    public Map<String, Object> signContract(@RequestParam String merchantNo, @RequestParam String body, @RequestParam String sign) throws Exception {
        Map<String, Object> res = new LinkedHashMap<>();
        try {
            Map<String, Object> req = decrypt(merchantNo, body, sign);
            require(req, "signName", "legalPerson", "legalPersonID", "phone", "email");
            String email = str(req, "email");
            if (merchants.values().stream().noneMatch(m -> email.equals(m.email))) {
                throw new Refused("1003", "商户不存在");
            }
            signedEmails.add(email);
            res.put("email", email);
            res.put("signStatus", "1");
            return reply(OK, "合同签署成功", res);
        } catch (Refused e) {
            return reply(e.code, e.getMessage(), res);
        }
    }

    /** WeChat unified order: form fields signed by MD5 over "&"-joined values (sorted by name) plus "&" and the key. */
    @PostMapping("/trx")
    public Map<String, Object> unifiedOrder(@RequestParam Map<String, String> params) {
        Map<String, String> fields = new TreeMap<>(params);
        String sign = fields.remove("sign");
        Map<String, Object> res = new LinkedHashMap<>();
        try {
            if (!md5Sign(fields.values()).equals(sign)) {
                throw new Refused("1000", "验签失败");
            }
            Map<String, Object> req = new HashMap<>(fields);
            require(req, "merchantNo", "orderId", "orderAmount", "appId", "openId");
            Merchant m = merchant(req);
            if (!m.products.contains("APPPAY:WXPAY:PUBLIC")) {
                throw new Refused("1007", "微信公众号支付未开通");
            }
            res.put("code", OK);
            res.put("message", "下单成功");
            res.put("merchantNo", m.merchantNo);
            res.put("orderId", fields.get("orderId"));
            // The serial number comes from the local sequence and is reused as the prepay id, so
            // WeChat never issued it and it cannot start a real WeChat payment.
            res.put("serialNumber", String.valueOf(sequence.incrementAndGet()));
            Map<String, String> payInfo = new LinkedHashMap<>();
            payInfo.put("appId", fields.get("appId"));
            payInfo.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            payInfo.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            payInfo.put("package", "prepay_id=wx" + res.get("serialNumber"));
            payInfo.put("signType", "MD5");
            res.put("payInfo", mapper.writeValueAsString(payInfo));
        } catch (Refused e) {
            res.put("code", e.code);
            res.put("message", e.getMessage());
        } catch (Exception e) {
            res.put("code", "9999");
            res.put("message", e.getMessage());
        }
        Map<String, String> signed = new TreeMap<>();
        res.forEach((k, v) -> signed.put(k, String.valueOf(v)));
        res.put("sign", md5Sign(signed.values()));
        return res;
    }

    private void handle(String interfaceName, Map<String, Object> req, MultipartFile file, Map<String, Object> res) throws Exception {
        switch (interfaceName) {
            case "register":
                register(req, res);
                break;
            case "registerQuery": {
                require(req, "orderNo");
                String merchantNo = orders.get(str(req, "orderNo"));
                if (merchantNo == null) {
                    throw new Refused("1002", "订单不存在");
                }
                Merchant m = merchants.get(merchantNo);
                // Any query of a known order marks the merchant audited at once, so openProduct is
                // accepted right after a single registerQuery.
                m.entryStatus = "AUDITED";
                res.put("orderNo", m.orderNo);
                res.put("merchantNo", m.merchantNo);
                res.put("entryStatus", m.entryStatus);
                for (String key : new String[]{"accountName", "accountNo", "bankCode", "settleBankType"}) {
                    res.put(key, m.info.get(key));
                }
                res.put("msg", "审核通过");
                break;
            }
            case "uploadImageUrl":
            case "imageUrlAlteration": {
                require(req, "merchantNo", "orderNo", "credentialType", "credentialUrl");
                Merchant m = merchant(req);
                m.credentials.put(str(req, "credentialType"), str(req, "credentialUrl"));
                credential(m, req, res);
                break;
            }
            case "imageUrlQuery":
                require(req, "merchantNo", "credentialType");
                credential(merchant(req), req, res);
                break;
            case "uploadCredential": {
                require(req, "merchantNo", "orderNo", "credentialType", "fileSign");
                Merchant m = merchant(req);
                if (file == null || file.isEmpty()) {
                    throw new Refused("1001", "file不能为空");
                }
                // Spring's md5DigestAsHex gives lowercase hex, so a fileSign sent in uppercase
                // never matches.
                if (!DigestUtils.md5DigestAsHex(file.getBytes()).equals(str(req, "fileSign"))) {
                    throw new Refused("1004", "文件签名不一致");
                }
                m.credentials.put(str(req, "credentialType"), "file:" + str(req, "fileSign"));
                credential(m, req, res);
                break;
            }
            case "openProduct":
                openProduct(req, res);
                break;
            case "productQuery":
                require(req, "merchantNo");
                res.put("merchantNo", str(req, "merchantNo"));
                res.put("products", merchant(req).products);
                break;
            case "wxPublicApply": {
                require(req, "merchantNo", "orderNo", "merchantChannelName", "appIds", "authPayDirs");
                Merchant m = merchant(req);
                if (m.products.stream().noneMatch(p -> p.startsWith("APPPAY:WXPAY"))) {
                    throw new Refused("1007", "微信支付产品未开通");
                }
                m.wxStatus = "DOING";
                m.wxOrderNo = str(req, "orderNo");
                res.put("merchantNo", m.merchantNo);
                res.put("orderNo", m.wxOrderNo);
                res.put("status", m.wxStatus);
                break;
            }
            case "wxPublicApplyQuery": {
                require(req, "merchantNo");
                Merchant m = merchant(req);
                if ("DOING".equals(m.wxStatus)) {
                    m.wxStatus = "SUCCESS";
                    m.subMerchantNo = String.valueOf(sequence.incrementAndGet());
                }
                res.put("merchantNo", m.merchantNo);
                res.put("orderNo", m.wxOrderNo);
                res.put("merchantChannelName", str(req, "merchantChannelName"));
                res.put("status", m.wxStatus);
                res.put("subMerchantNo", m.subMerchantNo);
                if ("SUCCESS".equals(m.wxStatus)) {
                    res.put("configStatus", "APPID_PATH_SUBSCRIBEAPPID_SUCCESS");
                }
                break;
            }
            case "contractQuery": {
                String merchantNo = str(req, "merchantNo");
                String email = str(req, "email");
                if (merchantNo.isEmpty() && email.isEmpty()) {
                    throw new Refused("1001", "merchantNo和email不能同时为空");
                }
                Merchant m = merchants.get(merchantNo);
                boolean signed = signedEmails.contains(email) || (m != null && signedEmails.contains(m.email));
                res.put("merchantNo", merchantNo);
                res.put("email", email);
                res.put("signStatus", signed ? "1" : "0");
                break;
            }
            case "infoAlteration":
            case "modifyMerchantInfo": {
                boolean info = "infoAlteration".equals(interfaceName);
                require(req, "merchantNo", "orderNo", info ? "merchantEntryAlterationType" : "infos");
                Merchant m = merchant(req);
                Object changes = info ? req : req.get("infos");
                ((Map<?, ?>) changes).forEach((k, v) -> {
                    if (v != null && !"merchantNo".equals(k) && !"orderNo".equals(k)) {
                        m.info.put(String.valueOf(k), v);
                    }
                });
                res.put("merchantNo", m.merchantNo);
                res.put("orderNo", str(req, "orderNo"));
                res.put(info ? "alterationStatus" : "status", info ? "AUDITED" : "SUCCESS");
                break;
            }
            case "settlementCardAlteration": {
                require(req, "merchantNo", "orderNo", "merchantEntryAlterationType");
                Merchant m = merchant(req);
                if (str(req, "updateAccountNo").isEmpty() && str(req, "updateBankCode").isEmpty() && str(req, "updateAccountName").isEmpty()) {
                    throw new Refused("1001", "需要至少一项待变更信息");
                }
                alterations.put(str(req, "orderNo"), req);
                res.put("merchantNo", m.merchantNo);
                res.put("orderNo", str(req, "orderNo"));
                res.put("alterationStatus", "INIT");
                break;
            }
            case "queryAlteration": {
                require(req, "merchantNo", "orderNo");
                Merchant m = merchant(req);
                // The pending change is removed as it is applied, so a second query of the same
                // order number is refused with 1002.
                Map<String, Object> alteration = alterations.remove(str(req, "orderNo"));
                if (alteration == null) {
                    throw new Refused("1002", "变更订单不存在");
                }
                for (String key : new String[]{"AccountNo", "BankCode", "AccountName"}) {
                    if (!str(alteration, "update" + key).isEmpty()) {
                        m.info.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), str(alteration, "update" + key));
                    }
                }
                res.put("merchantNo", m.merchantNo);
                res.put("orderNo", str(req, "orderNo"));
                res.put("alterationStatus", "AUDITED");
                break;
            }
            default:
                throw new Refused("1000", "不支持的接口:" + interfaceName);
        }
    }

    private void register(Map<String, Object> req, Map<String, Object> res) throws Refused {
        require(req, "orderNo", "signName", "showName", "merchantType", "legalPerson", "legalPersonID", "regionCode", "address",
                "linkman", "linkPhone", "email", "accountName", "accountNo", "settleBankType");
        String orderNo = str(req, "orderNo");
        Merchant m = merchants.get(orders.getOrDefault(orderNo, ""));
        if (m == null) {
            String email = str(req, "email");
            if (merchants.values().stream().anyMatch(other -> email.equals(other.email))) {
                throw new Refused("1005", "邮箱已被注册");
            }
            m = new Merchant();
            m.merchantNo = "E" + sequence.incrementAndGet();
            m.orderNo = orderNo;
            m.email = email;
            m.info.putAll(req);
            merchants.put(m.merchantNo, m);
            orders.put(orderNo, m.merchantNo);
        }
        res.put("orderNo", orderNo);
        res.put("merchantNo", m.merchantNo);
        res.put("entryStatus", m.entryStatus);
        res.put("msg", "进件已受理，等待审核");
    }

    private void openProduct(Map<String, Object> req, Map<String, Object> res) throws Refused {
        require(req, "merchantNo", "productType");
        Merchant m = merchant(req);
        if (!"AUDITED".equals(m.entryStatus)) {
            throw new Refused("1006", "商户未审核通过");
        }
        String product = str(req, "productType");
        if ("APPPAY".equals(product)) {
            require(req, "payType", "appPayType");
            String feeRanges = str(req, "feeRanges");
            if (str(req, "value").isEmpty() && (feeRanges.isEmpty() || "[]".equals(feeRanges))) {
                throw new Refused("1001", "费率不能为空");
            }
            product = product + ":" + str(req, "appPayType") + ":" + str(req, "payType");
        } else if ("SETTLEMENT".equals(product)) {
            require(req, "settleBankType", "settlementPeriod");
        }
        m.products.add(product);
        res.put("merchantNo", m.merchantNo);
        res.put("productType", str(req, "productType"));
        res.put("payType", req.get("payType"));
        res.put("appPayType", req.get("appPayType"));
    }

    private void credential(Merchant m, Map<String, Object> req, Map<String, Object> res) {
        String url = m.credentials.get(str(req, "credentialType"));
        res.put("merchantNo", m.merchantNo);
        res.put("orderNo", str(req, "orderNo"));
        res.put("credentialType", str(req, "credentialType"));
        res.put("credentialUrl", url);
        res.put("credentialStatus", url == null ? "NOT_UPLOAD" : "SUCCESS");
    }

    private Map<String, Object> decrypt(String merchantNo, String body, String sign) throws Exception {
        if (!isvOrgId.equals(merchantNo)) {
            throw new Refused("1000", "机构号不存在");
        }
        String json = crypto.verifyAndDecrypt(body, sign);
        if (json == null) {
            throw new Refused("1000", "验签失败");
        }
        return mapper.readValue(json, Map.class);
    }

    private Merchant merchant(Map<String, Object> req) throws Refused {
        Merchant m = merchants.get(str(req, "merchantNo"));
        if (m == null) {
            throw new Refused("1003", "商户不存在");
        }
        return m;
    }

    private static void require(Map<String, Object> req, String... fields) throws Refused {
        for (String field : fields) {
            if (str(req, field).isEmpty() || "[]".equals(str(req, field))) {
                throw new Refused("1001", field + "不能为空");
            }
        }
    }

    private static String str(Map<String, Object> req, String field) {
        Object value = req.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    private Map<String, Object> reply(String code, String message, Map<String, Object> res) throws Exception {
        String[] dataAndSign = crypto.encryptAndSign(mapper.writeValueAsString(res));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", dataAndSign[0]);
        reply.put("sign", dataAndSign[1]);
        return reply;
    }

    private String md5Sign(Collection<String> values) {
        StringBuilder text = new StringBuilder();
        values.forEach(v -> text.append('&').append(v));
        // Each value is preceded by "&" and the key comes last. For example, values a and b with
        // key k are hashed as "&a&b&k". Empty values still add their "&".
        return DigestUtils.md5DigestAsHex(text.append('&').append(scanSignKey).toString().getBytes(StandardCharsets.UTF_8));
    }
}
