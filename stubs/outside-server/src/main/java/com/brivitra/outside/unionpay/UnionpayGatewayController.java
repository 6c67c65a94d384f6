package com.brivitra.outside.unionpay;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the UnionPay (云闪付) service-provider gateway: merchant register, query and modify.
 * It checks each request's signature with the ISV's public key, refuses a request whose required
 * field is empty, keeps each registered sub-merchant with its paper, rate and audit state, audits a
 * registration or modification once unionpay.auditMillis have passed (it fails when the paper
 * lacks a reviewed item), and signs its answers with the gateway's private key.
 */
@RestController
@RequestMapping("/unionpay/merchant")
public class UnionpayGatewayController {

    private static final String WAIT = "1";
    private static final String SUCCESS = "2";
    private static final String FAILED = "3";
    private static final List<String> REVIEWED_PAPER_ITEMS = Arrays.asList("lawyerName", "lawyerCertPhotoFront", "settleAccountNo", "openBank");

    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Sub-merchants live only in this map, so a restart forgets them and later queries or
     * modifications find no merchant, whereas the real gateway keeps registered merchants.
     */
    private final Map<String, SubMerchant> subMerchants = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @Value("${unionpay.serProvId}")
    private String serProvId;
    @Value("${unionpay.isvPublicKey}")
    private String isvPublicKey;
    @Value("${unionpay.gatewayPrivateKey}")
    private String gatewayPrivateKey;
    @Value("${unionpay.auditMillis}")
    private long auditMillis;

    @PostMapping("/register")
    public Map<String, String> register(@RequestBody Map<String, String> request) throws Exception {
        String refusal = refusal(request, "serProvId", "acqOrgCode", "merchantName", "backUrl", "paper", "rate");
        if (refusal != null) {
            return answer(refusal, null);
        }
        SubMerchant subMerchant = new SubMerchant();
        subMerchant.merId = "898" + String.format("%012d", sequence.incrementAndGet());
        subMerchant.acqMerId = "A" + subMerchant.merId;
        subMerchant.paper = read(request.get("paper"));
        subMerchant.rate = read(request.get("rate"));
        subMerchant.toAudit(auditMillis);
        subMerchants.put(subMerchant.merId, subMerchant);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("merId", subMerchant.merId);
        fields.put("acqMerId", subMerchant.acqMerId);
        return answer(null, fields);
    }

    @PostMapping("/query")
    public Map<String, String> query(@RequestBody Map<String, String> request) throws Exception {
        String refusal = refusal(request, "serProvId", "merId");
        SubMerchant subMerchant = refusal == null ? find(request.get("merId")) : null;
        if (subMerchant == null) {
            return answer(refusal == null ? "商户不存在" : refusal, null);
        }
        subMerchant.audit();
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("merId", subMerchant.merId);
        fields.put("serProvId", serProvId);
        fields.put("auditStatus", subMerchant.auditStatus);
        fields.put("auditMsg", subMerchant.auditMsg);
        fields.put("auditTime", subMerchant.auditTime);
        fields.put("paper", objectMapper.writeValueAsString(subMerchant.paper));
        fields.put("rate", objectMapper.writeValueAsString(subMerchant.rate));
        fields.put("recordMerchantNo", subMerchant.recordMerchantNo.isEmpty() ? null : objectMapper.writeValueAsString(subMerchant.recordMerchantNo));
        fields.put("acqMerId", subMerchant.acqMerId);
        return answer(null, fields);
    }

    @PostMapping("/modify")
    public Map<String, String> modify(@RequestBody Map<String, String> request) throws Exception {
        String refusal = refusal(request, "serProvId", "merId");
        SubMerchant subMerchant = refusal == null ? find(request.get("merId")) : null;
        if (subMerchant == null) {
            return answer(refusal == null ? "商户不存在" : refusal, null);
        }
        subMerchant.paper.putAll(read(request.get("paper")));
        subMerchant.rate.putAll(read(request.get("rate")));
        subMerchant.toAudit(auditMillis);
        return answer(null, null);
    }

    /**
     * The reason a request is refused: a bad signature, another service provider, or an empty
     * required field; null when it is accepted.
     */
    private String refusal(Map<String, String> request, String... required) {
        if (!StringUtils.hasText(request.get("signature"))
                || !UnionpaySigner.verify(request, request.get("signature"), isvPublicKey)) {
            return "验签失败";
        }
        for (String name : required) {
            if (!StringUtils.hasText(request.get(name))) {
                return name + "不能为空";
            }
        }
        return serProvId.equals(request.get("serProvId")) ? null : "服务商不存在：" + request.get("serProvId");
    }

    private SubMerchant find(String merId) {
        return subMerchants.get(merId);
    }

    private Map<String, String> answer(String refusal, Map<String, String> fields) throws Exception {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("respCode", refusal == null ? "00" : "01");
        answer.put("respMsg", refusal == null ? "成功" : refusal);
        if (fields != null) {
            fields.forEach((name, value) -> {
                if (value != null) {
                    answer.put(name, value);
                }
            });
        }
        answer.put("signature", UnionpaySigner.sign(answer, gatewayPrivateKey));
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String json) throws IOException {
        return StringUtils.hasText(json) ? objectMapper.readValue(json, LinkedHashMap.class) : new LinkedHashMap<>();
    }

    /**
     * A registered sub-merchant and its audit state.
     */
    private static class SubMerchant {
        String merId;
        String acqMerId;
        Map<String, Object> paper;
        Map<String, Object> rate;
        String auditStatus;
        String auditMsg;
        String auditTime;
        long auditDue;
        final Map<String, String> recordMerchantNo = new LinkedHashMap<>();

        synchronized void toAudit(long auditMillis) {
            auditStatus = WAIT;
            auditMsg = null;
            auditTime = null;
            auditDue = System.currentTimeMillis() + auditMillis;
        }

        /**
         * Once due, the paper is reviewed; a pass gives the record merchant numbers of the
         * channels whose rate was sent.
         */
        synchronized void audit() {
            // Review here happens only when a query arrives after auditDue, and it checks only the
            // four REVIEWED_PAPER_ITEMS; on the real gateway UnionPay reviews the paper itself,
            // apart from any query.
            if (!WAIT.equals(auditStatus) || System.currentTimeMillis() < auditDue) {
                return;
            }
            List<String> lacking = REVIEWED_PAPER_ITEMS.stream()
                    .filter(item -> !StringUtils.hasText((String) paper.get(item))).collect(Collectors.toList());
            auditTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (!lacking.isEmpty()) {
                auditStatus = FAILED;
                auditMsg = "资料不全：" + String.join(",", lacking);
                return;
            }
            auditStatus = SUCCESS;
            auditMsg = "审核通过";
            // These record merchant numbers are made up from merId, whereas the real ones are
            // assigned by UnionPay and by the WeChat Pay and Alipay channels.
            recordMerchantNo.putIfAbsent("unionPayRecordMerchantNo", merId);
            if (StringUtils.hasText((String) rate.get("feeRateWechatpay"))) {
                recordMerchantNo.putIfAbsent("wechantPayRecordMerchantNo", "16" + merId.substring(merId.length() - 8));
            }
            if (StringUtils.hasText((String) rate.get("feeRateAlipay"))) {
                recordMerchantNo.putIfAbsent("aliPayRecordMerchantNo", "2088" + merId.substring(3));
            }
        }
    }
}
