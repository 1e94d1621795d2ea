package cn.zendenor.car.soap;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceSoapToolUtils {
	/**
	 * WebService调用 SOAP1.1
	 * 
	 * @param SERVICE_URL
	 * @param SERVICE_NS_Acttion
	 * @param methodname
	 * @param para
	 * @param timeOut
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws OutOfMemoryError
	 */
	protected static SoapObject parseSoapV11(String SERVICE_URL, String SERVICE_NS_Acttion, String methodname, Map<String, Object> para, int timeOut)
			throws IOException, XmlPullParserException, SocketTimeoutException, OutOfMemoryError {
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL, timeOut); // WebService 地址
		SoapSerializationEnvelope se = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject so = new SoapObject(SERVICE_NS_Acttion, methodname);// 命名空间和调用的方法名
		if (para != null) {
			for (String key : para.keySet()) {
				so.addProperty(key, para.get(key));
			}
		}
		
		se.bodyOut = so;// 请求体
		se.dotNet = true;
		ht.call((SERVICE_NS_Acttion + methodname), se);// 第一个参数是 SOAPAction，即命名空间+调用的方法名
		if (se.getResponse() != null) {
			SoapObject result = (SoapObject) se.bodyIn; // 返回的结果
			return result;
		}
		return null;

	}

	/**
	 * soap.getProperty(0)
	 * 
	 * @param SERVICE_URL
	 * @param SERVICE_NS_Acttion
	 * @param methodname
	 * @param para
	 * @param timeOut
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws OutOfMemoryError
	 */
	protected static String parseSoapV11ToString(String SERVICE_URL, String SERVICE_NS_Acttion, String methodname, Map<String, Object> para, int timeOut)
			throws IOException, XmlPullParserException, SocketTimeoutException, OutOfMemoryError {
		SoapObject result = parseSoapV11(SERVICE_URL, SERVICE_NS_Acttion, methodname, para, timeOut);
		return result != null ? result.getProperty(0).toString() : "";
	}

}
