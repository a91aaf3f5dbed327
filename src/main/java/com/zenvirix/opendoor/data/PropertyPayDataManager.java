/*
 * Wraps the property-fee endpoints: each public method puts its arguments into a new string map
 * and sends it through a private baseCommunity helper, which prefixes the endpoint name with
 * "property/" and hands it to BaseDataManager. The response comes back as a raw String and is not
 * parsed here. No state is kept between calls.
 */
package com.zenvirix.opendoor.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业缴费数据管理类
 * 
 */
public class PropertyPayDataManager {

	/**
	 * 最基本物业缴费服务方法
	 * 
	 * @param method
	 *            接口名
	 * @param params
	 *            要传递的参数
	 * @return 请求结果
	 */
	private static String baseCommunity(String method, Map<String, String> params) {
		// The endpoint name is joined to the prefix, so "payclasslist" is sent as
		// "property/payclasslist".
		return BaseDataManager.getResultWithVersion("property/" + method, params);
	}

	/**
	 * 最基本物业缴费服务方法，带文件操作
	 * 
	 * @param method
	 *            接口名
	 * @param params
	 *            要传递的参数
	 * @return 请求结果
	 */
	private static String baseCommunity(String method, Map<String, String> params, Map<String, String> imageMap) {
		// Same prefix as the plain overload, but imageMap goes to the upload call.
		return BaseDataManager.getUploadFileResultWithVersion("property/" + method, params, imageMap);
	}

	/**
	 * 获取缴费类型
	 */
	public static String getPropertyPayType(String user_id) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		return baseCommunity("payclasslist", params);
	}

	/**
	 * 获取未缴费列表
	 */
	public static String getNoPayList(String residential_id, String pay_class_id, int page, String user_id) {
		Map<String, String> params = new HashMap<>();
		params.put("residential_id", residential_id);
		params.put("pay_class_id", pay_class_id);
		// The int page is turned into its decimal text, so page 3 is sent as "3".
		params.put("page", page + "");
		params.put("user_id", user_id);
		// The page size is fixed at 30 rows, and callers cannot change it.
		params.put("page_size", "30");
		return baseCommunity("nopaylist", params);
	}

	/**
	 * 获取缴费历史列表
	 */
	public static String getPropertyPayHistoryList(String house_num, int page, String user_id) {
		Map<String, String> params = new HashMap<>();
		params.put("house_num", house_num);
		params.put("page", page + "");
		params.put("user_id", user_id);
		params.put("page_size", "30");
		return baseCommunity("payrecordlist", params);
	}

	/**
	 * 获取缴费详情
	 */
	public static String getPropertyPayDetail(String pay_id) {
		Map<String, String> params = new HashMap<>();
		params.put("pay_id", pay_id);
		return baseCommunity("payrecordinfo", params);
	}
}
