/*
 * Sends blocking HTTP requests and returns the response body as UTF-8 text. The public methods all
 * go through request, which picks the request shape from its arguments: no params means a GET,
 * params alone a URL-encoded form, and params with files a multipart body. HHDownLoadHelper also
 * uses copy for streaming.
 */
package com.albetia.hhbaseutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具类，请求失败时返回null
 */
public class HHWebDataUtils {
	/**
	 * Separates the multipart parts. The same value goes into the Content-Type header and into
	 * every part line, so both stay in step.
	 */
	private static final String BOUNDARY = "----HHWebDataBoundary7d4a6d158c9";

	public static String sendGetRequest(String url) {
		return request(url, null, null);
	}

	/**
	 * 以表单形式提交参数
	 */
	public static String sendPostRequest(String url, Map<String, String> params) {
		return request(url, params, null);
	}

	/**
	 * 以multipart形式提交参数和文件
	 * 
	 * @param fileMap
	 *            字段名-本地文件路径
	 */
	public static String sendPostFileRequest(String url, Map<String, String> params, Map<String, String> fileMap) {
		return request(url, params, fileMap);
	}

	private static String request(String url, Map<String, String> params, Map<String, String> fileMap) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// When params is null nothing is written, files included, so the request carries no
			// body.
			if (params != null) {
				// Enabling output makes HttpURLConnection send a POST instead of the default GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", fileMap == null ? "application/x-www-form-urlencoded; charset=UTF-8"
						: "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				if (fileMap == null) {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Pairs are joined with & and URL-encoded, so {a=1, b=x y} gives
						// a=1&b=x+y, in the map's iteration order.
						body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(value(entry), "UTF-8"));
					}
					out.write(body.toString().getBytes("UTF-8"));
				} else {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Each text part is the boundary line, a Content-Disposition header naming
						// the field, a blank line, then the value followed by CRLF.
						write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n" + value(entry) + "\r\n");
					}
					for (Map.Entry<String, String> entry : fileMap.entrySet()) {
						File file = new File(entry.getValue());
						write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						try (InputStream in = new FileInputStream(file)) {
							copy(in, out);
						}
						write(out, "\r\n");
					}
					// The closing delimiter is the boundary followed by two dashes, and it ends
					// the body after all fields and files.
					write(out, "--" + BOUNDARY + "--\r\n");
				}
				out.close();
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			// For error statuses getInputStream throws IOException, so those responses also give
			// null.
			InputStream in = conn.getInputStream();
			copy(in, result);
			in.close();
			return result.toString("UTF-8");
		} catch (IOException e) {
			HHLog.i("HHWebDataUtils", url + "==" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String value(Map.Entry<String, String> entry) {
		// A null map value is sent as empty text rather than as the word null.
		return entry.getValue() == null ? "" : entry.getValue();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/**
	 * 把in的内容全部写到out，不关闭流
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
