/*
 * Exercises the service's shared HTTP endpoints end to end against a server on a random port. The
 * endpoints covered are file upload and copying from a URL, the region, MCC, fee and bank option
 * lists read from the quick-sign form template, bank names by card prefix, branch search, agent
 * names by merchant number, and picture recognition from a link. Each test posts JSON or multipart
 * bodies through the injected TestRestTemplate and checks either the typed answer or the
 * errMessage of an error map. The agent test seeds and removes its own rows through JDBC, and the
 * recognition test builds PNGs carrying a text chunk and links that point at a non-private address
 * of this machine.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchantsign.FormTemplateImport;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.mvc.service.dto.BankDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.BankInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.BankNameDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.FeeDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.FileUploadDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MccDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PictureDiscernDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.RegionDTO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * File upload, option lists, bank lookups, agent names and OCR.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CommonJobsTest extends ServiceTestSupport {

    /**
     * Bound to the random port, so every relative path posted below resolves against this running
     * server.
     */
    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApplicationContext context;

    /**
     * Used only by the agent test, to seed and delete its agent and merchant rows directly.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Before
    public void importQuickSign() {
        // Runs before every test; the option-list and bank-value assertions below depend on what
        // this template defines.
        FormTemplateImport.ensure(context, FormTemplateImport.QUICK_SIGN);
    }

    @Test
    public void uploadedFileIsReadableAtItsUrl() {
        // The upload answers with a URL whose body must equal the sent bytes exactly; upload-path
        // then copies the file behind that URL into a new upload for another random merchant
        // number, and that copy must return the same bytes again.
        byte[] picture = png("idcard_name", "张三");
        FileUploadDTO uploaded = upload(picture);
        assertEquals("IMG", uploaded.getFileTypeEnum().name());
        assertArrayEquals(picture, rest.getForObject(uploaded.getUrl(), byte[].class));

        Map<String, Object> command = new HashMap<>();
        command.put("url", uploaded.getUrl());
        command.put("payChannelEnum", "QUICK_MERCHANT_SIGN");
        command.put("outMerchantNO", "t" + UUID.randomUUID());
        command.put("customCode", "AutoIdCardFront");
        FileUploadDTO copy = rest.postForObject("/ms/common/file/upload-path", command, FileUploadDTO.class);
        assertArrayEquals(picture, rest.getForObject(copy.getUrl(), byte[].class));
    }

    @Test
    public void optionListsComeFromTheQuickSignTemplate() {
        // The lists are nested: the first region holds its cities, whose first entry holds its
        // districts, and the third MCC level is a leaf with null children.
        RegionDTO beijing = rest.postForObject("/ms/common/region/get", quickSign(), RegionDTO[].class)[0];
        assertEquals("北京市", beijing.getName());
        assertEquals("东城区", beijing.getChildren().get(0).getChildren().get(0).getName());
        MccDTO food = rest.postForObject("/ms/common/mcc/get", quickSign(), MccDTO[].class)[0];
        MccDTO fastFood = food.getChildren().get(0).getChildren().get(0);
        assertEquals("5814", fastFood.getCode());
        assertNull(fastFood.getChildren());
        FeeDTO fee = rest.postForObject("/ms/common/fee/get", quickSign(), FeeDTO.class);
        // Fee lists are compared through their toString, so both the order and the formatting of
        // the rates count.
        assertEquals("[0.38, 0.60]", fee.getWx().toString());
        assertEquals("[0.60]", fee.getUnionpay2().toString());
        BankDTO[] banks = rest.postForObject("/ms/common/bankList/get", quickSign(), BankDTO[].class);
        assertEquals("[ICBC, CCB, ABC]", Arrays.stream(banks).map(BankDTO::getValue)
                .collect(Collectors.toList()).toString());
        Map<String, Object> helipay = new HashMap<>();
        helipay.put("payChannel", "HELIPAY");
        // Only QUICK_MERCHANT_SIGN is answered here; another channel gets an error map whose
        // errMessage is checked.
        assertEquals("暂不支持其他通道查询", rest.postForObject("/ms/common/region/get", helipay, Map.class).get("errMessage"));
    }

    @Test
    public void bankNameFollowsTheLongestKnownCardPrefix() {
        // Without a channel only the bank name is looked up; a number matching no known prefix
        // yields an empty name, not an error.
        assertEquals("中国工商银行", bankName("6222021234567890"));
        assertEquals("", bankName("9999999999"));
        Map<String, Object> condition = new HashMap<>();
        // with a channel, its value of the bank's quick-sign option
        condition.put("cardNumber", "6217001234567890");
        condition.put("payChannelEnum", "FSHOWSPAY");
        assertEquals("CCB", rest.postForObject("/ms/common/bank/get", condition, BankNameDTO.class).getValue());
        // Two digits fall below the three-digit minimum, so an error map comes back instead of a
        // BankNameDTO.
        condition.put("cardNumber", "62");
        assertEquals("卡号太短，至少要三位", rest.postForObject("/ms/common/bank/get", condition, Map.class).get("errMessage"));
    }

    @Test
    public void bankBranchesAreFoundByUnionLineNumberOrName() {
        // query-bank-info is served by MerchantSignServiceImpl, which joins the build with the onboarding flow
        // digits are the start of a union line number, anything else a part of the name
        String byNumber = bankNames("1021");
        // The four-digit number prefix keeps the Beijing branch and excludes the Hangzhou one,
        // while a text fragment matches that branch by name.
        assertTrue(byNumber.contains("中国工商银行股份有限公司北京市分行营业部"));
        assertFalse(byNumber.contains("中国工商银行股份有限公司杭州西湖支行"));
        assertTrue(bankNames("杭州西湖").contains("中国工商银行股份有限公司杭州西湖支行"));
        Map<String, Object> condition = new HashMap<>();
        // A three-character condition is refused as too short.
        condition.put("bankInfo", "102");
        assertEquals("输入查询条件过短！", rest.postForObject("/ms/sign/query-bank-info", condition, Map.class).get("errMessage"));
    }

    @Test
    public void agentNamesFollowTheMerchantNumbers() {
        // A random merchant number and an agent name derived from it keep these rows apart from
        // other data; the merchant row takes the agent's generated id through the subselect.
        String merchantNo = "t" + UUID.randomUUID();
        String agentName = "代理商" + merchantNo;
        jdbcTemplate.update("INSERT INTO agent (name) VALUES (?)", agentName);
        jdbcTemplate.update("INSERT INTO merchant (flag_id, agent_id) SELECT ?, id FROM agent WHERE name = ?",
                merchantNo, agentName);
        try {
            Map<String, Object> condition = new HashMap<>();
            condition.put("merchantNoString", merchantNo + ",unknown");
            // Names come back comma-joined in request order with a trailing comma, and an unknown
            // number gets the not-found text in its place, so "X,unknown" gives the agent of X,
            // then 不存在, then a final comma.
            assertEquals(agentName + ",不存在,",
                    rest.postForObject("/ms/common/private/get-agent-info", condition, String.class));
        } finally {
            // Runs even when the assertion fails, removing the merchant row before its agent.
            jdbcTemplate.update("DELETE FROM merchant WHERE flag_id = ?", merchantNo);
            jdbcTemplate.update("DELETE FROM agent WHERE name = ?", agentName);
        }
    }

    @Test
    public void pictureIsRecognisedFromItsLink() throws IOException {
        // AiServiceImpl joins the build with the Fshows constants it prints in /ms/ai/test
        URI stored = URI.create(upload(png("idcard_name", "张三")).getUrl());
        // the code refuses links to this host's loopback and private network, so the link names its other address
        String address = ownAddress();
        // The rewritten link keeps the server's port and the stored path, prefixed with
        // /merchant-sign, and swaps only the host.
        String link = "http://" + address + ":" + stored.getPort() + "/merchant-sign" + stored.getPath();
        // The rewritten link yields the text chunk's value as the name, while the stored link
        // itself, on a loopback host, gets the recognition error.
        assertEquals("张三", recognise(link).get("name"));
        assertEquals("图片识别错误", recognise(stored.toString()).get("errMessage"));
        // a host that takes the connection and never answers is given up on
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName(address))) {
            // Port 0 picks a free port and the socket never accepts, so the connection is queued
            // by the backlog of one but no answer comes; the service gives up with the same error,
            // and try-with-resources closes the socket afterwards.
            assertEquals("图片识别错误", recognise("http://" + address + ":" + silent.getLocalPort() + "/idcard.png").get("errMessage"));
        }
    }

    /**
     * Posts a type 1 recognition request for the link and returns the raw answer map, holding
     * either the recognised fields or an errMessage.
     */
    private Map<?, ?> recognise(String link) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("type", "1");
        condition.put("previewLink", link);
        // this client waits 30 s for the answer, longer than the service waits for the picture
        SimpleClientHttpRequestFactory patient = new SimpleClientHttpRequestFactory();
        patient.setReadTimeout(30000);
        // A plain RestTemplate carries the longer timeout, so the relative path is first expanded
        // to an absolute URL through the TestRestTemplate's handler, which knows the random port.
        return new RestTemplate(patient).postForObject(rest.getRestTemplate().getUriTemplateHandler().expand("/ms/ai/detection"), condition, Map.class);
    }

    /**
     * Uploads the bytes as an image for a new random merchant number, with the quick-sign channel
     * and the ID card front code.
     */
    private FileUploadDTO upload(byte[] picture) {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        parts.add("file", new ByteArrayResource(picture) {
            @Override
            public String getFilename() {
                // ByteArrayResource has no filename of its own; returning one makes the multipart
                // writer send the part as a file.
                return "idcard.png";
            }
        });
        parts.add("payChannelEnum", "QUICK_MERCHANT_SIGN");
        parts.add("outMerchantNO", "t" + UUID.randomUUID());
        parts.add("customCode", "AutoIdCardFront");
        parts.add("fileTypeEnum", "IMG");
        return rest.postForObject("/ms/common/file/upload", parts, FileUploadDTO.class);
    }

    /**
     * Joins the branch names of a query-bank-info answer into one string so that tests can check
     * containment.
     */
    private String bankNames(String bankInfo) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("bankInfo", bankInfo);
        BankInfoDTO[] banks = rest.postForObject("/ms/sign/query-bank-info", condition, BankInfoDTO[].class);
        return Arrays.stream(banks).map(BankInfoDTO::getBankName).collect(Collectors.toList()).toString();
    }

    private String bankName(String cardNumber) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("cardNumber", cardNumber);
        return rest.postForObject("/ms/common/bank/get", condition, BankNameDTO.class).getBankName();
    }

    /**
     * Request body naming the quick-sign channel, shared by the option-list calls.
     */
    private static Map<String, Object> quickSign() {
        Map<String, Object> condition = new HashMap<>();
        condition.put("payChannel", "QUICK_MERCHANT_SIGN");
        return condition;
    }

    private static String ownAddress() throws SocketException {
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                // Returns the first IPv4 address, in interface order, that is neither loopback,
                // link-local (169.254/16) nor site-local (10/8, 172.16/12, 192.168/16); on a host
                // with only such addresses the test stops with the exception below.
                if (address instanceof Inet4Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()
                        && !address.isSiteLocalAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        throw new IllegalStateException("no address outside loopback and the private ranges");
    }

    /**
     * A 1x1 PNG carrying one text chunk: what the OCR stand-in reads back as the recognised field.
     */
    private static byte[] png(String key, String value) {
        try {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            // A 1x1 grayscale image gives a minimal valid PNG whose first chunk has a fixed size.
            ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY), "png", plain);
            byte[] image = plain.toByteArray();
            byte[] type = "tEXt".getBytes(StandardCharsets.US_ASCII);
            // Keyword and text are joined by a NUL byte as the chunk data; for "idcard_name" and a
            // two-character Chinese value that is 11 + 1 + 6 = 18 bytes in UTF-8.
            byte[] text = (key + "\0" + value).getBytes(StandardCharsets.UTF_8);
            // The CRC covers the chunk type and data but not the length, as the PNG format
            // requires.
            CRC32 crc = new CRC32();
            crc.update(type);
            crc.update(text);
            // Length, type and CRC take four bytes each, hence the 12 extra: the 18-byte example
            // makes a 30-byte chunk.
            ByteBuffer chunk = ByteBuffer.allocate(12 + text.length);
            chunk.putInt(text.length).put(type).put(text).putInt((int) crc.getValue());
            // signature (8 bytes) and IHDR chunk (25 bytes) first, then the text chunk
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(image, 0, 33);
            out.write(chunk.array());
            // Everything after the header chunk, image data included, follows the inserted chunk
            // unchanged.
            out.write(image, 33, image.length - 33);
            return out.toByteArray();
        } catch (IOException e) {
            // The checked IOException of ImageIO and the stream writes is rethrown unchecked, so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
