/*
 * Builds requests for red-packet advertisements. Most methods go through baseRed, which prefixes
 * red/, while the apply list and apply delete calls post to user/ paths directly. Paged calls
 * start from pageParams, and location-aware calls start from locationParams, which adds address,
 * lat and lng to a fresh paged map. Each helper returns a new map, so callers may add their own
 * keys. All methods return the raw response from BaseDataManager.
 */
package com.zenvirix.opendoor.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包广告数据管理类
 * 
 */
public class RedDataManager {

	/**
	 * 最基本红包服务方法
	 */
	private static String baseRed(String method, Map<String, String> params) {
		return BaseDataManager.getResultWithVersion("red/" + method, params);
	}

	/**
	 * 分页参数
	 */
	private static Map<String, String> pageParams(String user_id, int page) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("page", page + "");
		// page is sent as text and page_size is always "30", the same as in PropertyDataManager.
		params.put("page_size", "30");
		return params;
	}

	/**
	 * 带位置的分页参数
	 */
	private static Map<String, String> locationParams(String user_id, String address, String lat, String lng,
			int page) {
		// Location fields go on top of the paged map. Example: user 5 and page 1 give user_id,
		// page 1, page_size 30, address, lat and lng.
		Map<String, String> params = pageParams(user_id, page);
		params.put("address", address);
		params.put("lat", lat);
		params.put("lng", lng);
		return params;
	}

	/**
	 * 红包首页
	 */
	public static String getRedAdvertHome(String user_id, String address, String lat, String lng, int page) {
		return baseRed("redadverthome", locationParams(user_id, address, lat, lng, page));
	}

	/**
	 * 搜索红包列表
	 * 
	 * @param advert_label
	 *            广告标签
	 */
	public static String getRedAdvertList(String key_words, String advert_label, String user_id, String address,
			String lat, String lng, int page) {
		// The search keys are added after the location and paging fields, giving one map with
		// eight keys.
		Map<String, String> params = locationParams(user_id, address, lat, lng, page);
		params.put("key_words", key_words);
		params.put("advert_label", advert_label);
		return baseRed("redadvertlist", params);
	}

	/**
	 * 红包广告标签列表
	 */
	public static String getRedAdvertLabelList() {
		return baseRed("redadvertlabellist", new HashMap<String, String>());
	}

	/**
	 * 红包详情
	 */
	public static String getRedAdvertInfo(String user_id, String red_id) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("red_id", red_id);
		return baseRed("redadvertinfo", params);
	}

	/**
	 * 收藏或取消收藏
	 * 
	 * @param update_type
	 *            0收藏 1取消收藏
	 */
	public static String redCollectUpdate(String user_id, String red_id, String update_type) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("red_id", red_id);
		params.put("update_type", update_type);
		return baseRed("collectupdate", params);
	}

	/**
	 * 回答红包问题
	 */
	public static String addRedQuestionAnswer(String user_id, String red_id, String red_question_id, String answer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("red_id", red_id);
		params.put("red_question_id", red_question_id);
		params.put("answer", answer);
		return baseRed("addquestionanswer", params);
	}

	/**
	 * 预约
	 */
	public static String addRedAppointmentInfo(String user_id, String red_id, String real_name, String tel) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("red_id", red_id);
		params.put("real_name", real_name);
		params.put("tel", tel);
		return baseRed("addappointmentinfo", params);
	}

	/**
	 * 预约列表
	 */
	public static String getRedAppointmentList(String user_id, String red_id, int page) {
		// The appointment and receive lists both page by red_id while still sending the user_id
		// from pageParams.
		Map<String, String> params = pageParams(user_id, page);
		params.put("red_id", red_id);
		return baseRed("appointmentlist", params);
	}

	/**
	 * 领取列表
	 */
	public static String getRedReceiveList(String user_id, String red_id, int page) {
		Map<String, String> params = pageParams(user_id, page);
		params.put("red_id", red_id);
		return baseRed("receivelist", params);
	}

	/**
	 * 收藏的红包列表
	 */
	public static String getRedCollectList(String user_id, int page) {
		return baseRed("collectlist", pageParams(user_id, page));
	}

	/**
	 * 我发布的红包列表
	 */
	public static String getUserRedAdvertList(String user_id, int page) {
		return baseRed("userredadvertlist", pageParams(user_id, page));
	}

	/**
	 * 红包广告申请列表
	 */
	public static String getRedApplyList(String user_id, int page) {
		// Uses the user/ prefix rather than red/, so it bypasses baseRed but reuses the same
		// paging fields.
		return BaseDataManager.getResultWithVersion("user/redadvertapplylist", pageParams(user_id, page));
	}

	/**
	 * 删除红包广告申请
	 */
	public static String delRedApply(String red_advert_apply_id) {
		Map<String, String> params = new HashMap<>();
		params.put("red_advert_apply_id", red_advert_apply_id);
		// Also posted under user/, with only the apply id in the map.
		return BaseDataManager.getResultWithVersion("user/delredadvertapply", params);
	}
}
