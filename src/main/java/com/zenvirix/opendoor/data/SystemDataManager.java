/*
 * Sends system and home requests to the app's server through BaseDataManager.getResultWithVersion,
 * each with its own fresh parameter map. Two methods go straight to WeChat's public OAuth
 * endpoints with HHWebDataUtils.sendGetRequest instead. getToken trades a login code for a token
 * response, whose access token and openid are what getUserInfo then takes, so those two run in
 * that order. Every method returns the response body as an unparsed String.
 */
package com.zenvirix.opendoor.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统接口类
 * 
 */
public class SystemDataManager {

	/**
	 * 获取app的启动动画
	 * 
	 * @return
	 */
	public static String getStartImg() {
		Map<String, String> params = new HashMap<String, String>();
		// Both values are fixed and the method takes no arguments, so every call sends the same
		// request.
		params.put("timestamp", "0");
		params.put("device_type", "1");
		return BaseDataManager.getResultWithVersion("home/startpageinfo", params);
	}

	/**
	 * 根据helper_id获取对应的链接
	 */
	public static String getUrl(String helper_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("helper_id", helper_id);

		return BaseDataManager.getResultWithVersion("system/usehelperurl", params);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getSystemList(String user_id, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		// The page number is sent as text and the page size is fixed at 30.
		params.put("page", page + "");
		params.put("page_size", "30");

		return BaseDataManager.getResultWithVersion("system/systemlist", params);
	}

	/**
	 * 更新系统消息查看状态
	 * 
	 * @param user_id
	 * @param systemId
	 * @return
	 */
	public static String updateSystemState(String user_id, String systemId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("system_id", systemId);

		return BaseDataManager.getResultWithVersion("system/updatesystemstate", params);
	}

	/**
	 * 删除消息
	 * 
	 * @param info_id
	 * @param user_id
	 * @return
	 */
	public static String deleteSystemMsg(String info_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("info_id", info_id);
		params.put("user_id", user_id);

		return BaseDataManager.getResultWithVersion("system/delsinglesystemusermsg", params);
	}

	/**
	 * 清空消息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String clearAll(String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);

		return BaseDataManager.getResultWithVersion("system/emptysystemusermsg", params);
	}

	/**
	 * 微信第三方获取access_token
	 * 
	 **/
	public static String getToken(String code) {
		// The code goes straight into the query string, with grant_type set to exchange an
		// authorization code for a token.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&"
				+ "secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
		return HHWebDataUtils.sendGetRequest(url);
	}

	/**
	 * 获取用户信息
	 */
	public static String getUserInfo(String access, String openid) {
		// Both values come from the token response returned by getToken.
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access + "&openid=" + openid;
		return HHWebDataUtils.sendGetRequest(url);
	}
}
