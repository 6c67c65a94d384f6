/*
 * Nothing reaches a bank. A complete register is approved within the same call with RegisterStatus
 * 1. sendsmscode only stores a random six-digit code, which nothing here sends or reads. Photos
 * are kept as bytes under a made-up relative URL.
 */
package com.brivitra.outside.mybank;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import lombok.extern.slf4j.Slf4j;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Mybank (网商银行) merchant gateway, plain: a bank gateway is not rebuilt. It
 * checks each request's signature and required fields, keeps the merchants it registers and the
 * photos it is sent in memory, answers register, register.query, updateMerchant, sendsmscode and
 * uploadphoto from what it keeps, and signs every answer.
 */
@Slf4j
@RestController
@RequestMapping(value = "/mybank", produces = "application/xml;charset=UTF-8")
public class MybankGatewayController {

    private static final String PREFIX = "ant.mybank.merchantprod.";
    private static final String REGISTER = PREFIX + "merchant.register";
    private static final String REGISTER_QUERY = PREFIX + "merchant.register.query";
    private static final String UPDATE = PREFIX + "merchant.updateMerchant";
    private static final String SEND_SMS = PREFIX + "sendsmscode";
    private static final String UPLOAD = PREFIX + "merchant.uploadphoto";

    private static final String BAD_SIGN = "SGW12016";
    private static final String BAD_XML = "SGW12014";
    private static final String NO_FUNCTION = "SGW31004";
    private static final String EMPTY_FIELD = "SGW13012";
    private static final String UNKNOWN = "SGW81000";

    private static final Map<String, List<String>> REQUIRED = new HashMap<>();

    static {
        REQUIRED.put(REGISTER, Arrays.asList("IsvOrgId", "OutMerchantId", "MerchantName", "MerchantType", "DealType",
                "Mcc", "MerchantDetail", "FeeParamList", "OutTradeNo"));
        REQUIRED.put(REGISTER_QUERY, Arrays.asList("IsvOrgId", "OrderNo"));
        REQUIRED.put(UPDATE, Arrays.asList("IsvOrgId", "MerchantId", "OutTradeNo"));
        REQUIRED.put(SEND_SMS, Arrays.asList("IsvOrgId", "BizType", "Mobile", "OutTradeNo"));
        REQUIRED.put(UPLOAD, Arrays.asList("IsvOrgId", "PhotoType", "OutTradeNo", "Function", "Version", "AppId", "ReqTime"));
    }

    private final MybankSignature signature;
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);
    /** register orders by OrderNo: the fields sent, plus MerchantId, RegisterStatus and FailReason */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** the same merchants by MerchantId */
    private final Map<String, Map<String, String>> merchants = new ConcurrentHashMap<>();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    public MybankGatewayController(MybankSignature signature) {
        this.signature = signature;
    }

    @PostMapping("/api")
    public String api(@RequestBody String xml) throws Exception {
        Map<String, String> head = new HashMap<>();
        Map<String, String> body = new LinkedHashMap<>();
        try {
            Document doc = signature.parse(xml);
            children(doc.getElementsByTagName("head"), head);
            children(doc.getElementsByTagName("body"), body);
            if (!signature.verify(doc)) {
                return answer(head, error(BAD_SIGN));
            }
        } catch (Exception e) {
            log.warn("mybank: unreadable request", e);
            return answer(head, error(BAD_XML));
        }
        String function = head.get("Function");
        // uploadphoto appears in REQUIRED only for the form endpoint, so sent as XML to /api it is
        // refused as an unknown function.
        if (!REQUIRED.containsKey(function) || UPLOAD.equals(function)) {
            return answer(head, error(NO_FUNCTION));
        }
        String empty = firstEmpty(function, body);
        if (REGISTER.equals(function)) {
            return answer(head, register(body, empty));
        }
        if (empty != null) {
            return answer(head, error(EMPTY_FIELD));
        }
        if (REGISTER_QUERY.equals(function)) {
            Map<String, String> order = orders.get(body.get("OrderNo"));
            return answer(head, order == null ? error(UNKNOWN)
                    : success(order, "OrderNo", "OutMerchantId", "MerchantId", "RegisterStatus", "FailReason"));
        }
        if (UPDATE.equals(function)) {
            Map<String, String> merchant = merchants.get(body.get("MerchantId"));
            if (merchant == null) {
                return answer(head, error(UNKNOWN));
            }
            merchant.putAll(body);
            return answer(head, success(body, "MerchantId", "OutTradeNo"));
        }
        // sendsmscode: a merchant named in it must be one of ours
        if (body.containsKey("MerchantId") && !merchants.containsKey(body.get("MerchantId"))) {
            return answer(head, error(UNKNOWN));
        }
        smsCodes.put(body.get("Mobile"), String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        return answer(head, success(body, "OutTradeNo"));
    }

    @PostMapping("/upload")
    public String upload(@RequestParam Map<String, String> params,
                         @RequestParam(value = "Picture", required = false) MultipartFile picture) throws Exception {
        Map<String, String> head = new HashMap<>();
        head.put("Function", params.get("Function"));
        head.put("Appid", params.get("AppId"));
        Map<String, String> signed = new HashMap<>();
        REQUIRED.get(UPLOAD).forEach(k -> signed.put(k, params.get(k)));
        if (firstEmpty(UPLOAD, params) != null || StringUtils.isEmpty(params.get("Signature"))
                || picture == null || picture.isEmpty()) {
            return answer(head, error(EMPTY_FIELD));
        }
        boolean verified;
        try {
            verified = signature.verifyUpload(signed, params.get("Signature"));
        } catch (Exception e) {
            verified = false;
        }
        if (!verified) {
            return answer(head, error(BAD_SIGN));
        }
        String photoUrl = "mybank/photo/" + UUID.randomUUID() + "." + StringUtils.getFilenameExtension(picture.getOriginalFilename());
        photos.put(photoUrl, picture.getBytes());
        Map<String, String> result = new HashMap<>();
        result.put("PhotoUrl", photoUrl);
        return answer(head, success(result, "PhotoUrl"));
    }

    /**
     * A register with an empty required field is refused, but its order is kept as failed so that
     * a query of it tells why.
     */
    private Map<String, Object> register(Map<String, String> body, String empty) {
        Map<String, String> order = new ConcurrentHashMap<>(body);
        String orderNo = String.valueOf(sequence.incrementAndGet());
        order.put("OrderNo", orderNo);
        if (empty != null) {
            order.put("RegisterStatus", "2");
            order.put("FailReason", EMPTY_FIELD);
            orders.put(orderNo, order);
            Map<String, Object> answer = error(EMPTY_FIELD);
            answer.put("OrderNo", orderNo);
            return answer;
        }
        // OrderNo and MerchantId are taken from one counter in turn. For example, order 5000 gets
        // merchant id 22685001, unless another request takes a value in between.
        String merchantId = "2268" + sequence.incrementAndGet();
        order.put("MerchantId", merchantId);
        order.put("RegisterStatus", "1");
        orders.put(orderNo, order);
        merchants.put(merchantId, order);
        return success(order, "OutMerchantId", "OrderNo");
    }

    private static String firstEmpty(String function, Map<String, String> fields) {
        return REQUIRED.get(function).stream().filter(k -> StringUtils.isEmpty(fields.get(k))).findFirst().orElse(null);
    }

    private static void children(NodeList parents, Map<String, String> into) {
        if (parents.getLength() == 0) {
            return;
        }
        NodeList nodes = parents.item(0).getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                into.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        }
    }

    private static Map<String, Object> error(String code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RespInfo", respInfo("F", code, code));
        return answer;
    }

    private static Map<String, Object> success(Map<String, String> from, String... keys) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RespInfo", respInfo("S", "0000", "SUCCESS"));
        for (String key : keys) {
            if (from.get(key) != null) {
                answer.put(key, from.get(key));
            }
        }
        return answer;
    }

    private static Map<String, String> respInfo(String status, String code, String msg) {
        Map<String, String> respInfo = new LinkedHashMap<>();
        respInfo.put("ResultStatus", status);
        respInfo.put("ResultCode", code);
        respInfo.put("ResultMsg", msg);
        return respInfo;
    }

    /**
     * document/response/{head, body}, signed.
     */
    private String answer(Map<String, String> requestHead, Map<String, Object> body) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element response = (Element) doc.appendChild(doc.createElement("document")).appendChild(doc.createElement("response"));
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("Version", "1.0.0");
        head.put("Appid", requestHead.get("Appid"));
        head.put("Function", requestHead.get("Function"));
        head.put("RespTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        head.put("ReqMsgId", requestHead.get("ReqMsgId"));
        append(doc, response, "head", head);
        append(doc, response, "body", body);
        return signature.sign(doc);
    }

    @SuppressWarnings("unchecked")
    private static void append(Document doc, Element parent, String name, Map<String, ?> fields) {
        Element element = (Element) parent.appendChild(doc.createElement(name));
        fields.forEach((key, value) -> {
            if (value instanceof Map) {
                append(doc, element, key, (Map<String, ?>) value);
            } else if (value != null) {
                element.appendChild(doc.createElement(key)).setTextContent(value.toString());
            }
        });
    }
}
