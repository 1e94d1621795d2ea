/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject
 * bodyOut as the method element (with dotNet, in the default namespace as .NET services expect;
 * otherwise with a prefix) holding one child element per property, and reads the reply's method
 * element back into a SoapObject.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET 风格: 方法元素用默认命名空间 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * 回复的第一个属性 (如 &lt;方法Result&gt; 的文本); 没有属性时为 null
	 * 
	 * @throws SoapFault
	 *             回复是 SOAP Fault
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject so = (SoapObject) bodyIn;
			return so.propertyValues.isEmpty() ? null : so.getProperty(0);
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(sb);
			return;
		}
		SoapObject so = (SoapObject) bodyOut;
		// 名称按原样写出
		String tag = dotNet ? so.name : "n0:" + so.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(so.namespace, true)).append("\">");
		for (int i = 0; i < so.propertyNames.size(); i++) {
			String pn = so.propertyNames.get(i);
			Object value = so.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(pn).append(" xsi:nil=\"true\" />");
			} else {
				sb.append('<').append(pn).append('>').append(escape(value.toString(), false)).append("</").append(pn).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected Object readBody(Element e) {
		return readElement(e);
	}

	private static Object readElement(Element e) {
		Element child = firstElement(e);
		if (child == null) {
			if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
				return null;
			}
			return e.getTextContent();
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), localName(e));
		for (; child != null; child = nextElement(child)) {
			so.addProperty(localName(child), readElement(child));
		}
		return so;
	}

	private static String localName(Element e) {
		return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
	}
}
