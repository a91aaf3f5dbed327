/*
 * Posts home-screen requests to the server. Each method builds a fresh string map of its
 * arguments, sends it through BaseDataManager.getResultWithVersion and returns the raw response,
 * which JsonParse can then read. Home info, community and door calls use home/ paths, while the
 * share reward, login check and device token calls use user/ paths. No argument is checked, so
 * each value goes into the map as given.
 */
package com.zenvirix.opendoor.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页接口类
 * 
 */
public class MainDataManager {

	/**
	 * 获取首页信息
	 * 
	 * @param lng
	 * @param lat
	 * @param address
	 * @param user_id
	 *            未登录时为0
	 * @return
	 */
	public static String getMainInfo(String lng, String lat, String address, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Location is sent as strings exactly as passed in; no formatting or rounding happens
		// here.
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("address", address);
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("home/homeinfo", params);
	}

	/**
	 * 获取用户的小区列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getUserCommunityList(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("home/userresidentiallist", params);
	}

	/**
	 * 设置默认的小区和门
	 * 
	 * @param residential_id
	 * @param door_id
	 *            为0时只设置小区
	 * @param user_id
	 * @return
	 */
	public static String addDefaultDoor(String residential_id, String door_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("residential_id", residential_id);
		params.put("door_id", door_id);
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("home/editdefaultdoor", params);
	}

	/**
	 * 获取小区的门列表
	 */
	public static String getDoorList(String residential_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("residential_id", residential_id);
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("home/doorlist", params);
	}

	/**
	 * 按门id开门
	 */
	public static String openDoor(String door_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("door_id", door_id);
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("home/opendoor", params);
	}

	/**
	 * 分享获得奖励
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getShareReward(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("user/sharereward", params);
	}

	/**
	 * 检查账号是否在其他设备登录
	 * 
	 * @param user_id
	 * @param device_token
	 * @return
	 */
	public static String isLogin(String user_id, String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("device_token", device_token);
		return BaseDataManager.getResultWithVersion("user/islogin", params);
	}

	/**
	 * 更新设备推送标识
	 * 
	 * @param user_id
	 *            为0时解除绑定
	 * @param device_token
	 * @return
	 */
	public static String updateDeviceState(String user_id, String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("device_token", device_token);
		// device_type is fixed at 1, the same value that the login and register calls send.
		params.put("device_type", "1");
		return BaseDataManager.getResultWithVersion("user/updatedevicetoken", params);
	}
}
