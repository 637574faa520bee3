// Stand-in for the WeChat Pay server SDK's WXPayUtil: nonces, MD5 signatures and the XML of the pay API.
package com.github.wxpay.sdk;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WXPayUtil {
    private static final String SYMBOLS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getUUIDStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateNonceStr() {
        char[] chars = new char[32];
        for (int i = 0; i < chars.length; i++) chars[i] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));
        return new String(chars);
    }

    /** MD5 of the non-empty fields but "sign", sorted by name as k=v&..., then &key=KEY; upper-case hex. */
    public static String generateSignature(Map<String, String> data, String key) throws Exception {
        // Only MD5 is computed here; the SDK's WXPayUtil also has an overload taking a SignType,
        // which can sign with HMAC-SHA256.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(data).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().trim().isEmpty()) continue;
            sb.append(e.getKey()).append('=').append(e.getValue().trim()).append('&');
        }
        sb.append("key=").append(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static String mapToXml(Map<String, String> data) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("xml");
        doc.appendChild(root);
        for (Map.Entry<String, String> e : data.entrySet()) {
            Element field = doc.createElement(e.getKey());
            field.appendChild(doc.createTextNode(e.getValue() == null ? "" : e.getValue().trim()));
            root.appendChild(field);
        }
        StringWriter writer = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty("omit-xml-declaration", "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }

    public static Map<String, String> xmlToMap(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Map<String, String> data = new HashMap<>();
        NodeList nodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) data.put(node.getNodeName(), node.getTextContent());
        }
        return data;
    }
}
