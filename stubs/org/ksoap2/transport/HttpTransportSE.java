/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: call POSTs the envelope over
 * HttpURLConnection (text/xml; charset=utf-8, SOAPAction header, connect and read timeout) and
 * parses the reply into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	/**
	 * @param url
	 *            服务地址
	 * @param timeout
	 *            连接和读取超时 (毫秒)
	 */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送 envelope.bodyOut, 回复放进 envelope.bodyIn (SOAP Fault 为 SoapFault)
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP request failed, HTTP status: " + code);
			}
			try {
				envelope.parse(in);
			} catch (XmlPullParserException e) {
				if (ok) {
					throw e;
				}
				throw new IOException("HTTP request failed, HTTP status: " + code);
			} finally {
				in.close();
			}
			// 出错状态只接受 SOAP Fault 作回复
			if (!ok && !(envelope.bodyIn instanceof SoapFault)) {
				throw new IOException("HTTP request failed, HTTP status: " + code);
			}
		} finally {
			conn.disconnect();
		}
	}
}
