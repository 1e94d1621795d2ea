/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry serves. It writes a SOAP 1.1
 * envelope around bodyOut and reads a reply's Body into bodyIn (a SOAP Fault becomes a SoapFault).
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** 回复的 Body 内容 */
	public Object bodyIn;
	/** 请求的 Body 内容 */
	public Object bodyOut;

	/** 只写 SOAP 1.1 (VER11) 信封 */
	public SoapEnvelope(int version) {
	}

	/** 整个请求信封 (UTF-8 文本) */
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
				.append("\" xmlns:soap=\"").append(ENV).append("\">");
		sb.append("<soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** 写出 bodyOut */
	protected void writeBody(StringBuilder sb) {
		if (bodyOut != null) {
			// bodyOut is written as its escaped toString text, whereas ksoap2 writes a kdom Node
			// body out as XML elements.
			sb.append(escape(bodyOut.toString(), false));
		}
	}

	/**
	 * 解析回复信封: Body 的第一个元素交给 readBody 放进 bodyIn; soap:Fault 变成 SoapFault
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		bodyIn = null;
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			doc = f.newDocumentBuilder().parse(in);
		} catch (SAXException e) {
			throw new XmlPullParserException("bad SOAP reply: " + e.getMessage(), null, e);
		} catch (ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage(), null, e);
		}
		Element envelope = doc.getDocumentElement();
		if (!isEnv(envelope, "Envelope")) {
			throw new XmlPullParserException("no SOAP Envelope in the reply: <" + envelope.getNodeName() + ">");
		}
		Element body = null;
		for (Element e = firstElement(envelope); e != null; e = nextElement(e)) {
			if (isEnv(e, "Body")) {
				body = e;
				break;
			}
		}
		if (body == null) {
			throw new XmlPullParserException("no SOAP Body in the reply");
		}
		Element content = firstElement(body);
		if (content == null) {
			return;
		}
		if (isEnv(content, "Fault")) {
			// Only faultcode and faultstring are read, and only into the exception message;
			// ksoap2's SoapFault also keeps faultactor and detail as fields.
			bodyIn = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
		} else {
			bodyIn = readBody(content);
		}
	}

	/** Body 中的元素转成 bodyIn 的值 */
	protected Object readBody(Element e) {
		// Gives the element's text content alone, whereas ksoap2's own SoapEnvelope keeps the body
		// as a kdom Node.
		return e.getTextContent();
	}

	private static boolean isEnv(Element e, String localName) {
		return ENV.equals(e.getNamespaceURI()) && localName.equals(e.getLocalName());
	}

	private static String childText(Element parent, String localName) {
		for (Element e = firstElement(parent); e != null; e = nextElement(e)) {
			String name = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
			if (localName.equals(name)) {
				return e.getTextContent();
			}
		}
		return null;
	}

	protected static Element firstElement(Node parent) {
		return element(parent.getFirstChild());
	}

	protected static Element nextElement(Node node) {
		return element(node.getNextSibling());
	}

	/** This node or the first element among its following siblings, or null. */
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** XML 转义; attribute 为 true 时也转义引号 */
	protected static String escape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
