/*
 * Builds property-service requests. Every public method fills a string map and reaches the server
 * through one of the two baseProperty overloads, which prefix the method name with property/ and
 * choose either a plain form post or a file upload. Shared helpers supply the paging fields and
 * single-id maps; each returns a fresh mutable map so callers can add keys. Image requests either
 * attach ID card paths directly or compress gallery images first.
 */
package com.zenvirix.opendoor.data;

import android.text.TextUtils;

import com.zenvirix.opendoor.model.topic.TopicGalleryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业数据管理类
 * 
 */
public class PropertyDataManager {

	/**
	 * 最基本物业服务方法
	 */
	private static String baseProperty(String method, Map<String, String> params) {
		// Example: the method noticelist becomes the path property/noticelist, which
		// BaseDataManager appends to the server address.
		return BaseDataManager.getResultWithVersion("property/" + method, params);
	}

	/**
	 * 最基本物业服务方法，带文件操作
	 */
	private static String baseProperty(String method, Map<String, String> params, Map<String, String> imageMap) {
		return BaseDataManager.getUploadFileResultWithVersion("property/" + method, params, imageMap);
	}

	/**
	 * 分页参数
	 */
	private static Map<String, String> pageParams(String user_id, int page) {
		// page is turned into text by concatenation, so page 2 sends "2"; page_size is fixed at 30
		// for every paged call built from this map.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", user_id);
		params.put("page", page + "");
		params.put("page_size", "30");
		return params;
	}

	/**
	 * 用户的分页列表
	 */
	private static String getUserPageList(String method, String user_id, int page) {
		return baseProperty(method, pageParams(user_id, page));
	}

	/**
	 * 按id操作一条记录
	 */
	private static String baseById(String method, String key, String id) {
		// The map holds just this one key, so these calls send no user_id unless key is user_id
		// itself.
		Map<String, String> params = new HashMap<>();
		params.put(key, id);
		return baseProperty(method, params);
	}

	/**
	 * 获取公告列表
	 */
	public static String getNoticeList(String user_id, int page) {
		return getUserPageList("noticelist", user_id, page);
	}

	/**
	 * 获取最新公告
	 */
	public static String getNoticeTopList(String user_id) {
		return baseById("noticetoplist", "user_id", user_id);
	}

	/**
	 * 获取公告详情
	 */
	public static String getNoticeDetail(String notice_id, String user_id) {
		Map<String, String> params = new HashMap<>();
		params.put("notice_id", notice_id);
		params.put("user_id", user_id);
		return baseProperty("noticeinfo", params);
	}

	/**
	 * 获取开门记录
	 */
	public static String getOpenDoorHistoryList(String user_id, int page) {
		return getUserPageList("opendoorrecordlist", user_id, page);
	}

	/**
	 * 删除开门记录
	 */
	public static String delOpenDoorHistory(String record_id) {
		return baseById("delopendoorrecord", "record_id", record_id);
	}

	/**
	 * 获取我的房产列表
	 */
	public static String getPropertyList(String user_id) {
		// This one-argument overload lists the user's own properties; the four-argument overload
		// below searches residential areas.
		return baseById("userpropertylist", "user_id", user_id);
	}

	/**
	 * 搜索小区列表
	 */
	public static String getPropertyList(String key_words, String lng, String lat, int page) {
		// The search builds its own map because pageParams would add user_id, which this call does
		// not send; page_size matches the other paged calls.
		Map<String, String> params = new HashMap<>();
		params.put("key_words", key_words);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("page", page + "");
		params.put("page_size", "30");
		return baseProperty("residentiallist", params);
	}

	/**
	 * 删除房产认证
	 */
	public static String delPropertyCert(String property_cert_id) {
		return baseById("delpropertycert", "property_cert_id", property_cert_id);
	}

	/**
	 * 获取房产认证详情
	 */
	public static String getPropertyInfo(String property_cert_id) {
		return baseById("propertycertinfo", "property_cert_id", property_cert_id);
	}

	/**
	 * 添加或修改房产认证
	 * 
	 * @param property_cert_id
	 *            新增时为0
	 * @param face
	 *            身份证正面图片路径
	 * @param back
	 *            身份证背面图片路径
	 */
	public static String addPropertyInfo(String property_cert_id, String residential_id, String owner_name,
			String telphone, String house_num, String idcard_no, String address, String user_id, String face,
			String back) {
		Map<String, String> params = new HashMap<>();
		params.put("property_cert_id", property_cert_id);
		params.put("residential_id", residential_id);
		params.put("owner_name", owner_name);
		params.put("telphone", telphone);
		params.put("house_num", house_num);
		params.put("idcard_no", idcard_no);
		params.put("address", address);
		params.put("user_id", user_id);
		// Each ID card image is attached only if its path is non-empty, and these paths are
		// uploaded as given, without compressImage.
		Map<String, String> fileMap = new HashMap<>();
		if (!TextUtils.isEmpty(face)) {
			fileMap.put("idcard_img", face);
		}
		if (!TextUtils.isEmpty(back)) {
			fileMap.put("idcard_back_img", back);
		}
		// Example: with only face set, fileMap holds idcard_img and the upload is used; with
		// neither set, the plain post is used.
		return fileMap.isEmpty() ? baseProperty("addpropertycertinfo", params)
				: baseProperty("addpropertycertinfo", params, fileMap);
	}

	/**
	 * 获取物业电话列表
	 */
	public static String getPropertyPhoneList(String user_id, int page) {
		return getUserPageList("phonelist", user_id, page);
	}

	/**
	 * 获取报修列表
	 */
	public static String getPropertyRepairList(String user_id, int page) {
		return getUserPageList("repairlist", user_id, page);
	}

	/**
	 * 删除报修
	 */
	public static String delRepairInfo(String repair_id) {
		return baseById("delrepair", "repair_id", repair_id);
	}

	/**
	 * 获取报修类型列表
	 */
	public static String getPropertyRepairTypeList() {
		return baseProperty("repairclasslist", new HashMap<String, String>());
	}

	/**
	 * 添加报修，图片列表中"add"占位项不上传
	 */
	public static String addPropertyRepairInfo(String residential_id, String owner_name, String telphone,
			String hope_time, String repair_class_id, String address, String repair_desc, String user_id,
			List<TopicGalleryModel> imgList) {
		Map<String, String> params = new HashMap<>();
		params.put("residential_id", residential_id);
		params.put("owner_name", owner_name);
		params.put("telphone", telphone);
		params.put("hope_time", hope_time);
		params.put("repair_class_id", repair_class_id);
		params.put("address", address);
		params.put("repair_desc", repair_desc);
		params.put("user_id", user_id);
		Map<String, String> imageMap = new HashMap<>();
		// Keys are list indexes, so skipped add entries leave gaps: [add, a] sends only key 1.
		// Each real image goes through compressImage first.
		for (int i = 0; i < imgList.size(); i++) {
			if (!"add".equals(imgList.get(i).getBigImage())) {
				imageMap.put(i + "", BaseDataManager.compressImage(imgList.get(i).getBigImage()));
			}
		}
		// The upload overload is used even when every entry is a placeholder and imageMap is
		// empty.
		return baseProperty("addrepairinfo", params, imageMap);
	}

	/**
	 * 获取家人列表
	 * 
	 * @param is_del
	 *            0当前家人 1已删除的家人
	 */
	public static String getMyFamilyList(String is_del, String user_id, int page) {
		// Starts from the paged map and adds is_del; this works because pageParams returns a new
		// map on each call.
		Map<String, String> params = pageParams(user_id, page);
		params.put("is_del", is_del);
		return baseProperty("familylist", params);
	}

	/**
	 * 删除家人
	 */
	public static String delFamilyInfo(String family_id) {
		return baseById("delfamily", "family_id", family_id);
	}

	/**
	 * 邀请家人
	 */
	public static String inviteFamily(String family_name, String telphone, String user_id) {
		Map<String, String> params = new HashMap<>();
		params.put("family_name", family_name);
		params.put("telphone", telphone);
		params.put("user_id", user_id);
		return baseProperty("invitefamily", params);
	}
}
