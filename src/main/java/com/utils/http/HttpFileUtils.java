/*
 * Moves files over HTTP: upload sends one file as a multipart POST through Apache HttpClient and
 * returns the response body, uploadDouble repeats that once after a failure, and down streams a
 * URL's content into a file under external storage. Each call opens and releases its own client or
 * connection, so no state is shared between calls. Progress is logged to standard output.
 */
package com.utils.http;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpFileUtils {

	private static void printLog(String string) {
		System.out.println(string);
	}

	/**
	 * @param path
	 *            上传地址
	 * @param file
	 *            要上传的文件
	 * @param key
	 *            表单中文件字段的名称
	 * @param type
	 *            content-type 类型，为 null 时使用 image/pjpeg
	 * @return 服务器返回的内容
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public static String upload(String path, File file, String key,
			String type) throws ClientProtocolException, IOException {
		String res = null;
		// A new client per call, with its connection manager shut down in the finally block, so no
		// connections carry over between uploads.
		HttpClient httpclient = new DefaultHttpClient();// 创建默认的httpClient实例.
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(path);
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		if (type == null) {
			type = "image/pjpeg";
		}
		ContentBody cbFile = new FileBody(file, type);
		// The file is sent as the only part of the form, under the field name given by key.
		mpEntity.addPart(key, cbFile);

		httppost.setEntity(mpEntity);
		printLog("executing request " + httppost.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			printLog(response.getStatusLine() + "");
			if (resEntity != null) {
				// UTF-8 is used only when the response does not declare its own charset; if there
				// is no entity, null is returned.
				String s = EntityUtils.toString(resEntity, "utf-8");
				printLog(s);
				res = s;
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return res;
	}

	public static String uploadDouble(String path, File file, String key,
			String type) {
		String res = null;
		try {
			res = HttpFileUtils.upload(path, file, key, type);
		} catch (Exception e) {
			try {
				res = HttpFileUtils.upload(path, file, key, type);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
			}
		}
		return res;
	}

	/**
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param savePath
	 *            放在SD存储卡的路径
	 * @param fileName
	 *            文件名
	 * @return 文件
	 * @throws IOException
	 */
	public static File down(String urlStr, String savePath, String fileName)
			throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.connect();
		conn.setReadTimeout(10 * 1000);
		InputStream is = conn.getInputStream();

		// The target directory is the external storage root, or savePath resolved beneath it;
		// mkdirs creates missing directories, and an existing file of the same name is
		// overwritten.
		File filePath = Environment.getExternalStorageDirectory();
		if (savePath != null) {
			filePath = new File(filePath, savePath);
		}
		filePath.mkdirs();

		File file = new File(filePath, fileName);
		FileOutputStream fos = new FileOutputStream(file);

		byte[] buf = new byte[1024];
		int numread = 0;
		try {
			// Copies in 1024-byte chunks until read reports end of stream with -1, writing only
			// the bytes actually read.
			while (true) {
				numread = is.read(buf);
				if (-1 == numread) {
					break;
				}
				fos.write(buf, 0, numread);
			}
		} finally {
			// Runs even when the copy fails, so both streams are closed and the connection is
			// released; a close failure is printed rather than thrown.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
		return file;
	}

}
