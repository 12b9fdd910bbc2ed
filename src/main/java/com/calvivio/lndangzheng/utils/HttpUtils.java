/*
 * Posts text fields and files as one multipart/form-data request and returns the reply body read
 * as UTF-8. Each field and each file becomes a part opened by the boundary line; file bytes follow
 * their headers in 4 KB chunks, and a closing boundary ends the body. I/O errors propagate to the
 * caller.
 */
package com.calvivio.lndangzheng.utils;

import com.olive.tools.StringUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	/**
	 * This boundary must not occur inside any field value or file content, or the server splits
	 * the body in the wrong place.
	 */
	private static final String BOUNDARY = "----DZFormBoundary7d4a6d158c9";

	/**
	 * multipart/form-data 方式提交字段与文件，返回响应正文
	 */
	public static String postForm(String actionUrl, Map<String, String> params,
			Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(entry.getValue());
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Each file's bytes end with a CRLF before the next boundary line.
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return StringUtility.getString(conn.getInputStream(), "UTF-8");
	}
}
