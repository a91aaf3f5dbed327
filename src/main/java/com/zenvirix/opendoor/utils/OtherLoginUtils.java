/*
 * Runs third-party sign-in through QQ, WeChat or Sina Weibo and reports the outcome to a LoginImg
 * callback. init must come first: it stores the activity and callback and builds each SDK client
 * once, including a local broadcast receiver for WeChat results. thirdLogin records the chosen
 * type and starts that SDK's flow. Activity results are then passed to getAuthorizeResult, which
 * routes them to the QQ or Weibo listener by that recorded type. Each successful path fills the
 * shared mParmInfo before calling loginSuccess, and onDestory logs out of QQ and unregisters the
 * receiver.
 */
package com.zenvirix.opendoor.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.LoginImg;
import com.zenvirix.opendoor.model.LoginType;
import com.zenvirix.opendoor.model.ParmInfo;
import com.zenvirix.opendoor.model.sinaapi.LogoutAPI;
import com.zenvirix.opendoor.model.sinaapi.User;
import com.zenvirix.opendoor.model.sinaapi.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OtherLoginUtils
 */
public class OtherLoginUtils {
	/**
	 * Created lazily by getInstence and then reused, so the SDK clients and listeners below
	 * outlive any single activity.
	 */
	private static OtherLoginUtils utils;
	/** 登录处理后的用户信息回调接口 */
	private LoginImg mLoginImg;
	/** 新浪微博登录处理类 */
	private SsoHandler mSsoHandler;
	/** 新浪sdk认证信息 */
	private AuthInfo mAuthInfo;
	/**
	 * 访问令牌，提供与访问相关的 token和问权限和有效期等信息，并提供常用方法帮助判 断该 token 是否有效和是否在需要被更新。
	 **/
	private Oauth2AccessToken mAccessToken;
	/** 新浪的userapi */
	private UsersAPI mUsersAPI;

	/** 腾讯QQ登录处理类 */
	private Tencent mTencent;
	/** 微信api */
	private IWXAPI wxapi;
	/** 登录的参数 */
	private ParmInfo mParmInfo = new ParmInfo();

	private Activity mActivity;
	private UserInfoListener userInfoListener;
	/** 微信登录回调广播 */
	private WechatLoginReceiver receiver;
	/**
	 * Set by thirdLogin and read by getAuthorizeResult to choose which SDK receives an activity
	 * result; while it is still null, results are ignored.
	 */
	private LoginType loginType;
	private LocalBroadcastManager manager;
	private AuthorizeListener loginListener;
	private IntentFilter mIntentFilter;
	/** 是否是自动登录 用于注销的判断 */
	private boolean loginAuto = false;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static OtherLoginUtils getInstence() {
		if (utils == null) {
			utils = new OtherLoginUtils();
		}
		return utils;
	}

	/**
	 * Each SDK object is built only while its field is still null. Later calls therefore replace
	 * mActivity and mLoginImg but keep the QQ, WeChat and Weibo clients made with the first
	 * activity passed. After onDestory clears manager, the next call registers a fresh receiver.
	 */
	public void init(Activity activity, LoginImg mLoginImg) {
		mActivity = activity;
		this.mLoginImg = mLoginImg;
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
			Log.i("cyb", "init mTencent==" + mTencent);
		}
		if (loginListener == null) {
			loginListener = new AuthorizeListener();
		}
		if (userInfoListener == null) {
			userInfoListener = new UserInfoListener();
		}
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
			wxapi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if (manager == null) {
			// The receiver is registered through LocalBroadcastManager, so only "WechatLogin"
			// broadcasts sent inside this app reach it.
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("WechatLogin");
			manager = LocalBroadcastManager.getInstance(mActivity);
			receiver = new WechatLoginReceiver();
			manager.registerReceiver(receiver, mIntentFilter);
		}
		if (mSsoHandler == null) {
			mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mSsoHandler = new SsoHandler(activity, mAuthInfo);
		}
	}

	/**
	 * Shows a progress dialog and then starts the chosen flow. The dialog is dismissed here only
	 * when WeChat is not installed; no other path closes it in this class.
	 */
	public void thirdLogin(LoginType loginType) {
		HHTipUtils.getInstance().showProgressDialog(mActivity, mActivity.getString(R.string.loginning), false);
		this.loginType = loginType;
		switch (loginType) {
		case QQ:
			Log.i("cyb", "mActivity==" + mActivity + "loginListener==" + loginListener + "mTencent==" + mTencent);
			// The QQ answer reaches AuthorizeListener only after getAuthorizeResult forwards the
			// activity result to the SDK.
			mTencent.login(mActivity, "all", loginListener);
			break;
		case Wechat:
			if (!wxapi.isWXAppInstalled()) {
				HHTipUtils.getInstance().dismissProgressDialog();
				HHTipUtils.getInstance().showToast(mActivity, R.string.please_install_the_wechat_application_first);
			} else {
				// WeChat answers outside this call: its result is expected as a local
				// "WechatLogin" broadcast, which WechatLoginReceiver handles.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "clothing_wechat_sdk";
				wxapi.sendReq(req);
			}
			break;
		case Sina:
			// Each login gets a new AuthListener, so its user-info and revoke listeners belong to
			// that attempt.
			mSsoHandler.authorize(new AuthListener());
			break;
		}
	}

	// 微信登录回调
	private class WechatLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries a ready ParmInfo under "para". It replaces the shared object,
			// so a later QQ or Weibo login writes its fields into this one.
			mParmInfo = (ParmInfo) intent.getSerializableExtra("para");
			mLoginImg.loginSuccess(mParmInfo);
		}
	}

	/**
	 * Takes the request code, result code and data of an activity result. For QQ, only request
	 * codes 11101 and 10102 are handed to the SDK. For Weibo, every result goes to the SSO
	 * handler. WeChat results are ignored here.
	 */
	public void getAuthorizeResult(int resuestCode, int resultCode, Intent data) {
		if (loginType != null) {
			switch (loginType) {
			case QQ:
				if (resuestCode == 11101 || resuestCode == 10102) {
					Tencent.onActivityResultData(resuestCode, resultCode, data, loginListener);
				}
				break;
			case Sina:
				// SSO 授权回调
				if (mSsoHandler != null) {
					mSsoHandler.authorizeCallBack(resuestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Uses mTencent without a null check, so init must have run first. Clearing manager makes the
	 * next init register the receiver again; the Weibo handler and WeChat client are kept.
	 */
	public void onDestory() {
		mTencent.logout(mActivity);
		if (manager != null) {
			manager.unregisterReceiver(receiver);
			manager = null;
			receiver = null;
			mIntentFilter = null;
		}
	}

	/**
	 * QQ用户信息回调
	 */
	class UserInfoListener implements IUiListener {
		@Override
		public void onError(UiError error) {
			mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + error.errorDetail);

		}

		/**
		 * Second QQ step: reads "figureurl_qq_2" and "nickname" from the user info response; the
		 * openId was already set by initOpenidAndToken. A missing key, or a response that is not a
		 * JSONObject, lands in the catch and is reported as a failure.
		 */
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed));

			} else {
				try {
					JSONObject jo = (JSONObject) response;
					String avatar = jo.getString("figureurl_qq_2");
					String nickName = jo.getString("nickname");
					mParmInfo.setAvatar(avatar);
					mParmInfo.setNickName(nickName);
					mParmInfo.setType(LoginType.QQ);
					mLoginImg.loginSuccess(mParmInfo);
				} catch (Exception e) {
					mLoginImg
							.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + "e==" + e.getMessage());
				}
			}
		}

		@Override
		public void onCancel() {
			mLoginImg.loginCancel();
		}
	}

	class AuthorizeListener implements IUiListener {
		@Override
		public void onError(UiError error) {
			mLoginImg.loginFaild(mActivity.getString(R.string.privilege_grant_failed) + error.errorDetail);

		}

		/**
		 * First QQ step: an empty JSON object counts as a failure. Otherwise the token and openid
		 * are stored and a user info request is sent, whose answer goes to userInfoListener.
		 */
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				mLoginImg.loginFaild("AuthorizeListener response== null"
						+ mActivity.getString(R.string.privilege_grant_failed));

			} else {
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					mLoginImg.loginFaild("AuthorizeListener response length==0"
							+ mActivity.getString(R.string.privilege_grant_failed));

				} else {
					initOpenidAndToken(jsonResponse);

					// 获取用户信息
					final UserInfo info = new UserInfo(mActivity.getApplicationContext(), mTencent.getQQToken());
					info.getUserInfo(userInfoListener);
				}
			}
		}

		@Override
		public void onCancel() {
			mLoginImg.loginCancel();
		}

		/**
		 * 当用户获取权限成功后，我们可以取从返回的json串中获取openid和access_token，调用如下函数设置即可。
		 * 
		 * @param jsonObject
		 */
		private void initOpenidAndToken(JSONObject jsonObject) {
			// All three values must be non-empty before any are applied. A missing key throws
			// JSONException, which is swallowed, and onComplete still goes on to request user
			// info.
			try {
				String token = jsonObject.getString("access_token");
				String expires = jsonObject.getString("expires_in");
				String openId = jsonObject.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
					mParmInfo.setOpenId(openId);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 该类实现为新浪登录结果回调
	 */
	class AuthListener implements WeiboAuthListener {

		/**
		 * Handles the revoke call made after a non-automatic Weibo login.
		 */
		private LogOutRequestListener mLogoutRequestListener = new LogOutRequestListener();

		/**
		 * 用户信息回调接口，记录用户avatar_large等信息
		 */
		private RequestListener mListener = new RequestListener() {

			@Override
			public void onComplete(String response) {
				// An empty response triggers no callback at all, so LoginImg hears neither success
				// nor failure from this listener.
				if (!TextUtils.isEmpty(response)) {
					User user = User.parse(response);
					mParmInfo.setOpenId(user.idstr);
					mParmInfo.setAvatar(user.avatar_large);
					mParmInfo.setType(LoginType.Sina);
					mParmInfo.setNickName(user.name);

					mLoginImg.loginSuccess(mParmInfo);

				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				mLoginImg.loginFaild(e.getMessage());
			}

		};

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Log.i("cyb", "onComplete");
			// If the session is not valid, the bundle's "code" value, which may be null, is
			// reported as the failure text.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 获取用户信息接口
				mUsersAPI = new UsersAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken);
				// Long.parseLong throws NumberFormatException if the uid is not numeric, and
				// nothing here catches it.
				long uid = Long.parseLong(mAccessToken.getUid());
				mUsersAPI.show(uid, mListener);

				// 注销微博授权
				if (!loginAuto) {
					new LogoutAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken).logout(mLogoutRequestListener);
				}
			} else {
				String code = values.getString("code");
				mLoginImg.loginFaild(code);
			}
		}

		@Override
		public void onCancel() {
			Log.i("cyb", "onCancel");
			mLoginImg.loginCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mLoginImg.loginFaild(e.getMessage());
		}

		/**
		 * 注销请回调接口
		 */
		private class LogOutRequestListener implements RequestListener {
			@Override
			public void onComplete(String response) {
				// The token is dropped only when the response parses as JSON and has a "result"
				// key. Otherwise a JSONException is thrown and mAccessToken is kept.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject obj = new JSONObject(response);
						obj.getString("result");
						Log.i("cyb", "新浪微博注销授权结果 response==" + response);

						mAccessToken = null;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * Revoke failures are ignored, so mAccessToken stays set.
			 */
			@Override
			public void onWeiboException(WeiboException e) {
			}
		}
	}
	
	/**
	 * Sets the flag that AuthListener reads: true skips the Weibo revoke after a successful login.
	 */
	public void isLoginAuto(boolean auto)
	{
		this.loginAuto = auto;
	}
}
