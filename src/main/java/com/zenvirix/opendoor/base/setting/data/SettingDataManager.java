/*
 * Wraps settings-related server calls. Each static method fills a string map of form fields, posts
 * it through BaseDataManager and returns the raw response string. Password fields are hashed twice
 * with encodeMD5_32 before sending, the same transform LoginDataManager applies to login_pwd, so
 * changing one without the others would make the values disagree. Feedback is the only call here
 * that may switch to a file upload.
 */
package com.zenvirix.opendoor.base.setting.data;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.opendoor.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.opendoor.data.BaseDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置接口类
 * 
 */
public class SettingDataManager {

	/**
	 * 意见反馈，图片列表中"add"占位项不上传
	 */
	public static String addFeedback(String feed_back_content, String telphone, String feed_back_type,
			String user_id, List<UserFeedBackGalleryModel> imgList) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("feed_back_content", feed_back_content);
		params.put("telphone", telphone);
		params.put("feed_back_type", feed_back_type);
		params.put("user_id", user_id);
		Map<String, String> imageMap = new HashMap<String, String>();
		// Keys are list indexes, so skipped placeholders leave gaps: [photo, add] yields only key
		// 0, and [add, a, b] yields keys 1 and 2. Each real path is replaced by the path that
		// compressImage returns.
		for (int i = 0; i < imgList.size(); i++) {
			if (!"add".equals(imgList.get(i).getBig_img())) {
				imageMap.put(i + "", BaseDataManager.compressImage(imgList.get(i).getBig_img()));
			}
		}
		// With no real images the plain form post is used; otherwise the fields and the files go
		// together in one upload request.
		return imageMap.isEmpty() ? BaseDataManager.getResultWithVersion("user/addfeedback", params)
				: BaseDataManager.getUploadFileResultWithVersion("user/addfeedback", params, imageMap);
	}

	/**
	 * 修改登录密码
	 */
	public static String editLoginPwd(String user_id, String old_pwd, String new_pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("old_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(old_pwd)));
		params.put("new_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_pwd)));
		return BaseDataManager.getResultWithVersion("user/editloginpwd", params);
	}

	/**
	 * 设置支付密码
	 */
	public static String setPayPwd(String user_id, String verify_code, String pay_pwd, String login_pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("verify_code", verify_code);
		params.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pay_pwd)));
		params.put("login_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		return BaseDataManager.getResultWithVersion("user/setpaypwd", params);
	}

	/**
	 * 获取软件分享地址
	 */
	public static String getShareAddress() {
		return BaseDataManager.getResultWithVersion("system/shareaddress", new HashMap<String, String>());
	}

	/**
	 * 获取软件分享信息
	 */
	public static String getShareModel() {
		return BaseDataManager.getResultWithVersion("system/shareinfo", new HashMap<String, String>());
	}
}
