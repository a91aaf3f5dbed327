package com.zenvirix.opendoor.data;

import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册接口类
 * 
 */
public class LoginDataManager {

	/**
	 * 登录
	 * 
	 * @param login_type
	 *            登录方式
	 * @param user_tel
	 * @param login_pwd
	 * @param verify_code
	 * @param device_token
	 * @return
	 */
	public static String userLogin(String login_type, String user_tel, String login_pwd, String verify_code,
			String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_type", login_type);
		params.put("user_tel", user_tel);
		// Hashed twice. Every password sent by LoginDataManager and SettingDataManager uses this
		// same double hash, so the server only sees matching values if all of them change
		// together.
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		params.put("verify_code", verify_code);
		// Fixed "1". userRegist and MainDataManager.updateDeviceState send the same value.
		params.put("device_type", "1");
		params.put("device_token", device_token);
		return BaseDataManager.getResultWithVersion("user/login", params);
	}

	/**
	 * 注册
	 * 
	 * @param user_tel
	 * @param verify_code
	 * @param login_pwd
	 * @param device_token
	 * @return
	 */
	public static String userRegist(String user_tel, String verify_code, String login_pwd, String device_token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		params.put("verify_code", verify_code);
		// Same double hash as userLogin, so the registered password matches at login.
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		params.put("device_type", "1");
		params.put("device_token", device_token);
		return BaseDataManager.getResultWithVersion("user/regist", params);
	}

	/**
	 * 忘记密码
	 * 
	 * @param user_tel
	 * @param verify_code
	 * @param login_pwd
	 *            新密码
	 * @return
	 */
	public static String forgetPwd(String user_tel, String verify_code, String login_pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		params.put("verify_code", verify_code);
		// Same double hash, so the new password works with userLogin.
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		return BaseDataManager.getResultWithVersion("user/forgetpwd", params);
	}

	/**
	 * 获取验证码
	 * 
	 * @param user_tel
	 * @param type
	 *            1注册 2认证 3忘记密码 4绑定手机 21添加账户 22设置支付密码
	 * @return
	 */
	public static String getPhoneCode(String user_tel, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		// type is sent as a string and must be one of the documented codes.
		params.put("type", type);
		return BaseDataManager.getResultWithVersion("user/verifycode", params);
	}
}
