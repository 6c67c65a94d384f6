package com.brivitra.outside.mybank;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the Mybank gateway's signatures (part of the plain Mybank stand-in): checks the
 * ISV's enveloped XML-DSig (RSA-SHA256) and its upload signature with the ISV's public key, and
 * signs the answers with the bank's private key, whose public half the ISV holds. Written on the
 * JDK's own XML-DSig, apart from the library the service signs with.
 */
@Component
public class MybankSignature {

    private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

    private final PublicKey isvPublicKey;
    private final PrivateKey bankPrivateKey;

    public MybankSignature(@Value("${mybank.isvPublicKey}") String isvPublicKey,
                           @Value("${mybank.privateKey}") String bankPrivateKey) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        this.isvPublicKey = rsa.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(isvPublicKey)));
        this.bankPrivateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(bankPrivateKey)));
    }

    /**
     * The XML request, parsed; its signature is checked by {@link #verify(Document)}.
     */
    public Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * True when the document carries an XML signature that the ISV's key verifies.
     */
    public boolean verify(Document doc) throws Exception {
        NodeList signatures = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        if (signatures.getLength() != 1) {
            return false;
        }
        DOMValidateContext context = new DOMValidateContext(isvPublicKey, signatures.item(0));
        // The ISV digests with SHA-1, which the JDK's secure validation refuses.
        context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
    }

    /**
     * Signs the whole document (enveloped, as the last child of the root) and writes it out.
     */
    public String sign(Document doc) throws Exception {
        XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        Reference reference = factory.newReference("", factory.newDigestMethod(DigestMethod.SHA256, null),
                Collections.singletonList(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
        SignedInfo signedInfo = factory.newSignedInfo(
                factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                factory.newSignatureMethod(RSA_SHA256, null), Collections.singletonList(reference));
        DOMSignContext context = new DOMSignContext(bankPrivateKey, doc.getDocumentElement());
        context.setDefaultNamespacePrefix("ds");
        factory.newXMLSignature(signedInfo, null).sign(context);
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /**
     * The upload signature: Base64 of SHA256withRSA over the URL-encoded "k=v&..." of the signed
     * fields in key order.
     */
    public boolean verifyUpload(Map<String, String> signedFields, String signature) throws Exception {
        String text = new TreeMap<>(signedFields).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(isvPublicKey);
        verifier.update(URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }
}
