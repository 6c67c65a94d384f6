/*
 * Sends merchant signing requests to a payment channel's API over HTTP, and builds the identifiers
 * and field maps those requests use. The form posts each create a new RestTemplate with extra form
 * and JSON converters. Two of them take the interfaceName, body, sign and merchantNo fields from a
 * MchContractDTO through popHeaders. Image uploads instead go through Apache HttpClient as a
 * multipart request, and the reply is parsed into a GenericResponse. Order and sign numbers join a
 * timestamp with a 15-digit number drawn from a random UUID's hash, and getDataMap turns submitted
 * form fields into a map keyed by custom code.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.helipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 *
 * 调用合利宝接口service
 */
public class HeliPayPostUtils {

    private static final Logger log = LoggerFactory.getLogger(HeliPayPostUtils.class);
    /**
     *
     * @param url 请求URL
     * @param obj 请求参数
     * @return
     */
    public static String heliPaySendRequest (String url, Object obj) {
        // Sends obj, which must be a MchContractDTO, as a form post; any failure, including a
        // failed cast, is printed and yields null.
        try {
            // A new template is built on every call, so no state is shared between requests.
            RestTemplate restTemplate = new RestTemplate();
            FormHttpMessageConverter fc = new FormHttpMessageConverter();

            StringHttpMessageConverter stringConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);
            List<HttpMessageConverter<?>> partConverters = new ArrayList<HttpMessageConverter<?>>();
            partConverters.add(stringConverter);
            partConverters.add(new ResourceHttpMessageConverter());

            // Part converters only apply when the form is written as multipart: strings as UTF-8
            // text, Resources as file content.
            fc.setPartConverters(partConverters);
            // The added converters go after the template's built-in ones, and the template
            // consults its converters in list order.
            restTemplate.getMessageConverters().addAll(Arrays.asList( fc, new MappingJackson2HttpMessageConverter()));

            // With no content type set and only String values, Spring writes this map as a
            // URL-encoded form, unlike heliPaySendRequestFile.
            MultiValueMap<String, String> map = popHeaders(obj);

            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url,
                    map, String.class);
            // The body is returned as received. RestTemplate's default error handler throws on 4xx
            // and 5xx statuses, which lands in the catch and yields null.
            String res = responseEntity.getBody();
            log.info(res);
            return res;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * file 接口请求
     * @param apiUrl
     * @param fileBytes
     * @param interfaceName
     * @param body
     * @param sign
     * @param merchantNo
     * @return
     */
    public static GenericResponse postImg(String apiUrl, byte[] fileBytes,String interfaceName, String body,String sign,String merchantNo){
        // res stays null unless a 200 reply's body is read.
        String res = null;
        try {
            RestTemplate restTemplate = new RestTemplate();
            HttpClient context = new DefaultHttpClient();
            HttpPost post = new HttpPost(apiUrl);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            // The four signed text parts go first, then the file part.
            builder.addTextBody("interfaceName", interfaceName);
            builder.addTextBody("body", body);
            builder.addTextBody("sign", sign);
            builder.addTextBody("merchantNo", merchantNo);
            // The image bytes go out under the part name "file" with the content type and file
            // name fixed here.
            builder.addBinaryBody("file", fileBytes, ContentType.IMAGE_PNG, "img.jpg");

            builder.setContentType(ContentType.create("multipart/form-data"));

            post.setEntity(builder.build());
            HttpResponse response = null;
            try {
                // If execute throws IOException, only the stack trace is printed and response
                // stays null. The status check below then throws NullPointerException, and the
                // outer catch turns that into a null return.
                response = context.execute(post);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any status other than 200 leaves res null, and that null is what gets parsed below.
            if (response.getStatusLine().getStatusCode() == 200) {
                try {
                    res = EntityUtils.toString(response.getEntity());
                    log.info(res);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        // This parse runs outside the try, so a body that is not valid JSON makes fastjson throw
        // to the caller.
        GenericResponse genericResponse = JSON.parseObject(res,GenericResponse.class);
        log.info(JSON.toJSONString(genericResponse));
        return genericResponse;
    }

    /**
     * Sends the same fields as heliPaySendRequest, but wraps the map in an HttpEntity with a
     * multipart/form-data content type. The form converter then writes each field as a separate
     * part instead of a URL-encoded body. Errors likewise print a stack trace and return null.
     */
    public static String heliPaySendRequestFile (String url, Object obj) {
        try {
            RestTemplate restTemplate = new RestTemplate();
            FormHttpMessageConverter fc = new FormHttpMessageConverter();

            StringHttpMessageConverter stringConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);
            List<HttpMessageConverter<?>> partConverters = new ArrayList<HttpMessageConverter<?>>();
            partConverters.add(stringConverter);
            partConverters.add(new ResourceHttpMessageConverter());

            fc.setPartConverters(partConverters);
            restTemplate.getMessageConverters().addAll(Arrays.asList( fc, new MappingJackson2HttpMessageConverter()));

            HttpHeaders headers = new HttpHeaders();
            MediaType type = MediaType.parseMediaType("multipart/form-data");
            headers.setContentType(type);

            // body
            MultiValueMap<String, String> map = popHeaders(obj);

            HttpEntity<MultiValueMap<String, String>> files = new HttpEntity<MultiValueMap<String, String>>(map,headers);

            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url,
                    files, String.class);
            String res = responseEntity.getBody();
            log.info(res);
            return res;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void restTemplateTransferFile(String url,Object obj) {
        String filePath = "F:";
        String fileName = "testFile.txt";

        RestTemplate restTemplate = new RestTemplate();

        // 设置请求头
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("multipart/form-data");
        headers.setContentType(type);

        // 文件对象
        FileSystemResource  fileSystemResource = new FileSystemResource("F:/testFile.txt");
        // body
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", null);
        form.add("filename",null);

        // 发送请求
        HttpEntity<MultiValueMap<String, Object>> files = new HttpEntity<MultiValueMap<String, Object>>(form, headers);
        String result = restTemplate.postForObject(url,files,String.class);
        log.info(result);
    }

    /**
     * 申请合同
     * @param url
     * @param map
     * @return
     */
    public static MchContractDTO applyContact(String url,MultiValueMap<String, String> map){
        MchContractDTO dto = new MchContractDTO();

        try {
            RestTemplate restTemplate = new RestTemplate();
            FormHttpMessageConverter fc = new FormHttpMessageConverter();

            StringHttpMessageConverter stringConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);
            List<HttpMessageConverter<?>> partConverters = new ArrayList<HttpMessageConverter<?>>();
            partConverters.add(stringConverter);
            partConverters.add(new ResourceHttpMessageConverter());

            fc.setPartConverters(partConverters);
            restTemplate.getMessageConverters().addAll(Arrays.asList( fc, new MappingJackson2HttpMessageConverter()));

            // The caller's map is posted as given; popHeaders is not used here.
            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url,
                    map, String.class);
            String res = responseEntity.getBody();
            log.info("请求合同H5页面返回："+res);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Exceptions are printed, and dto is still returned.
        return dto;
    }

    /**
     * restTemplate 工具类
     * @param obj
     * @return
     */
    protected static MultiValueMap<String, String> popHeaders(Object obj){
        // Throws ClassCastException unless obj is a MchContractDTO.
        MchContractDTO submit = (MchContractDTO)obj;
        // LinkedMultiValueMap keeps insertion order, so the fields go out in this order, with
        // "file" carrying a null value.
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("interfaceName",submit.getInterfaceName());
        map.add("body",submit.getBody());
        map.add("sign",submit.getSign());
        map.add("merchantNo",submit.getMerchantNo());
        map.add("file",null);

        return map;
    }

    /**
     * Builds "p_" plus a 16-character timestamp plus the 15-character random part, 33 characters
     * in all. With four s letters, SimpleDateFormat pads the seconds to four digits, so second 7
     * prints as 0007; milliseconds are not included.
     */
    public static String getHeliPayOrderNo(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssss");
        StringBuffer sb = new StringBuffer();
        String nowOrderNo = format.format(new Date());
        sb.append("p_").append(nowOrderNo).append(getOrderIdByUUId());
        return sb.toString();
    }

    /**
     * Same layout with the caller's prefix in place of "p_". StringBuffer appends a null prefix as
     * the text "null".
     */
    public static String getHeliPayOrderNo(String prefix){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssss");
        StringBuffer sb = new StringBuffer();
        String nowOrderNo = format.format(new Date());
        sb.append(prefix).append(nowOrderNo).append(getOrderIdByUUId());
        return sb.toString();
    }

    /**
     * Timestamp and random part only, with no prefix: 31 characters.
     */
    public static String getSignOrderNo(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssss");
        String nowOrderNo = format.format(new Date());;
        return nowOrderNo+getOrderIdByUUId();
    }

    public static String getOrderIdByUUId() {
        // Takes the int hash of a random UUID string, so the magnitude has at most ten digits.
        int hashCodeV = UUID.randomUUID().toString().hashCode();
        // Negation makes the value non-negative, except for Integer.MIN_VALUE, which stays
        // negative and gives a leading minus sign.
        if (hashCodeV < 0) {//有可能是负数
            hashCodeV = -hashCodeV;
        }
        // 0 代表前面补充0
        // 15 代表长度为15
        return String.format("%015d", hashCodeV);
    }

    public static String getRandomEmail(String prefix){
        StringBuffer sb = new StringBuffer();
        // A null or empty prefix becomes empty, so the address then starts with the 15-digit
        // number.
        prefix = StringUtils.isEmpty(prefix)?"":prefix;
        return sb.append(prefix).append(getOrderIdByUUId()).append("@merchant.example").toString();
    }

    /**
     * 检查是否有文件 有根据url截取
     * @param formDataDto
     * @return
     */
    public static Map<String,FormFieldDataDTO> getDataMap(List<FormFieldDataDTO> formDataDto){

        // Only the references are copied into the new list, so the setValue calls below change the
        // caller's DTOs in place.
        List<FormFieldDataDTO> formData = new ArrayList<>();
        formDataDto.stream().forEach(ff -> {
            formData.add(ff);
        });

        // 检查是否有文件 有根据url截取
        formData.stream().forEach(f -> {
            // A FILE field's value holds a JSON array of file objects and is replaced by the "url"
            // of the first entry. For example, [{"url":"a"},{"url":"b"}] becomes "a". Blank values
            // and empty arrays are left unchanged, a first entry without "url" sets the value to
            // null, and invalid JSON throws out of the method.
            if(FieldTypeEnum.FILE.value.equals(f.getType())){
                String files = f.getValue();
                if(StringUtils.isNotBlank(files)){
                    JSONArray  fileArray= JSONArray.parseArray(files);
                    if(null != fileArray && fileArray.size() > 0){
                        JSONObject fileObject = fileArray.getJSONObject(0);
                        String url = fileObject.getString("url");
                        f.setValue(url);
                    }
                }

            }
        });

        // Entries are keyed by getCustomCode, so two fields with the same custom code make
        // Collectors.toMap throw IllegalStateException. The map has the key-to-field shape that
        // the CheckModifyUtils checks scan.
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));

        return fieldDataMap;

    }
}
