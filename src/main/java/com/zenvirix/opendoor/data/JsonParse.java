/*
 * Reads fields from a server response string with org.json, turning failures into fallback values
 * instead of exceptions.
 */
package com.zenvirix.opendoor.data;

import org.json.JSONObject;

/**
 * 解析服务器返回的json：{"code":100,"msg":"..","result":..}
 */
public class JsonParse {

	/**
	 * 获取返回码，数据为空或无法解析时返回-1
	 */
	public static int getResponceCode(String json) {
		try {
			// getInt throws when code is missing or not numeric, and a null string fails in the
			// constructor, so both cases end at -1.
			return new JSONObject(json).getInt("code");
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取第一层的某个字段，没有时返回""
	 */
	public static String getParamInfo(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取result对象中的某个字段，没有时返回""
	 */
	public static String getResult(String json, String resultKey, String key) {
		try {
			return new JSONObject(json).getJSONObject(resultKey).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
