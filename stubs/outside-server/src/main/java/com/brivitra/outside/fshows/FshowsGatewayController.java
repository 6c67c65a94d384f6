package com.brivitra.outside.fshows;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Stand-in for the Fshows (付呗) agent gateway, POST /fshows/gateway/agent: a JSON request
 * {vendor_sn, method, sign, nonce, biz_content, ...} signed with the vendor's secret
 * (fshows.vendor-sn, fshows.secret): MD5, upper case, of the non-empty parameters except sign,
 * sorted by name and joined as key=value&amp;..., followed by the secret. The answer is
 * {result_code, result_message, data}; 200 is success, 400 a refusal: a bad sign, an unknown
 * method, a required field left empty, an unknown merchant or a picture that was not uploaded here.
 * <p>
 * Uploaded pictures, merchants and their one store are kept in memory. A merchant passes its
 * audit once it is received: income answers it as under audit (1), later queries as passed (2),
 * with the store's WeChat sub-merchant number.
 */
@RestController
@RequestMapping("/fshows")
public class FshowsGatewayController {

    private static final String PREFIX = "openapi.agent.";

    private static final Map<String, List<String>> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put("base.imgupload", Arrays.asList("bus_type", "file_data"));
        REQUIRED.put("merchant.income", Arrays.asList("merchant_code", "contact_phone", "unity_category_id", "account_type",
                "real_name", "id_card_no", "id_card_front_photo", "id_card_back_photo", "bank_card_no", "bank_card_image",
                "bank_cell_phone", "store_name", "store_phone", "province_code", "city_code", "area_code", "street_address",
                "longitude", "latitude", "license_type", "store_front_img_url", "store_env_photo", "store_cash_photo",
                "alipay_fee_rate", "wx_fee_rate_float"));
        REQUIRED.put("merchant.querystatus", Collections.singletonList("merchant_code"));
        REQUIRED.put("merchant.modify", Collections.singletonList("merchant_code"));
        REQUIRED.put("merchant.adjustrate", Collections.singletonList("merchant_code"));
        REQUIRED.put("merchant.update.bank.card", Arrays.asList("merchant_code", "bank_card_no", "bank_card_image"));
        REQUIRED.put("merchant.queryinfo", Collections.singletonList("merchant_code"));
    }

    /** With a business licence (license_type 1) these are required too. */
    private static final List<String> LICENSE = Arrays.asList("license_photo", "license_name", "license_id");

    private static final List<String> PICTURES = Arrays.asList("id_card_front_photo", "id_card_back_photo", "bank_card_image",
            "license_photo", "hand_hold_id_card_pic", "legal_id_card_front_photo", "legal_id_card_back_photo",
            "unincorporated_photo", "store_front_img_url", "store_env_photo", "store_cash_photo", "other_photo");

    private static final List<String> STORE = Arrays.asList("store_id", "store_name", "store_status", "sub_mch_id",
            "store_phone", "longitude", "latitude", "license_type", "license_name", "license_id");

    @Value("${fshows.vendor-sn}")
    private String vendorSn;

    @Value("${fshows.secret}")
    private String secret;

    private final ObjectMapper json = new ObjectMapper();
    private final AtomicLong sequence = new AtomicLong(10000);
    private final Set<String> pictures = new HashSet<>();
    /** merchant code -> the merchant's fields, its store's and its statuses */
    private final Map<String, Map<String, Object>> merchants = new HashMap<>();

    @PostMapping(value = "/gateway/agent", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public synchronized Map<String, Object> agent(@RequestBody Map<String, Object> request) throws Exception {
        if (!vendorSn.equals(request.get("vendor_sn")) || !sign(request).equals(request.get("sign"))) {
            return refuse("签名错误");
        }
        String method = String.valueOf(request.get("method"));
        List<String> required = method.startsWith(PREFIX) ? REQUIRED.get(method.substring(PREFIX.length())) : null;
        if (required == null) {
            return refuse("不支持的接口:" + method);
        }
        Object content = request.get("biz_content");
        Map<String, Object> biz = content == null ? new HashMap<>()
                : json.readValue(content.toString(), new TypeReference<Map<String, Object>>() { });
        for (String field : required) {
            if (isEmpty(biz.get(field))) {
                return refuse(field + "不能为空");
            }
        }
        if ("openapi.agent.base.imgupload".equals(method)) {
            return upload(biz);
        }
        for (String field : PICTURES) {
            if (!isEmpty(biz.get(field)) && !pictures.contains(biz.get(field).toString())) {
                return refuse(field + "图片未上传");
            }
        }
        if ("openapi.agent.merchant.income".equals(method)) {
            return income(biz);
        }
        Map<String, Object> merchant = merchants.get(biz.get("merchant_code").toString());
        if (merchant == null) {
            return refuse("商户不存在");
        }
        switch (method) {
            case "openapi.agent.merchant.querystatus":
                Map<String, Object> store = pick(merchant, "store_id", "store_status", "sub_mch_id");
                store.put("store_error_msg", null);
                Map<String, Object> status = pick(merchant, "merchant_code", "merchant_status");
                status.put("err_msg", null);
                status.put("store_list", Collections.singletonList(store));
                return ok(status);
            case "openapi.agent.merchant.modify":
                put(merchant, biz);
                return ok(pick(merchant, "merchant_status", "store_status", "store_id", "sub_mch_id"));
            case "openapi.agent.merchant.adjustrate":
                put(merchant, biz);
                return ok(pick(merchant, "merchant_id", "merchant_code", "alipay_fee_rate", "wx_fee_rate_float"));
            case "openapi.agent.merchant.update.bank.card":
                put(merchant, biz);
                Map<String, Object> card = pick(merchant, "merchant_id", "merchant_code");
                card.put("modify_flag", true);
                card.put("resp_message", "修改成功");
                return ok(card);
            default:
                // queryinfo
                Map<String, Object> info = new LinkedHashMap<>(merchant);
                STORE.forEach(info::remove);
                info.put("income_status", 1);
                info.put("store_info_list", Collections.singletonList(pick(merchant, STORE.toArray(new String[0]))));
                return ok(info);
        }
    }

    private Map<String, Object> upload(Map<String, Object> biz) throws Exception {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(biz.get("file_data").toString());
        } catch (IllegalArgumentException e) {
            return refuse("file_data不是base64编码");
        }
        if (ImageIO.read(new ByteArrayInputStream(picture)) == null) {
            return refuse("file_data不是图片");
        }
        // Only the URL is recorded in pictures and the decoded bytes are dropped, unlike the
        // Fshows gateway, which keeps the uploaded image; here the URL serves only to pass the
        // later check that each picture field names an earlier upload.
        String url = ServletUriComponentsBuilder.fromCurrentContextPath()
                .path("/fshows/img/" + biz.get("bus_type") + "/" + sequence.incrementAndGet() + ".jpg").toUriString();
        pictures.add(url);
        Map<String, Object> data = new HashMap<>();
        data.put("file_url", url);
        return ok(data);
    }

    private Map<String, Object> income(Map<String, Object> biz) {
        String code = biz.get("merchant_code").toString();
        if (merchants.containsKey(code)) {
            return refuse("商户编号已存在");
        }
        if ("1".equals(String.valueOf(biz.get("license_type")))) {
            for (String field : LICENSE) {
                if (isEmpty(biz.get(field))) {
                    return refuse(field + "不能为空");
                }
            }
        }
        Map<String, Object> merchant = new LinkedHashMap<>();
        put(merchant, biz);
        merchant.put("merchant_id", sequence.incrementAndGet());
        merchant.put("store_id", sequence.incrementAndGet());
        merchant.put("merchant_status", 1);
        merchant.put("store_status", 1);
        Map<String, Object> answer = pick(merchant, "merchant_status", "store_status", "store_id");
        // the audit passes: later queries see it done, with the store's WeChat sub-merchant number
        merchant.put("merchant_status", 2);
        merchant.put("store_status", 2);
        merchant.put("sub_mch_id", String.valueOf(1600000000L + sequence.incrementAndGet()));
        merchants.put(code, merchant);
        return ok(answer);
    }

    private String sign(Map<String, Object> request) {
        String content = new TreeMap<>(request).entrySet().stream()
                .filter(e -> !"sign".equals(e.getKey()) && !isEmpty(e.getValue()))
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        return DigestUtils.md5DigestAsHex((content + secret).getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static void put(Map<String, Object> merchant, Map<String, Object> biz) {
        biz.forEach((k, v) -> {
            if (!isEmpty(v)) {
                merchant.put(k, v);
            }
        });
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result_code", 200);
        answer.put("result_message", "成功");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result_code", 400);
        answer.put("result_message", message);
        answer.put("data", null);
        return answer;
    }
}
