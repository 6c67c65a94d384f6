/*
 * Marshals a JAXB-annotated object to an XML string whose declaration states the given encoding. A
 * new JAXBContext is created on every call.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * 富友请求对象转xml
 */
public class JaxbUtil {

    /**
     * 按类上的JAXB注解生成xml字符串，声明中的编码为encoding
     */
    public static <T> String toXml(T obj, Class<T> clazz, String encoding) throws JAXBException {
        Marshaller marshaller = JAXBContext.newInstance(clazz).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
        StringWriter writer = new StringWriter();
        // The output goes to a StringWriter, so encoding only labels the declaration.
        marshaller.marshal(obj, writer);
        return writer.toString();
    }
}
