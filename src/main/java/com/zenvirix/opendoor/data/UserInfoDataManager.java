/*
 * Sends user-account requests and returns each raw response String. These cover profile reads and
 * edits, third-party login, avatar and ID uploads, and merchant and advert applications, plus a
 * few system and home calls. Plain requests go to BaseDataManager.getResultWithVersion and uploads
 * to getUploadFileResultWithVersion. Some methods pass a full endpoint path; others go through the
 * private baseUser helpers, which add the "user/" prefix. Each call builds its own maps, so calls
 * share no state.
 */
package com.zenvirix.opendoor.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口类
 * 
 */
public class UserInfoDataManager {
	/**
	 * 获取用户信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getUserInfo(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("user/userinfo", params);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param user_id
	 *            用户id
	 * @param modify_type
	 *            修改类型
	 * @param modify_key
	 *            修改关键字
	 * @return
	 */
	public static String updateUserInfo(String user_id, String modify_type, String modify_key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("modify_type", modify_type);
		params.put("modify_key", modify_key);
		// Both modify values are passed through unchanged, so their meaning is set by the server
		// endpoint.
		return BaseDataManager.getResultWithVersion("user/singleedituserinfo", params);
	}

	/**
	 * 获取用户中心信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getUserCenter(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("user/usercenter", params);
	}

	/**
	 * 第三方登录
	 * 
	 * @param thirdparty_nickname
	 * @param thirdparty_headimg
	 * @param thirdparty_code
	 * @param login_type
	 * @param device_type
	 * @param device_token
	 */
	public static String thirdpartylogin(String thirdparty_nickname, String thirdparty_headimg, String thirdparty_code,
			String login_type, String device_type, String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("thirdparty_nickname", thirdparty_nickname);
		params.put("thirdparty_headimg", thirdparty_headimg);
		params.put("thirdparty_code", thirdparty_code);
		params.put("login_type", login_type);
		params.put("device_type", device_type);
		params.put("device_token", device_token);
		// All six arguments are put in the map as given; HashMap keeps null values as entries.
		return BaseDataManager.getResultWithVersion("user/thirdpartylogin", params);
	}

	/**
	 * 修改用户头像
	 * 
	 * @param user_id
	 * @param file_path
	 * @return
	 */
	public static String editUserHeadImg(String user_id, String file_path) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);

		Map<String, String> fileMap = new HashMap<String, String>();
		// The key "user_head" names the upload field, and its value is the local path of the file
		// to send.
		fileMap.put("user_head", file_path);

		return BaseDataManager.getUploadFileResultWithVersion("user/edituserheadimg", params, fileMap);
	}

	/**
	 * 申请商家
	 * 
	 * @param params
	 * @return
	 */
	public static String addBusiness(Map<String, String> params) {
		// The caller's map is sent as is, so it must already hold every field the endpoint
		// expects.
		return BaseDataManager.getResultWithVersion("user/editmerchantapplyinfo", params);
	}

	/**
	 * 绑定手机
	 * 
	 * @param user_id
	 * @param verify_code
	 * @param user_tel
	 * @param login_pwd
	 * @return
	 */
	public static String bundUserPhone(String user_id, String verify_code, String user_tel, String login_pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("verify_code", verify_code);
		params.put("user_tel", user_tel);
		// MD5 is applied twice: the password is hashed, then that hash string is hashed again. The
		// server gets the double hash, never the plain password.
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		return BaseDataManager.getResultWithVersion("user/editusertel", params);
	}

	/**
	 * 获取用户拓展信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getUserExpandInfo(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return baseUser("userexpandinfo", params);
	}

	/**
	 * 最基本用户操作方法
	 * 
	 * @param method
	 * @param params
	 * @return
	 */
	private static String baseUser(String method, Map<String, String> params) {
		// Joins "user/" to the method name, for example "userexpandinfo" becomes
		// "user/userexpandinfo".
		return BaseDataManager.getResultWithVersion("user/" + method, params);
	}

	/**
	 * 最基本用户操作方法，带文件操作
	 * 
	 * @param method
	 * @param params
	 * @return
	 */
	private static String baseUser(String method, Map<String, String> params, Map<String, String> imageMap) {
		// Same prefix as the plain overload, but the file map goes to the upload call.
		return BaseDataManager.getUploadFileResultWithVersion("user/" + method, params, imageMap);
	}

	/**
	 * 认证信息
	 * 
	 * @param back
	 * @param front
	 * @param user_id
	 * @param id_num
	 * @param real_name
	 * @param verify_code
	 * @return
	 */
	public static String certification(String back, String front, String user_id, String id_num, String real_name,
			String verify_code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("real_name", real_name);
		params.put("verify_code", verify_code);
		params.put("id_num", id_num);
		params.put("user_id", user_id);
		// Only non-empty image paths go in; TextUtils.isEmpty is true for both null and "".
		Map<String, String> fileMap = new HashMap<>();
		if (!TextUtils.isEmpty(front)) {
			fileMap.put("front", front);
		}
		if (!TextUtils.isEmpty(back)) {
			fileMap.put("back", back);
		}
		// With no front and no back image, a plain request is sent. If only front is given, the
		// upload call gets a one-entry map with key "front".
		return TextUtils.isEmpty(front) && TextUtils.isEmpty(back) ? baseUser("certification", params)
				: baseUser("certification", params, fileMap);
	}

	/**
	 * 获取申请商家信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getAddBusinessInfo(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return baseUser("merchantapplyinfo", params);

	}

	/**
	 * 获取商城链接
	 * 
	 * @return
	 */
	public static String getGoodUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// The helper id is fixed at "4" on the same endpoint SystemDataManager.getUrl uses, so
		// this equals getUrl("4").
		params.put("helper_id", "4");
		return BaseDataManager.getResultWithVersion("system/usehelperurl", params);
	}

	/**
	 * 获取省市区
	 */
	public static String getAreaList(String pid, String layer_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		params.put("layer_id", layer_id);
		// The parent id and layer id are sent unchanged to the system region endpoint.
		return BaseDataManager.getResultWithVersion("system/regionlist", params);
	}

	/**
	 * 开门
	 */
	public static String openDoor(String door_sn, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("door_sn", door_sn);
		params.put("user_id", user_id);
		// This goes to a "home/" endpoint, not a "user/" one, even though it lives in this class.
		return BaseDataManager.getResultWithVersion("home/personnelopendoor", params);
	}

	/**
	 * 广告行业接口
	 */
	public static String getAdType() {
		Map<String, String> params = new HashMap<String, String>();
		// The map stays empty, so the request carries none of this method's own parameters.
		return BaseDataManager.getResultWithVersion("user/industrylist", params);
	}

	/**
	 * 提交广告申请
	 */
	public static String adRequest(String user_id, String advert_title, String real_name, String tel, String sex,
			String age_part, String visit_num, String receive_frequency, String advert_requirement, String province_id,
			String city_id, String industry_id, String district_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("advert_title", advert_title);
		params.put("real_name", real_name);
		params.put("tel", tel);
		params.put("sex", sex);
		params.put("age_part", age_part);
		params.put("visit_num", visit_num);
		params.put("receive_frequency", receive_frequency);
		params.put("advert_requirement", advert_requirement);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("industry_id", industry_id);
		params.put("district_id", district_id);
		// All thirteen application fields are sent unchanged in one request, and none of them is
		// checked here.
		return BaseDataManager.getResultWithVersion("user/addredadvertapplyinfo", params);
	}
}
