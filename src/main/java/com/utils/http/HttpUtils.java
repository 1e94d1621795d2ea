/*
 * Sends form-style GET and POST requests with HttpURLConnection. getParam turns a map into an
 * encoded key=value string, which getUrl appends to the URL for submitGet and which submitPost
 * writes as the request body. Each response is read fully into memory and decoded with the
 * platform default charset. submitGetDouble repeats a failed GET once.
 */
package com.utils.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpUtils {

	/**
	 * Joins entries as key=value pairs separated by '&', with values URL-encoded as UTF-8 and keys
	 * appended unencoded; {a="x y", b="1"} gives "a=x+y&b=1" in map iteration order. Returns null
	 * for a null or empty map, and the trailing '&' is cut off.
	 */
	private static String getParam(Map<String, String> param)
			throws UnsupportedEncodingException {
		String str = null;
		if (param != null && param.keySet().size() > 0) {
			StringBuffer sb = new StringBuffer();
			Set<Entry<String, String>> keyset = param.entrySet();
			for (Entry<String, String> temp : keyset) {
				String key = temp.getKey();
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(temp.getValue(), "utf-8"));
				sb.append("&");
			}
			str = sb.toString();
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}

	/**
	 * The "?" and query are added only when getParam returns non-null, so a GET without parameters
	 * uses the URL unchanged.
	 */
	private static String getUrl(String url, Map<String, String> param)
			throws UnsupportedEncodingException {
		String str = getParam(param);
		if (str != null) {
			url = url + "?" + str;
		}
		return url;
	}

	private static void PrintLog(String text) {
		System.out.println(text);
	}

	/**
	 * 提交get方法
	 * 
	 * @param urlString
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public static String submitGet(String urlString, Map<String, String> param)
			throws Exception {

		urlString = getUrl(urlString, param);

		PrintLog(urlString);

		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 基本一般需要分别设置connecttimeout和readonTimeout
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);

		// Opening the input stream performs the request; an HTTP error status surfaces here as an
		// IOException.
		InputStream is = conn.getInputStream();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] b = new byte[4096];
		int readsize = 0;
		while (true) {
			readsize = bis.read(b);
			if (-1 == readsize)
				break;
			bos.write(b, 0, readsize);
		}
		// Decodes with the platform default charset, whatever the server declares.
		String result = new String(bos.toByteArray());
		bos.close();
		bis.close();
		is.close();
		conn.disconnect();
		return result;

	}

	/**
	 * try double ,first:failure try again! double
	 * 
	 * @param urlString
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public static String submitGetDouble(String urlString,
			Map<String, String> param) throws Exception {
		// The first failure is printed and the request is repeated once; if the second attempt
		// fails, its exception propagates to the caller.
		String result = null;
		try {
			result = submitGet(urlString, param);
		} catch (Exception e) {
			e.printStackTrace();
			result = submitGet(urlString, param);
		}
		return result;
	}

	public static String submitPost(String urlString,
			Map<String, String> param) throws IOException {
		// Encoded with the same rules as GET parameters; with a null or empty map an empty body is
		// sent.
		String str = getParam(param);
		URL u = new URL(urlString);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);// 是否允许输出流，默认为false
		con.setDoInput(true);// 是否允许输入流，默认为true
		con.setUseCaches(false); // 是否使用缓存，默认为true
		// 指定请求body类型
		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// The body must be written and the writer closed before getInputStream is called, which
		// then sends the request and reads the response.
		OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(),
				"UTF-8");
		if (str != null) {
			osw.write(str);
		}
		osw.flush();
		osw.close();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int readsize = 0;
		InputStream is = con.getInputStream();
		while (true) {
			readsize = is.read(b, 0, b.length);
			if (-1 == readsize) {
				break;
			}
			bos.write(b, 0, readsize);
		}

		String result = new String(bos.toByteArray());
		bos.close();
		is.close();
		if (con != null) {
			con.disconnect();
		}
		return result;
	}

}
