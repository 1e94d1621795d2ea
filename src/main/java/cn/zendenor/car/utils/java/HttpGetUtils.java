/*
 * Sends form parameters to a URL by GET or POST over HttpURLConnection and returns the response
 * body as text. Both requests build their parameter string through getParam. submitGet appends
 * that string to the URL via getUrl, while submitPost writes it as a form-urlencoded body. Each
 * call opens its own connection and disconnects it when done.
 */
package cn.zendenor.car.utils.java;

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
import java.util.Set;

public class HttpGetUtils {
	private static String getParam(Map<String, String> map) throws UnsupportedEncodingException{
		String param = null;
		// A null or empty map yields null, so getUrl adds no '?' and submitPost sends an empty
		// body.
		if (map != null && map.keySet().size() > 0) {
			StringBuffer sb = new StringBuffer();
			Set<Map.Entry<String, String>> keyset = map.entrySet();

			for (Map.Entry<String, String> entry : keyset) {
				sb.append(entry.getKey());
				sb.append("=");
				// Only values are UTF-8 percent-encoded; keys go in as given, and pairs follow the
				// map's iteration order, e.g. {q="a b"} gives q=a+b.
				sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				sb.append("&");
			}
			
			param = sb.toString();
			// Drops the trailing '&' left by the last pair.
			param = param.substring(0, param.length() - 1);
		}
		return param;
	}

	private static String getUrl(String url, Map<String, String> map) throws UnsupportedEncodingException {
		String param = getParam(map);
		if (param != null) {
			url += ("?" + param);
		}
		return url;
	}
	
	public static String submitGet(String url, Map<String, String> map) throws Exception {
		String urlWithQuery = getUrl(url, map);
		// The query is left out of the log: it may hold a password.
		System.out.println("url:" + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(urlWithQuery).openConnection();
		// Connecting and reading each time out after 10 seconds.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// The connection is released in finally, also when connecting or reading fails.
		try {
			// Throws IOException for an error status of 400 or above, so error bodies are not read
			// here.
			InputStream is = conn.getInputStream();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] b = new byte[4096];
			while (true) {
				int readsize = bis.read(b);
				if (-1 == readsize) {
					break;
				}
				bos.write(b, 0, readsize);
			}
			// Decoded with the platform default charset, not with a charset taken from the
			// response headers.
			String result = new String(bos.toByteArray());
			bos.close();
			bis.close();
			is.close();
			return result;
		} finally {
			conn.disconnect();
		}
	}

	public static String submitPost(String url, Map<String, String> params) throws IOException {
		String param = getParam(params);
		URL u = new URL(url);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setDoInput(true);
		con.setUseCaches(false);
		// No timeouts are set here, so the connection's defaults apply.
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		// As in submitGet, the connection is released in finally.
		try {
			OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
			if (param != null)
				osw.write(param);
			osw.flush();
			osw.close();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int readsize = 0;
			InputStream is = con.getInputStream();

			while (true) {
				readsize = is.read(b, 0, b.length);
				if (-1 == readsize)
					break;
				bos.write(b, 0, readsize);
			}
			String result = new String(bos.toByteArray());
			bos.close();
			is.close();
			return result;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
