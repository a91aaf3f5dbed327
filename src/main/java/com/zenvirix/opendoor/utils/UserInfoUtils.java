/*
 * Keeps the signed-in user's details, password, push id and last location as strings in one
 * private SharedPreferences file, read and written through static helpers. Values are written
 * either one key at a time or, for LoginModel and UserCenterModel, by copying each non-empty
 * declared field under its field name. resetUserInfo and logout wipe the account keys, then call
 * MainDataManager.updateDeviceState on a background thread with user id "0". Readers return fixed
 * defaults such as "0" or "" when a key is absent.
 */
package com.zenvirix.opendoor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.model.LocalAddressModel;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.model.user.UserCenterModel;

import java.lang.reflect.Field;

/**
 * 存放用户信息，所有信息都是用SharedPreferences保存的<br/>
 * 由于存放的用户信息比较少，所以用键值对形式保存，每个键值都是用static变量来表示<br/>
 * 
 */
public class UserInfoUtils {
	/**
	 * 配置文件的名称
	 */
	private static final String CONFIG_NAME = "AdPlatform";

	/**
	 * 用户id
	 */
	public static final String USER_ID = "user_id";
	/**
	 * 用户头像
	 */
	public static final String HEAD_IMG = "head_img";
	/**
	 * 用户昵称
	 */
	public static final String NICK_NAME = "nick_name";
	/**
	 * 用户唯一id
	 */
	public static final String UNIQUE_ID = "unique_id";
	/**
	 * 当前积分
	 */
	public static final String POINT = "point";
	/**
	 * 当前申请状态
	 */
	public static final String APPLY_STATE = "apply_state";
	/**
	 * 审核状态
	 */
	public static final String AUDIT_SATE = "audit_sate";
	/**
	 * 客服电话
	 */
	public static final String CUSTOMER_TEL = "customer_tel";
	/**
	 * 设备号
	 */
	public static final String DEVICE_TOKEN = "device_token";
	/**
	 * 推送的cid
	 */
	public static final String CLIENTID = "clientid";
	/**
	 * 设备登录账号，为昵称，头像等标志
	 */
	public static final String LAST_LOGIN_NAME = "login_name";
	/**
	 * 上次登录账号的头像
	 */
	public static final String LAST_HEAD_IMG = "last_head_img";
	/**
	 * 上次登录账号的密码
	 */
	public static final String PWD = "pwd";
	/**
	 * 保存上次登录的账号和密码
	 */
	public static final String IS_REMEBER_PWD = "is_remeber_pwd";
	/**
	 * 经度
	 */
	public static final String LO = "lo";
	/**
	 * 纬度
	 */
	public static final String LA = "la";
	/**
	 * 上次定位地址
	 */
	public static final String LOCAL_ADDRESS = "local_address";
	/**
	 * 登录账号名
	 */
	public static final String LOGIN_NAME = "login_name";
	/**
	 * 用户手机号
	 */
	public static final String PHONE = "phone";
	/**
	 * 用户角色
	 */
	public static final String ROLE_TYPE = "role_type";
	
	/**
	 * This is the same key string as HEAD_IMG, so both constants read and write one entry.
	 */
	public static final String head_img = "head_img";

	/**
	 * 获取SharedPreferences
	 * 
	 * @param context
	 * @return
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		// Every read and write in this class goes through the file named by CONFIG_NAME, opened in
		// private mode.
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取编辑器
	 * 
	 * @param context
	 * @return
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// Signed in means a non-empty user_id. A missing key reads as "" and so counts as signed
		// out.
		String userID = getSharedPreferences(context).getString("user_id", "");
		return !TextUtils.isEmpty(userID);
	}

	/**
	 * 获取用户Id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserID(Context context) {
		// Never returns empty: a missing key and a stored "" both give "0".
		String userId = getSharedPreferences(context).getString("user_id", "0");

		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		return userId;
	}

	/**
	 * Does nothing for an empty client id. The user id is read on the calling thread before the
	 * thread starts; the update then runs without waiting, and its outcome is not reported.
	 */
	public static void updateToken(final Context mContext, String clientid) {
		if (!TextUtils.isEmpty(clientid)) {
			final String cid = clientid;
			final String userid = getUserID(mContext);

			new Thread(new Runnable() {

				@Override
				public void run() {
					MainDataManager.updateDeviceState(userid, cid);
				}
			}).start();
		}

	}

	/**
	 * Sends user id "0" with the current token, which getToken may compute from the device instead
	 * of reading it from storage.
	 */
	public static void updateLogoutToken(final Context mContext) {
		final String cid = getToken(mContext);

		new Thread(new Runnable() {

			@Override
			public void run() {
				MainDataManager.updateDeviceState("0", cid);

			}
		}).start();

	}

	/**
	 * The stored "clientid" wins whenever it is non-empty. The device-based fallback is not saved,
	 * so it is recomputed on each call as the encodeMD5_16 value with "_user" appended.
	 */
	public static String getToken(Context context) {
		String token = getSharedPreferences(context).getString("clientid", "");

		if (TextUtils.isEmpty(token)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Used only when no push client id is stored. A device without telephony has no device
			// id, and one on Android 10 or later refuses it to apps: then the Android id stands in.
			String deviceId = null;
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			token = HHEncryptUtils.encodeMD5_16(deviceId) + "_user";
		}
		return token;
	}

	/**
	 * 是否记住密码
	 * 
	 * @param context
	 * @return
	 */
	public static String getIsRemeberPwd(Context context) {
		return getSharedPreferences(context).getString("is_remeber_pwd", "0");
	}

	/**
	 * 用户手机号
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhone(Context context) {
		return getSharedPreferences(context).getString("phone", "0");
	}

	/**
	 * 获取登录密码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPwd(Context context) {
		// Returns "0" when the key is absent, which includes after logout has removed it.
		return getSharedPreferences(context).getString("pwd", "0");
	}

	/**
	 * 设备登录账号，为昵称，头像等标志
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getLoginName(Context mContext) {
		// LOGIN_NAME and LAST_LOGIN_NAME are both "login_name", so this reads the entry that
		// either constant names.
		return getSharedPreferences(mContext).getString("login_name", "0");
	}

	/**
	 * 获取字段
	 * 
	 * @param context
	 * @param str
	 *            字段值
	 * @return
	 */
	public static String getUserInfo(Context context, String str) {
		// Returns "" when the key is absent.
		return getSharedPreferences(context).getString(str, "");
	}

	/**
	 * 保存字段
	 * 
	 * @param context
	 * @param str
	 *            字段
	 * @param value
	 *            值
	 */
	public static void saveUserInfo(Context context, String str, String value) {
		// commit writes synchronously, and its boolean result is dropped.
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(str, value);
		editor.commit();
	}

	/**
	 * 保存登录信息
	 * 
	 * @param context
	 * @param user
	 */
	public static void saveUserInfo(Context context, LoginModel user) {

		// A null user writes nothing.
		if (null != user) {
			SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
			// Only fields declared on the runtime class are read, not inherited ones; each field's
			// name becomes the key and its toString becomes the value.
			Field[] field = user.getClass().getDeclaredFields();
			SharedPreferences.Editor editor = preferences.edit();
			try {
				for (int j = 0, length = field.length; j < length; j++) {
					Field f = field[j];
					f.setAccessible(true);
					// Null or empty values are skipped, so the value stored earlier for that key
					// stays.
					if (f.get(user) != null && !TextUtils.isEmpty(f.get(user).toString())) {
						editor.putString(f.getName(), f.get(user).toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so the fields copied before the failure are still
				// saved.
				editor.commit();
			}
		}
	}

	/**
	 * 保存UserCenterModel信息
	 * 
	 * @param context
	 * @param user
	 */
	public static void saveUserInfo(Context context, UserCenterModel user) {
		// Same reflective copy as the LoginModel overload, applied to the fields declared on
		// UserCenterModel.
		if (null != user) {
			SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
			Field[] field = user.getClass().getDeclaredFields();
			SharedPreferences.Editor editor = preferences.edit();
			try {
				for (int j = 0, length = field.length; j < length; j++) {
					Field f = field[j];
					f.setAccessible(true);
					if (f.get(user) != null && !TextUtils.isEmpty(f.get(user).toString())) {
						editor.putString(f.getName(), f.get(user).toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				editor.commit();
			}
		}
	}

	/**
	 * 重设用户信息
	 * 
	 * @param mContext
	 */
	public static void resetUserInfo(Context mContext) {
		// Blanks the account keys with "" or "0" instead of removing them; pwd, is_remeber_pwd,
		// login_name, phone and the location keys stay. Because user_id becomes "", isLogin turns
		// false and getUserID gives "0".
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString(USER_ID, "");
		spEd.putString(HEAD_IMG, "");
		spEd.putString(NICK_NAME, "");
		spEd.putString(UNIQUE_ID, "0");
		spEd.putString(POINT, "0");
		spEd.putString(APPLY_STATE, "0");
		spEd.putString(AUDIT_SATE, "0");
		spEd.putString(AUDIT_SATE, "0");
		spEd.putString(CUSTOMER_TEL, "");
		spEd.putString(ROLE_TYPE, "0");

		spEd.commit();

		// The device token update starts only after the local commit and runs on its own thread.
		updateLogoutToken(mContext);
	}

	/**
	 * 退出登录时重设用户信息，并清除保存的密码
	 * 
	 * @param mContext
	 */
	public static void logout(Context mContext) {
		// Unlike resetUserInfo, keys given null are removed, since putString with null acts as
		// remove. Afterwards getPwd returns "0" and getUserCenterModel shows the click_login text
		// as the nickname. role_type, login_name, phone and the location keys are left alone.
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();

		spEd.putString(USER_ID, null);

		spEd.putString(HEAD_IMG, "");

		spEd.putString(NICK_NAME, null);

		spEd.putString(UNIQUE_ID, "0");

		spEd.putString(POINT, "0");

		spEd.putString(PWD, null);

		spEd.putString(IS_REMEBER_PWD, null);

		spEd.putString(APPLY_STATE, "0");

		spEd.putString(AUDIT_SATE, "0");

		spEd.putString(CUSTOMER_TEL, null);

		spEd.commit();

		updateLogoutToken(mContext);
	}

	/**
	 * 保存定位地址信息
	 * 
	 * @param mContext
	 * @param lo
	 *            经度
	 * @param la
	 *            纬度
	 * @param address
	 *            地址
	 */
	public static void saveAddressInfo(Context mContext, String lo, String la, String address) {
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();

		// Values are stored as given; a null argument removes that key, so getAddressInfo then
		// returns its default.
		spEd.putString(LO, lo);
		spEd.putString(LA, la);
		spEd.putString(LOCAL_ADDRESS, address);

		spEd.commit();
	}

	/**
	 * 获取定位信息
	 * 
	 * @param context
	 * @return
	 */
	public static LocalAddressModel getAddressInfo(Context context) {
		// A missing coordinate comes back as "0", and a missing address as "".
		LocalAddressModel model = new LocalAddressModel();
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		model.setLng(sp.getString(LO, "0"));
		model.setLat(sp.getString(LA, "0"));
		model.setAddress(sp.getString(LOCAL_ADDRESS, ""));

		return model;
	}

	/**
	 * 获取个人信息
	 * 
	 * @param context
	 * @return
	 */
	public static UserCenterModel getUserCenterModel(Context context) {
		// An absent nick_name falls back to the click_login string, while the "" written by
		// resetUserInfo is returned as "".
		UserCenterModel model = new UserCenterModel();
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		model.setApply_state(sp.getString(APPLY_STATE, "0"));
		model.setPoint(sp.getString(POINT, "0"));
		model.setNick_name(sp.getString(NICK_NAME, context.getString(R.string.click_login)));
		model.setLogin_name(sp.getString(LOGIN_NAME, ""));
		model.setUnique_id(sp.getString(UNIQUE_ID, ""));
		model.setHead_img(sp.getString(HEAD_IMG, ""));
		model.setAudit_sate(sp.getString(AUDIT_SATE, "0"));
		model.setCustomer_tel(sp.getString(CUSTOMER_TEL, ""));
		model.setRole_type(sp.getString(ROLE_TYPE, ""));
		return model;
	}
}
