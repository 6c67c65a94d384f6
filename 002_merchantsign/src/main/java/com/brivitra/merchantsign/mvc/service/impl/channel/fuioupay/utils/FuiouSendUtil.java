/*
 * Sends requests to the Fuiou endpoint as XML or JSON and turns the replies into response objects.
 * The XML path marshals the bean, URL-encodes it twice in GBK, posts it as the req form field and
 * decodes the reply once. getResult then converts that XML into a Jackson tree and binds it with
 * fastjson into the requested class. The JSON path serialises the bean with Gson, posts it under
 * the same req key and parses the reply with Gson. Both getResult variants and the JSON path catch
 * every exception and return null.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouSignResDto;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @apiNote 富友sdk工具类
 */
public class FuiouSendUtil {
    private static final Logger log = LoggerFactory.getLogger(FuiouSendUtil.class);
    /**
     * 根据xml字符串获取返回对象
     * @param xml 返回参数的xml格式
     * @param clazz xml参数转obj的类型
     * @param <T>
     * @return
     */
    public static <T> T getResult(String xml,Class<T> clazz) {
        try {
            // Empty or null input returns null without parsing. The same null comes back when
            // conversion fails, so callers cannot tell the two cases apart.
            if(StringUtils.isEmpty(xml)) {
                return null;
            }
            JsonNode jsonNode = SerializationUtils.readBeanFromXml(xml, JsonNode.class);
            // The XML tree is written out again as JSON text so that fastjson can bind it onto
            // clazz by field name.
            T result = JSON.parseObject(jsonNode.toString(), clazz);
            return result;
        } catch (Exception e) {
            log.info("FuiouSendUtil.getResult发生异常：{}",e);
            return null;
        }
    }

    /**
     * 发送xml请求，并将返回的xml字符串转换为返回对象
     * @param reqUrl 请求地址
     * @param action 执行的操作类型
     * @param reqBean 请求参数obj对象
     * @param reqClazz 请求参数obj对象的class
     * @param resClazz 返回对象的class
     * @param <T>
     * @return
     */
    public static <T> T getResult(String reqUrl, String action, T reqBean, Class<T> reqClazz, Class<T> resClazz) {
        try {
            //请求返回xml字符串
            String xml = doXmlRequestAndRetResult(reqUrl,action,reqBean,reqClazz);
            // An empty string here means either an empty reply or a failure caught inside
            // doXmlRequestAndRetResult; both end in null.
            if(StringUtils.isEmpty(xml)) {
                return null;
            }

            JsonNode jsonNode = SerializationUtils.readBeanFromXml(xml, JsonNode.class);
            T result = JSON.parseObject(jsonNode.toString(), resClazz);
            return result;
        } catch (Exception e) {
            log.info("FuiouSendUtil.getResult发生异常：{}",e);
            return null;
        }
    }

    /**
     * 发送XML的请求 获取返回xml字符串
     * @param reqUrl 发送请求的地址
     * @param action 执行的操作类型
     * @param reqBean 请求对象
     * @param reqClazz  请求对象class
     * @param <T>
     * @return XML字符串
     */
    public static <T> String doXmlRequestAndRetResult(String reqUrl,String action,T reqBean,Class<T> reqClazz) {
        // The JVM default encoding is used for marshalling, while the transport below is fixed to
        // GBK.
        String encoding = System.getProperty("file.encoding");
        log.info("当前编码:" +encoding);
        String retResult = "";
        // The action travels as a query parameter on the URL, while the marshalled XML goes in the
        // POST body as the req field.
        try {
            //拼接请求参数
            reqUrl = reqUrl + "?action=" + action;

            //对xml进行编码和解码
            String xmlReport = JaxbUtil.toXml(reqBean, reqClazz,encoding);
            log.info("FUIOU——【Xml请求】 请求地址：{} 参数：{}",reqUrl,xmlReport);
            // Encoded twice, while the reply gets a single decode below. As an example, a space
            // becomes + after the first pass and %2B after the second.
            String encodedXml = URLEncoder.encode(URLEncoder.encode(xmlReport,"GBK"),"GBK");
            log.info("FUIOU——【xml加密后】encodedXml:{}", encodedXml);
            retResult = RequestUtil.doRequest(reqUrl,"POST","GBK","req="+ encodedXml);

            log.info("FUIOU——加密的retResult:{}",retResult);

            retResult = URLDecoder.decode(retResult, "GBK");
            log.info("FUIOU——【Xml返回】 请求地址：{} 返回：{}",reqUrl,retResult);
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an exception is caught before the request returns, the result is the empty string. A
        // caught failure after it leaves the reply as received.
        return retResult;
    }

    /**
     * 发送json的请求
     * @param reqUrl 发送请求的地址
     * @param action 执行操作类型
     * @param reqBean 请求对象
     * @param clazz  返回对象class
     * @param <T>
     */
    public static <T> T doJsonRequestAndRetResult(String reqUrl,String action,Object reqBean,Class<T> clazz) {
        try {
            String url = reqUrl + "?action=" + action;
            Map<String, String> paramMap = new HashMap<String, String>();
            String param = new Gson().toJson(reqBean);
            // The whole JSON text travels as one value under the req key, the same key the XML
            // path uses.
            paramMap.put("req", param);
            log.info("FUIOU——【Json请求】 请求地址：{}；参数：{}", url, param);
            String result = HttpClientUtil.postJsonWithMap(url, paramMap);
            log.info("FUIOU——【Json请求】 请求地址：{}；返回：{}", url, result);
            // Any exception, including a reply that Gson cannot bind to clazz, ends in null.
            T retDto = new Gson().fromJson(result, clazz);


            return retDto;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Parses a fixed sample reply through the same XML-to-JSON-to-object steps as getResult and
     * prints the result.
     */
    public static void main(String[] args) {
        String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n" +
                "<xml>\n" +
                "  <trace_no></trace_no>\n" +
                "  <mchnt_name></mchnt_name>\n" +
                "  <fy_mchnt_cd>0000000F0000000</fy_mchnt_cd>\n" +
                "  <wxapp_mchnt_cd></wxapp_mchnt_cd>\n" +
                "  <acnt_upd_no></acnt_upd_no>\n" +
                "  <ret_code>0000</ret_code>\n" +
                "  <ret_msg>操作成功</ret_msg>\n" +
                "  <wx_mchnt_cd></wx_mchnt_cd>\n" +
                "  <auto_buy_cd></auto_buy_cd>\n" +
                "  <auto_buy_msg></auto_buy_msg>\n" +
                "  <wechat_mchnt_cd></wechat_mchnt_cd>\n" +
                "  <acnt_upd_st></acnt_upd_st>\n" +
                "  <acnt_upd_msg></acnt_upd_msg>\n" +
                "  <acnt_upd_ts></acnt_upd_ts>\n" +
                "</xml>";
        JsonNode jsonNode = SerializationUtils.readBeanFromXml(xml, JsonNode.class);
        FuiouSignResDto fuiouSignResponse = JSON.parseObject(jsonNode.toString(), FuiouSignResDto.class);

        System.out.println(fuiouSignResponse.toString());

    }

}
