package com.brivitra.outside.fuiou;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the Fuiou (富友) gateway, under /fuiou.
 * <p>
 * /fuiou/merchant?action=... takes the form field req: either JSON (answered with JSON) or the
 * GBK XML URL-encoded twice by the caller (answered with the XML URL-encoded once). Each request
 * must carry the MD5 sign of the institution's key (fuiou.sign-key) and every field the action
 * requires; otherwise it is refused with ret_code/ret_msg. Registered merchants are kept in
 * memory with the contract, images, audit (WeChat sub-merchant id) and WeChat configuration that
 * the later actions add.
 * <p>
 * /fuiou/pay/wxPreCreate takes the XML probe order, checks its RSA sign against the institution's
 * public key (fuiou.ins-public-key), and answers result_code 000000 when the merchant's WeChat
 * configuration is set, signed with Fuiou's private key (fuiou.fy-private-key).
 */
@RestController
@RequestMapping("/fuiou")
public class FuiouGatewayController {

    private static final Map<String, String[]> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put("nameCheck", new String[]{"ins_cd", "mchnt_name"});
        REQUIRED.put("register", new String[]{"ins_cd", "mchnt_name", "real_name", "license_type", "license_no", "certif_id",
                "business", "city_cd", "county_cd", "acnt_type", "iss_bank_nm", "acnt_nm", "acnt_no"});
        REQUIRED.put("updateMerchantInfo", new String[]{"ins_cd", "fy_mchnt_cd"});
        REQUIRED.put("getElecContract", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("elecContractSign", new String[]{"ins_cd", "mchnt_cd", "contract_no", "verify_no"});
        REQUIRED.put("uploadMchntImage", new String[]{"ins_cd", "mchnt_cd", "file_name", "file_content"});
        REQUIRED.put("attachConfirm", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("chnlMchntGet", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("chnlSubMchIdQuery", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("wechatConfigSet", new String[]{"ins_cd", "mchnt_cd", "sub_appid"});
        REQUIRED.put("wechatConfigStatus", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("wechatConfigGet", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("getMchntInfAndConfig", new String[]{"ins_cd", "mchnt_cd"});
        REQUIRED.put("wxPreCreate", new String[]{"ins_cd", "mchnt_cd", "term_id", "random_str", "mchnt_order_no", "order_amt", "trade_type", "sign"});
    }

    /** Keys of a request that are not merchant data. */
    private static final String[] NOT_DATA = {"sign", "trace_no", "ins_cd", "fy_mchnt_cd"};

    @Value("${fuiou.sign-key}")
    private String signKey;
    @Value("${fuiou.ins-public-key}")
    private String insPublicKey;
    @Value("${fuiou.fy-private-key}")
    private String fyPrivateKey;

    private final ObjectMapper json = new ObjectMapper();
    private final AtomicLong sequence = new AtomicLong(1000000);
    private final Random random = new Random();
    /** merchant code -> the merchant's fields */
    private final Map<String, Map<String, String>> merchants = new HashMap<>();
    /** merchant name -> merchant code */
    private final Map<String, String> names = new HashMap<>();

    @PostMapping(value = "/merchant", produces = "text/plain;charset=UTF-8")
    public String merchant(@RequestParam String action, @RequestParam String req) throws Exception {
        boolean isJson = req.startsWith("{");
        Map<String, String> params = isJson ? json.readValue(req, new TypeReference<Map<String, String>>() { })
                : readXml(URLDecoder.decode(req, "GBK"));
        Map<String, Object> answer = answer(action, params);
        return isJson ? json.writeValueAsString(answer) : URLEncoder.encode(toXml(answer), "GBK");
    }

    @PostMapping(value = "/pay/wxPreCreate", produces = "text/plain;charset=UTF-8")
    public String wxPreCreate(@RequestParam String req) throws Exception {
        Map<String, String> params = readXml(URLDecoder.decode(req, "GBK"));
        String[] result = preCreate(params);
        Map<String, Object> answer = new HashMap<>();
        answer.put("result_code", result[0]);
        answer.put("result_msg", result[1]);
        answer.put("ins_cd", params.getOrDefault("ins_cd", ""));
        answer.put("mchnt_cd", params.getOrDefault("mchnt_cd", ""));
        answer.put("random_str", Long.toHexString(random.nextLong()));
        Map<String, String> signed = new HashMap<>();
        answer.forEach((k, v) -> signed.put(k, v.toString()));
        answer.put("sign", FuiouSigner.rsaSign(signed, fyPrivateKey));
        return URLEncoder.encode(toXml(answer), "GBK");
    }

    private synchronized String[] preCreate(Map<String, String> params) throws Exception {
        String missing = missing("wxPreCreate", params);
        if (missing != null) {
            return new String[]{"9002", missing + "不能为空"};
        }
        if (!FuiouSigner.rsaVerify(params, params.get("sign"), insPublicKey)) {
            return new String[]{"9001", "签名验证失败"};
        }
        Map<String, String> merchant = merchants.get(params.get("mchnt_cd"));
        if (merchant == null) {
            return new String[]{"1002", "商户不存在"};
        }
        if (merchant.get("sub_appid") == null) {
            return new String[]{"1005", "微信未配置"};
        }
        // Success in this stub places no order and returns no payment data, unlike the Fuiou
        // pre-create, which creates a WeChat order; the answer only tells whether the sign, the
        // merchant and its WeChat configuration pass.
        return new String[]{"000000", "SUCCESS"};
    }

    private synchronized Map<String, Object> answer(String action, Map<String, String> params) throws Exception {
        if (!REQUIRED.containsKey(action)) {
            return refuse("9000", "不支持的操作:" + action);
        }
        String missing = missing(action, params);
        if (missing != null) {
            return refuse("9002", missing + "不能为空");
        }
        if (!FuiouSigner.md5(params, signKey).equals(params.get("sign"))) {
            return refuse("9001", "签名验证失败");
        }
        if ("nameCheck".equals(action)) {
            return ok("0000", params, "mchnt_name", params.get("mchnt_name"), "fy_mchnt_cd", names.get(params.get("mchnt_name")));
        }
        if ("register".equals(action)) {
            return register(params);
        }
        String code = first(params, "mchnt_cd", "fy_mchnt_cd");
        Map<String, String> merchant = merchants.get(code);
        if (merchant == null) {
            return refuse("1002", "商户不存在");
        }
        switch (action) {
            case "updateMerchantInfo":
                names.remove(merchant.get("mchnt_name"));
                params.forEach((k, v) -> {
                    if (v != null && !v.isEmpty() && !isNotData(k)) {
                        merchant.put(k, v);
                    }
                });
                names.put(merchant.get("mchnt_name"), code);
                return ok("0000", params, "fy_mchnt_cd", code);
            case "getElecContract":
                merchant.put("contract_no", "HT" + sequence.incrementAndGet());
                merchant.put("verify_no", String.format("%06d", random.nextInt(1000000)));
                return ok("000000", params, "mchnt_cd", code, "mchnt_name", merchant.get("mchnt_name"), "acnt_no", merchant.get("acnt_no"),
                        "bank_nm", merchant.get("iss_bank_nm"), "contract_no", merchant.get("contract_no"), "verify_no", merchant.get("verify_no"));
            case "elecContractSign":
                if (!params.get("contract_no").equals(merchant.get("contract_no")) || !params.get("verify_no").equals(merchant.get("verify_no"))) {
                    return refuse("1003", "协议号或验证码不符");
                }
                merchant.put("contract_signed", "1");
                return ok("000000", params, "mchnt_cd", code, "contract_no", merchant.get("contract_no"));
            case "uploadMchntImage":
                int images = countImages(params.get("file_content"));
                if (images == 0) {
                    return refuse("1003", "影像文件为空");
                }
                merchant.put("image_count", String.valueOf(images));
                return ok("000000", params);
            case "attachConfirm":
                if (merchant.get("contract_signed") == null) {
                    return refuse("1003", "电子协议未签署");
                }
                if (merchant.get("image_count") == null) {
                    return refuse("1003", "影像未上传");
                }
                // the audit passes at once: the merchant gets its WeChat sub-merchant id
                merchant.putIfAbsent("sub_mch_id", String.valueOf(1000000000L + sequence.incrementAndGet()));
                return ok("000000", params);
            case "chnlMchntGet":
                if (merchant.get("sub_mch_id") == null) {
                    return refuse("1004", "商户审核中");
                }
                return ok("000000", params, "link_mchnt_cd", code, "chnl_mchnt_info", merchant.get("sub_mch_id"));
            case "chnlSubMchIdQuery":
                boolean audited = merchant.get("sub_mch_id") != null;
                return ok("000000", params, "mchnt_cd", code, "return_code", "SUCCESS", "result_code", audited ? "SUCCESS" : "FAIL",
                        "result_msg", audited ? "成功" : "商户审核中", "sub_mch_id", merchant.get("sub_mch_id"));
            case "wechatConfigSet":
                if (merchant.get("sub_mch_id") == null) {
                    return refuse("1004", "商户审核中");
                }
                merchant.put("sub_appid", params.get("sub_appid"));
                return configs(params, merchant);
            case "getMchntInfAndConfig":
                Map<String, Object> info = new HashMap<>();
                merchant.forEach((k, v) -> info.put(camel(k), v));
                ok("000000", params).forEach((k, v) -> info.put(camel(k), v));
                return info;
            default:
                // wechatConfigStatus, wechatConfigGet
                if (merchant.get("sub_appid") == null) {
                    return refuse("1005", "微信未配置");
                }
                return configs(params, merchant);
        }
    }

    private Map<String, Object> register(Map<String, String> params) {
        String name = params.get("mchnt_name");
        if (names.containsKey(name)) {
            return refuse("1001", "商户名称已存在");
        }
        String code = "0002900F" + sequence.incrementAndGet();
        Map<String, String> merchant = new HashMap<>();
        params.forEach((k, v) -> {
            if (!isNotData(k)) {
                merchant.put(k, v);
            }
        });
        merchant.put("mchnt_cd", code);
        merchants.put(code, merchant);
        names.put(name, code);
        return ok("0000", params, "fy_mchnt_cd", code, "mchnt_name", name);
    }

    private Map<String, Object> configs(Map<String, String> params, Map<String, String> merchant) {
        Map<String, Object> answer = ok("000000", params);
        Map<String, String> config = new HashMap<>();
        config.put("merchantNo", merchant.get("sub_mch_id"));
        config.put("subAppid", merchant.get("sub_appid"));
        answer.put("configs", Collections.singletonList(config));
        return answer;
    }

    private static Map<String, Object> ok(String retCode, Map<String, String> params, String... pairs) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret_code", retCode);
        answer.put("ret_msg", "操作成功");
        answer.put("trace_no", first(params, "trace_no", "traceNo"));
        for (int i = 0; i < pairs.length; i += 2) {
            answer.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return answer;
    }

    private static Map<String, Object> refuse(String retCode, String retMsg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret_code", retCode);
        answer.put("ret_msg", retMsg);
        return answer;
    }

    private static String missing(String action, Map<String, String> params) {
        for (String name : REQUIRED.get(action)) {
            if (params.get(name) == null || params.get(name).trim().isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static boolean isNotData(String key) {
        for (String k : NOT_DATA) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String k : keys) {
            if (params.get(k) != null) {
                return params.get(k);
            }
        }
        return null;
    }

    private static int countImages(String base64Zip) throws Exception {
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64Zip)))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                count += entry.isDirectory() ? 0 : 1;
            }
        }
        return count;
    }

    private static String camel(String key) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '_' && i + 1 < key.length()) {
                out.append(Character.toUpperCase(key.charAt(++i)));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static Map<String, String> readXml(String xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                params.put(node.getNodeName(), node.getTextContent());
            }
        }
        return params;
    }

    private static String toXml(Map<String, Object> answer) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><xml>");
        answer.forEach((k, v) -> xml.append('<').append(k).append('>')
                .append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(k).append('>'));
        return xml.append("</xml>").toString();
    }
}
