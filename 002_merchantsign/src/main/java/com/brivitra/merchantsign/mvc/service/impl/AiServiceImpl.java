/*
 * Fetches an image from a caller-supplied link, sends it for recognition and maps the reply into a
 * PictureDiscernDTO. imageDiscern first runs checkRemoteUrl on the link, downloads the bytes with
 * redirects off, and wraps them as a base64 data URI in a JSON body together with the image type.
 * It posts that body to the configured host and hands the reply's "data" string to analyzeJSON,
 * which reads type-specific keys. Failures of the download, the post or the reply check all
 * surface as BaseException code "100" with the same message.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.api.mvc.service.AiService;
import com.brivitra.merchantsign.api.mvc.service.condition.PictureDiscernCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.PictureDiscernDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.constant.FshowsConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Base64;

/**
 * Exposed as a REST controller, so the AiService methods below can be reached over HTTP as well as
 * called directly.
 */
@Slf4j
@RestController
public class AiServiceImpl implements AiService {

    /**
     * Recognition endpoint from the "ai.url" property; each imageDiscern call posts its JSON body
     * here.
     */
    @Value("${ai.url}") private String host;

    /**
     * Flow: check the URL, download it fully into memory, encode it, post it, check the reply's
     * success flag, then map its data.
     */
    @Override
    public PictureDiscernDTO imageDiscern(@RequestBody PictureDiscernCondition condition) {

        // The whole condition is logged, including the preview link.
        log.info("调用ai识别接口请求参数:{}", JSON.toJSONString(condition));
        try {
            URL url = new URL(condition.getPreviewLink());
            // Runs before any connection is opened, so a link that fails the check causes no
            // request.
            checkRemoteUrl(url);
            URLConnection conn = url.openConnection();
            // Turning off redirects means the download reaches only the host whose addresses were
            // just checked, not one named by a redirect. Non-HTTP connections cannot occur here,
            // since the check allows only http and https.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            InputStream inStream = conn.getInputStream();
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            // available() may be 0 on network streams, which would make read() return 0 forever
            byte[] buffer = new byte[Math.max(inStream.available(), 1024)];
            // Reads until end of stream (-1), so the whole body is held in memory with no size
            // cap.
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inStream.close();
            byte[] streamByte = outSteam.toByteArray();
            // The MIME encoder breaks its output into lines of at most 76 characters, separated by
            // CRLF. Those breaks end up inside the "image" string.
            Base64.Encoder encoder = Base64.getMimeEncoder();

            JSONObject json = new JSONObject();
            // The prefix always says image/png, whatever format the downloaded bytes actually are.
            json.put("image", "data:image/png;base64," + encoder.encodeToString(streamByte));
            // The same type string drives the field mapping in analyzeJSON.
            json.put("imgType", condition.getType());
            String paramsStr = json.toJSONString();

            JSONObject jsonobject = JSONObject.parseObject(HttpUtils.post(host,paramsStr)) ;
            // A null parse result or a false "success" flag both end in the generic recognition
            // error.
            if (jsonobject == null || !jsonobject.getBoolean("success")) {
                throw new BaseException("100", "图片识别错误");
            }
            log.info("调用ai识别接口返回:{}", JSON.toJSONString(jsonobject));
            // The reply's "data" holds a JSON string, which analyzeJSON parses a second time.
            PictureDiscernDTO dto = analyzeJSON(jsonobject.getString("data"), condition.getType());
            return dto;
        } catch (IOException e) {
            log.error(e.getMessage());
            throw new BaseException("100", "图片识别错误");
        }
    }

    @Override
    public void test() {
        System.out.println(FshowsConstant.FSHOWS_API_RUL);
    }

    /**
     * Rejects schemes other than http and https, case-insensitive. Then every address the host
     * resolves to must be outside the any-local, loopback, link-local and site-local ranges. For
     * IPv6 the first byte masked with 0xfe must not equal 0xfc, which covers addresses starting fc
     * or fd. One matching address is enough to reject, e.g. a name resolving to both a public
     * address and 127.0.0.1.
     */
    private static void checkRemoteUrl(URL url) throws IOException {
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new BaseException("100", "图片识别错误");
        }
        for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
            if (address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isSiteLocalAddress()
                    || address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc) {
                throw new BaseException("100", "图片识别错误");
            }
        }
    }


    /**
     * imgType is parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException.
     * Any type other than 1–4 returns an empty DTO. Each key is copied only when present, so
     * absent keys leave DTO fields null.
     */
    private PictureDiscernDTO analyzeJSON(String data, String imgType) {
        PictureDiscernDTO dto = new PictureDiscernDTO();
        JSONObject jsonObject = JSON.parseObject(data);
        int type = Integer.valueOf(imgType);
        switch (type) {
            case 1:
                if (jsonObject.get("idcard_name") != null) {
                    dto.setName(jsonObject.get("idcard_name").toString());
                }
                if (jsonObject.get("idcard_nation") != null) {
                    dto.setEthnic(jsonObject.get("idcard_nation").toString());
                }
                if (jsonObject.get("idcard_address") != null) {
                    dto.setAddress(jsonObject.get("idcard_address").toString());
                }
                if (jsonObject.get("idcard_number") != null) {
                    dto.setIdNumber(jsonObject.get("idcard_number").toString());
                }
                if (jsonObject.get("idcard_sex") != null) {
                    dto.setSex(jsonObject.get("idcard_sex").toString());
                }
                if (jsonObject.get("idcard_birth") != null) {
                    dto.setBirthday(jsonObject.get("idcard_birth").toString());
                }
                break;
            // The validity period is split on "-" and dots in the dates become dashes. For
            // "2015.03.01-2035.03.01" the start is "2015-03-01", the end is "2035-03-01" and the
            // long flag is 0. For "2015.03.01-无固定期限" the long flag is 1 and the end is "". A
            // single part sets only the start. Three or more parts set no dates at all.
            case 2:
                if (jsonObject.get("idback_limited_time") != null) {
                	String time = jsonObject.get("idback_limited_time").toString();
                	String [] timeArray = time.split("-");
                	if(timeArray != null) {
                		if(timeArray.length == 1) {
                            dto.setCertificatesStartTime(timeArray[0].replace(".","-"));
                		}else if(timeArray.length==2) {
                			dto.setCertificatesStartTime(timeArray[0].replace(".","-"));
                			if("无固定期限".equals(timeArray[1])) {
                				dto.setCertificateIsLong((byte)1);
                				dto.setCertificatesEndTime("");
                			}else {
                				dto.setCertificateIsLong((byte)0);
                				dto.setCertificatesEndTime(timeArray[1].replace(".","-"));
                			}
                		}
                	}
                }
                if (jsonObject.get("idback_organization") != null) {
                    dto.setIssuingAuthority(jsonObject.get("idback_organization").toString());
                }
                break;
            case 3:
                if (jsonObject.get("bank_number") != null) {
                    dto.setBankCardNumber(jsonObject.get("bank_number").toString());
                }
                break;
            // The operating period is split on "至" with no dot replacement. "A至B" sets start A and
            // end B. An unlimited second part gives the flag 1 and an empty end. As in case 2, a
            // value that splits into more than two parts sets nothing.
            case 4:
                if (jsonObject.get("operating_period") != null) {
                	String time = jsonObject.get("operating_period").toString();
                	String [] timeArray = time.split("至");
                	if(timeArray != null) {
                		if(timeArray.length == 1) {
                            dto.setBusinessLicenseStartTime(timeArray[0]);
                		}else if(timeArray.length==2) {
                			dto.setBusinessLicenseStartTime(timeArray[0]);
                			if("无固定期限".equals(timeArray[1])) {
                				dto.setBusinessTermIsLong((byte)1);
                				dto.setBusinessLicenseEndTime("");
                			}else {
                				dto.setBusinessTermIsLong((byte)0);
                				dto.setBusinessLicenseEndTime(timeArray[1]);
                			}
                		}
                	}
                }
                if (jsonObject.get("taxpayer_identification_number") != null) {
                    dto.setCompanyTaxNo(jsonObject.get("taxpayer_identification_number").toString());
                }
                if (jsonObject.get("type_of_company") != null) {
                    dto.setCompanyType(jsonObject.get("type_of_company").toString());
                }
                if (jsonObject.get("unified_credit_code") != null) {
                    // String.valueOf here gives the same text as toString, because the null case
                    // is already excluded.
                    dto.setUnifiedCreditCode(String.valueOf(jsonObject.get("unified_credit_code")));
                }
                if (jsonObject.get("company_name") != null) {
                    dto.setCompanyName(jsonObject.get("company_name").toString());
                }
                if (jsonObject.get("registration_time") != null) {
                    dto.setEstablishTime(jsonObject.get("registration_time").toString());
                }
                if (jsonObject.get("registered_address") != null) {
                    dto.setCompanyAddress(jsonObject.get("registered_address").toString());
                }
                if (jsonObject.get("business_scope") != null) {
                    dto.setBusinessScope(jsonObject.get("business_scope").toString());
                }
                if (jsonObject.get("registered_capital") != null) {
                    dto.setRegisteredCapital(jsonObject.get("registered_capital").toString());
                }
                //法人代表
                if (jsonObject.get("legal_representative") != null) {
                    dto.setLegalRepresentative(jsonObject.get("legal_representative").toString());
                }
                //工商注册号
                if (jsonObject.get("business_registration_number") != null) {
                    dto.setBusinessRegistrationNumber(jsonObject.get("business_registration_number").toString());
                }
                //纳税人资格
                if (jsonObject.get("taxpayer_qualification") != null) {
                    dto.setTaxpayerQualification(jsonObject.get("taxpayer_qualification").toString());
                }
                //公司状态
                if (jsonObject.get("company_status") != null) {
                    dto.setCompanyStatus(jsonObject.get("company_status").toString());
                }
                //组织机构代码
                if (jsonObject.get("organization_code") != null) {
                    dto.setOrganizationCode(jsonObject.get("organization_code").toString());
                }
                //所属行业
                if (jsonObject.get("industry") != null) {
                    dto.setIndustry(jsonObject.get("industry").toString());
                }
                //人员规模
                if (jsonObject.get("staff_size") != null) {
                    dto.setStaffSize(jsonObject.get("staff_size").toString());
                }
                //登记机关
                if (jsonObject.get("registration_authority") != null) {
                    dto.setRegistrationAuthority(jsonObject.get("registration_authority").toString());
                }
                //英文名
                if (jsonObject.get("english_name") != null) {
                    dto.setEnglishName(jsonObject.get("english_name").toString());
                }
                //核准日期
                if (jsonObject.get("approval_date") != null) {
                    // The approval date is written into operatingPeriod. The operating_period key
                    // itself was split into the start and end fields above.
                    dto.setOperatingPeriod(jsonObject.get("approval_date").toString());
                }
                //参保人数
                if (jsonObject.get("number_of_participants") != null) {
                    dto.setNumberOfParticipants(jsonObject.get("number_of_participants").toString());
                }
                //实缴资本
                if (jsonObject.get("paid_in_capital") != null) {
                    dto.setPaidInCapital(jsonObject.get("paid_in_capital").toString());
                }
                break;
        }
        // Keys missing from the reply leave the matching DTO fields unset rather than causing an
        // error.
        return dto;
    }

}
