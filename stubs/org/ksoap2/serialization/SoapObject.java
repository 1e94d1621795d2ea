/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: an element with a namespace, a name
 * and ordered properties (name, value). In a reply a text element's value is its text (a String),
 * an element with child elements is a nested SoapObject, and xsi:nil is null.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	/** 第 index 个属性的值; 文本元素为其文本 */
	public Object getProperty(int index) {
		return propertyValues.get(index);
	}
}
