/*
 * Builds, signs and checks XML messages for the Mybank channel, and signs sorted key-value
 * parameters. genReqXml wraps the head and body elements in document/request, reparses the text
 * into a namespace-aware W3C DOM and passes it to signXmlElement. That method inserts an enveloped
 * RSA-SHA256 signature next to the request element and serializes the result. verifySign does the
 * reverse with a Base64 X.509 public key, and extractResult maps a response's response/body part
 * to a typed bean through JSON. A static block initializes the XML Security library when the class
 * loads, before any signature object is built.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.mybank;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp.MybankBaseRespInfo;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.XMLUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class MybankUtils {

    private static final Logger log = LoggerFactory.getLogger(MybankUtils.class);

    /**
     * Charset for the bytes given to partSign's signer and for the serialized signed XML.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * JCA name used only by partSign; XML signing takes its algorithm URI separately.
     */
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    static {
        // The XML Security library must be initialized before XMLSignature or Transforms are
        // created. Doing it here ties it to class loading, so every method in the class can rely
        // on it.
        org.apache.xml.security.Init.init();
    }

    /**
     * 参与加密的字符串按照treeMap中key自然正序排，并拼接为key=value
     * eg key01=value01&key02=value02&key03=value03 使用'&'连接
     *
     * @param treeMap
     * @param privateKey
     * @return
     */
    public static final String partSign (TreeMap<String, String> treeMap, String privateKey) {

        // Rejects a null or empty map and a null or empty key. The key is parsed before any string
        // is built, so a bad key fails with getPrivateKey's RuntimeException rather than the
        // signing error below.
        if (null == treeMap || treeMap.isEmpty()) {
            throw new IllegalArgumentException("treeMap can not be null");
        }

        if (privateKey == null || privateKey.length() < 1) {
            throw new IllegalArgumentException("privateKey can not be null");
        }

        PrivateKey pkey = getPrivateKey(privateKey);

        // TreeMap iterates keys in natural order, so {b=2, a=1} becomes "a=1&b=2". A null value is
        // written as the text null.
        final String str = treeMap.keySet().stream().map(e1 -> e1 + "=" + treeMap.get(e1)).collect(Collectors.joining("&"));

        String source = null;
        try {
            // The whole joined string is URL-encoded before signing, so the separators are signed
            // in escaped form: "a=1&b=2" becomes "a%3D1%26b%3D2".
            source = URLEncoder.encode(str, "UTF-8");

            if (log.isDebugEnabled()) {
                log.debug("参与加密的明文:{}", source);
            }

            Signature signatureChecker = Signature.getInstance(SIGN_ALGORITHM);
            signatureChecker.initSign(pkey);
            signatureChecker.update(source.getBytes(CHARSET));
            final String signature = Base64.encodeBase64String(signatureChecker.sign());
            if (log.isDebugEnabled()) {
                log.debug("生成的最终签名:{}", signature);
            }
            return signature;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions was printed, so this method never
        // returns null.
        throw new BaseException("", "签名失败!");
    }

    /**
     * 组装报文首元素以及加密
     * @param priKey
     * @param head
     * @param body
     * @return
     */
    public static final String genReqXml(final String priKey, Element head, Element body) {
        // 组装报文内容
        Document document = DocumentHelper.createDocument();// 生成Document对象
        // Produces document > request > (head, body). The signer later looks up the first element
        // named request, so this name and nesting decide what gets signed.
        Element rootElement = document.addElement("document");
        Element requestElement = rootElement.addElement("request");
        requestElement.add(head);
        requestElement.add(body);
        // The dom4j tree is serialized and reparsed because the signing code works on a
        // namespace-aware W3C DOM, not on dom4j objects.
        org.w3c.dom.Document doc = parseDocumentByString(document.asXML());
        return signXmlElement(priKey, doc);
    }

    /**
     * @param privateKey
     * @param xmlDocument 被签名的xml
     * @return
     */
    public final static String signXmlElement(final String privateKey, org.w3c.dom.Document xmlDocument) {
        // Key parsing happens outside the try, so a bad key surfaces as getPrivateKey's
        // RuntimeException. Only failures in the signing step are wrapped as BaseException.
        PrivateKey priKey = getPrivateKey(privateKey);
        try {
            // Signs with RSA-SHA256 and appends the Signature element to request's parent, making
            // it the last child of the document root built by genReqXml.
            return signXmlElement(priKey, xmlDocument, "request", XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256, MybankXmlSignAppendMode.AS_BROTHER);
        } catch (Exception e) {
            throw new BaseException("", "网商xml加密失败", e);
        }

    }

    /**
     * Hands the key text to RSA.getPrivateKey. Any failure is printed and turned into an unchecked
     * exception.
     */
    public static PrivateKey getPrivateKey(String privateKey) {
        try {
            PrivateKey pkey = RSA.getPrivateKey(privateKey);
            return pkey;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取私钥失败!");
        }
    }

    /**
     * 验证签名
     *
     * @param xmlContent
     * @return {@code true} 验证签名成功
     * */
    public static boolean verifySign (String xmlContent, String bankRsaPublickey) {
        // Parsing happens before the try, so malformed input or input with a DOCTYPE fails with
        // parseDocumentByString's exception. Inside the try, a missing xmldsig Signature element
        // ends in the same BaseException as any other failure. Only the first Signature element is
        // checked, and false is returned only when the library reports a mismatch.
        org.w3c.dom.Document doc = parseDocumentByString(xmlContent);
        try {
            // 公钥bankRsaPublickey

            PublicKey publicKey = getPublicKey(bankRsaPublickey);

            NodeList signatureNodes = doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
            if (signatureNodes == null || signatureNodes.getLength() < 1)
                throw new Exception("Signature element not found!");
            org.w3c.dom.Element signElement = (org.w3c.dom.Element) signatureNodes.item(0);
            if (signElement == null)
                throw new Exception("Signature element  not found");
            XMLSignature signature = new XMLSignature(signElement, "");
            return signature.checkSignatureValue(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException("", "验证签名失败!");
        }
    }

    /**
     * 解析http结果，转成返回实体
     *
     * @param xml
     * @param clazz
     * @param <T>
     * @return
     */
    @SuppressWarnings("all")
    public static <T> T extractResult(String xml, Class<? extends MybankBaseRespInfo> clazz) {

        // Blank input means the channel call produced nothing, so an error bean is returned
        // instead of an exception. This branch builds the error without clazz, unlike the
        // parse-failure branch below.
        if (StringUtils.isBlank(xml)) {
            return (T) MybankBaseRespInfo.error("", "请求网商通道失败");
        }

        JsonNode jsonNode = null;
        try {
            // The XML is read into a generic JsonNode tree so the body can be rebound to clazz
            // through JSON. If parsing fails, the raw XML text becomes the error message.
            jsonNode = SerializationUtils.readBeanFromXml(xml, JsonNode.class);
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("网商响应结果反序列化异常", e);
            }
            return MybankBaseRespInfo.error("", xml, clazz);
        }
        if (jsonNode != null) {
            // Expects a response child with a body child under it. The body subtree is
            // re-serialized to JSON and bound to clazz, and a missing body ends at the
            // BaseException below.
            JsonNode bodyNode = jsonNode.get("response").get("body");
            if (bodyNode != null) {
                return (T) SerializationUtils.readBeanFromJson(bodyNode.toString(), clazz);
            }
        }

        throw new BaseException("", "获取网商业务结果失败");

    }

    /**
     * 将xmlstr解析成parseDocument
     *
     * @param xmlContent
     * @return
     */
    public static org.w3c.dom.Document parseDocumentByString(String xmlContent) {
        // Namespace awareness is required because verifySign finds the Signature element by its
        // xmldsig namespace.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlContent)));
        } catch (Exception e) {
            // Any parser or I/O failure, including a rejected DOCTYPE, is rethrown as
            // BaseException with the cause kept.
            throw new BaseException("", "解析xml文本异常", e);
        }
    }

    /**
     * 对xml中的elementTagName元素进行签名
     *
     * @param privateKey        私钥
     * @param xmlDocument       xml
     * @param elementTagName    被签名元素的tag name
     * @param algorithm         签名算法名称
     * @param signatureAppendMode 签名元素插入模式，作为被签名节点的孩子还是兄弟
     * @throws Exception
     */
    private final static String signXmlElement(PrivateKey privateKey, org.w3c.dom.Document xmlDocument, String elementTagName, String algorithm, int signatureAppendMode) throws Exception {
        // The signature object is created first so its element can be placed in the tree. It must
        // be inside the document before sign() runs, because the enveloped-signature transform
        // removes that element from the digested content.
        XMLSignature xmlsignature = new XMLSignature(xmlDocument, xmlDocument.getDocumentURI(), algorithm);
        // Lookup is by plain tag name and uses only the first match, such as the request element
        // built by genReqXml.
        NodeList nl = xmlDocument.getElementsByTagName(elementTagName);
        if (nl == null || nl.getLength() - 1 < 0) {
            throw new Exception("Document element with tag name " + elementTagName + " not fount");
        }
        Node head = nl.item(0);
        if (head == null) {
            throw new Exception("Document element with tag name " + elementTagName + " not fount");
        }
        // AS_BROTHER appends to the target's parent, so the Signature becomes the parent's last
        // child rather than sitting right after the target. Any other mode value is rejected.
        if (signatureAppendMode == MybankXmlSignAppendMode.AS_CHILDREN)
            head.appendChild(xmlsignature.getElement());
        else if (signatureAppendMode == MybankXmlSignAppendMode.AS_BROTHER)
            head.getParentNode().appendChild(xmlsignature.getElement());
        else
            throw new IllegalArgumentException("Illegal Append Mode");

        Transforms transforms = new Transforms(xmlDocument);
        transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
        // URI "" references the whole document, so the digest covers everything except the
        // Signature element. The digest algorithm is fixed at SHA-1, while the signature algorithm
        // comes from the caller.
        xmlsignature.addDocument("", transforms, "http://www.w3.org/2000/09/xmldsig#sha1");
        xmlsignature.sign(privateKey);

        // 3584 is only the initial buffer size; the stream grows as needed, and its bytes are
        // decoded as UTF-8.
        try(ByteArrayOutputStream os = new ByteArrayOutputStream(3584)) {
            XMLUtils.outputDOM(xmlDocument, os);
            return os.toString(CHARSET);
        }
    }

    private static PublicKey getPublicKey(String encodePublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // BASE64解码公钥编码
        byte[] publicKeyKeyBytes = java.util.Base64.getMimeDecoder().decode(encodePublicKey);
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
        // so wrapped key text still decodes. The bytes must form an X.509-encoded RSA public key.
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(publicKeyKeyBytes));

        return publicKey;
    }

}
