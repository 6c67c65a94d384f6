/*
 * Places a WeChat pre-create order with Fuiou to check whether a merchant can take WeChat
 * payments, and reports the outcome as a boolean. checkWeChatPay gets the order fields from
 * FuiouBuilderUtil and passes them to run. run signs them with the institution private key, wraps
 * them in GBK-declared XML, URL-encodes that as the "req" form field and posts it. The response is
 * accepted only if its signature verifies against the Fuiou public key and its result_code is the
 * success code.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.Const;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.FuiouConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouCheckWeChantPayService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouBuilderUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.HttpUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.PayUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FuiouCheckWeChantPayServiceImpl implements FuiouCheckWeChantPayService {
    private static final Logger log = LoggerFactory.getLogger(FuiouCheckWeChantPayServiceImpl.class);

    /**
     * Value of result_code that run treats as success; any other code, or a missing one, yields
     * false.
     */
    private static final String SUCCESS = "000000";
    /**
     * 验证微信下单
     *
     * @param mchntCd
     * @param isv
     * @return
     */
    @Override
    public boolean checkWeChatPay(String mchntCd, FuiouPayIsv isv) {
        try {
            //生成微信下单参数
            Map<String, String> params = FuiouBuilderUtil.buildWxPreCreateParam(mchntCd, isv);
            // The path /wxPreCreate is appended to the pay API base URL; the institution private
            // key signs the request and the Fuiou public key verifies the response.
            return run(params, FuiouConstant.PAY_API_URL, "/wxPreCreate", isv.getInsPrivateKey(), isv.getFyPublicKey());
        } catch (Exception e) {
            e.printStackTrace();
            log.error("checkWeChatPay-微信下单验证发生异常：{}", e.getMessage());
            // Failures while building the parameters, such as a null isv, are logged and reported
            // as a failed check instead of being thrown.
            return false;
        }
    }

    /**
     * Returns TRUE only when the response signature verifies and result_code equals SUCCESS; any
     * exception raised inside is logged with the request map and becomes FALSE.
     */
    public static Boolean run(Map<String, String> map, String API_URL, String method, String INS_PRIVATE_KEY, String FY_PUBLIC_KEY) throws Exception {
        Map<String, String> reqs = new HashMap<String, String>();
        Map<String, String> nvs = new HashMap<String, String>();
        try {
            {
                // Copying into a new map keeps the computed sign out of the caller's map, and the
                // put below replaces the empty sign entry that the builder adds.
                reqs.putAll(map);
                String sign = PayUtils.getSign(reqs, INS_PRIVATE_KEY);
                reqs.put("sign", sign);
            }

            Document doc = DocumentHelper.createDocument();
            Element root = doc.addElement("xml");
            // Each entry becomes one child element of <xml> with its value as text; HashMap
            // iteration order decides the element order.
            Iterator it = reqs.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next().toString();
                String value = reqs.get(key);
                root.addElement(key).addText(value);

            }
            // The declaration is prepended by hand because asXML on the root element emits only
            // the element itself.
            String reqBody = "<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"yes\"?>" + doc.getRootElement().asXML();
            log.info("==============================待编码字符串==============================\r\n" + reqBody);

            // The whole XML, declaration included, is URL-encoded with Const.charset and then sent
            // as the single form field req.
            reqBody = URLEncoder.encode(reqBody, Const.charset);
            log.info("==============================编码后字符串==============================\r\n" + reqBody);

            nvs.put("req", reqBody);

            StringBuffer result = new StringBuffer("");
            // The response body is read back from the buffer that was handed to HttpUtils.post.
            HttpUtils.post(API_URL + method, nvs, result);

            String rspXml = URLDecoder.decode(result.toString(), Const.charset);
            log.info("==============================响应报文==============================\r\n" + rspXml);

            Map<String, String> resMap = PayUtils.xmlStr2Map(rspXml);

            String resSign = resMap.get("sign");
            // The returned sign is checked against the Fuiou public key over the parsed fields; a
            // failed check returns FALSE before result_code is read.
            boolean signResult = PayUtils.verifySign(resMap, resSign, FY_PUBLIC_KEY);
            log.info("str:{},验签结果：{}",resSign,signResult);
            if (!signResult) {
                return Boolean.FALSE;
            } else {
                String resultCode = resMap.get("result_code");
                if (SUCCESS.equals(resultCode)) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }catch (Exception e){
            e.printStackTrace();
            log.error("微信下单验证方法发生异常:{}", e.getMessage());
            log.error("相关异常信息：{}", JSON.toJSONString(map));
            return Boolean.FALSE;
        }
    }
}
