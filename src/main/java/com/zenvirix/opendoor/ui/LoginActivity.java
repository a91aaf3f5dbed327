/*
 * Login screen that supports phone-and-password login and QQ or WeChat login through
 * OtherLoginUtils, for which this activity is the LoginImg callback. Password login checks the
 * form, sends userLogin on a worker thread and stores the parsed LoginModel in model. It then
 * posts LOGIN, whose handler saves the remember-password settings and the user info. For
 * third-party login, OtherLoginUtils calls loginSuccess, loginFaild or loginCancel. loginSuccess
 * sends thirdpartylogin, saves the user info on the worker thread and posts LOGIN_THIRD, which
 * sends a local "login_success" broadcast. Both success paths open MainActivity when the
 * "loginType" extra is true, and then finish.
 */
package com.zenvirix.opendoor.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.imp.LoginImg;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.model.LoginType;
import com.zenvirix.opendoor.model.ParmInfo;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.OtherLoginUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 登陆
 */
public class LoginActivity extends HHBaseActivity implements View.OnClickListener,LoginImg {
	private EditText phoneEditText;
	private EditText pwdEditText;
	private TextView loginTextView;
	private TextView forgetTextView;
	private TextView noAccountTextView;
	private LinearLayout parentLayout;
	private int btnY = 0;
	private TextView qqLoginTextView;
	private TextView wxLoginTextView;
	private CheckBox remeberPwdCheckBox;
	/**
	 * Starts as "1"; the QQ button sets "1" and the WeChat button sets "2" before thirdLogin.
	 * userLogin's worker thread later reads it and sends it as the login type argument.
	 */
	private String login_type = "1";
	/**
	 * Read from the "loginType" intent extra with a default of false. When it is true, either
	 * successful login also starts MainActivity before this screen finishes.
	 */
	private boolean loginType = false;
	private OtherLoginUtils loginUtils;
	
	private static final int LOGIN = 0;
	private static final int LOGIN_THIRD = 1;

	/**
	 * Set by the password-login worker thread before it sends LOGIN, so the LOGIN handler sees the
	 * parsed result. Third-party login uses a local model instead and leaves this field alone.
	 */
	private LoginModel model;

	@Override
	public View initView() {
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_login,
				null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_phone_login_phone);
		pwdEditText = (EditText) getViewByID(view, R.id.et_login_pwd);
		loginTextView = (TextView) getViewByID(view, R.id.tv_login_sure);
		forgetTextView = (TextView) getViewByID(view, R.id.tv_login_forget_pwd);
		noAccountTextView = (TextView) getViewByID(view,R.id.tv_login_no_account);
		parentLayout = (LinearLayout) getViewByID(view, R.id.view_parent);
		qqLoginTextView = (TextView) getViewByID(view, R.id.tv_qq_login);
		remeberPwdCheckBox = (CheckBox) getViewByID(view, R.id.cb_login_remeber_pwd);
		wxLoginTextView = (TextView) getViewByID(view, R.id.tv_wx_login);
		return view;
	}

	@Override
	public void initValues() {
		loginType = getIntent().getBooleanExtra("loginType", false);
		// The saved phone and password are restored only when the remember flag is the string "1".
		// setSelection(length) puts the cursor after the last character, at position 11 for an
		// 11-digit phone.
		if (UserInfoUtils.getIsRemeberPwd(getPageContext()).equals("1")) {
			phoneEditText.setText(UserInfoUtils.getPhone(getPageContext()));
			pwdEditText.setText(UserInfoUtils.getPwd(getPageContext()));
			remeberPwdCheckBox.setChecked(true);
			phoneEditText
					.setSelection(UserInfoUtils.getPhone(getPageContext())
							.length());
			pwdEditText.setSelection(UserInfoUtils.getPwd(getPageContext())
					.length());
		}
		
		// OtherLoginUtils is a singleton initialised with this activity as both context and
		// LoginImg callback. This must be done before the QQ or WeChat buttons are used, and
		// onDestroy releases it with onDestory.
		loginUtils = OtherLoginUtils.getInstence();
		loginUtils.init(LoginActivity.this,this);
	}

	@Override
	public void initListeners() {
		forgetTextView.setOnClickListener(this);
		noAccountTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		qqLoginTextView.setOnClickListener(this);
		wxLoginTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_forget_pwd:
			startActivity(new Intent(getPageContext(), ForgetPwdActivity.class));
			break;
		case R.id.tv_login_no_account:
			startActivity(new Intent(getPageContext(), RegisterActivity.class));
			break;
		case R.id.tv_qq_login:
			// login_type is set before thirdLogin starts, so it already holds the right value when
			// loginSuccess later runs userLogin.
			login_type = "1";
			loginUtils.thirdLogin(LoginType.QQ);
			break;
		case R.id.tv_wx_login:
			login_type = "2";
			loginUtils.thirdLogin(LoginType.Wechat);
			break;
		case R.id.tv_login_sure:
			login();
			break;
		}
	}

	/**
	 * Only the trimmed password is checked here: it must be non-empty and at least 6 characters
	 * long. The phone is sent trimmed, as entered.
	 */
	private void login() {
		 final String pwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_pwd));
		} else if (pwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.pwd_fail));
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.hh_loading);
			new Thread() {
				@Override
				public void run() {
					// The device token comes from UserInfoUtils and is sent with the phone and
					// password.
					String jsonString = LoginDataManager.userLogin("1",
							phoneEditText.getText().toString().trim(), pwd, "",
							UserInfoUtils.getToken(getPageContext()));
					int code = JsonParse.getResponceCode(jsonString);
					String msg = HandlerUtils.getHandlerMsg(jsonString);
					if (100 == code) {
						// The "result" object is parsed only on code 100, and before the message
						// is posted, so model is set by the time the LOGIN handler reads it.
						model = HHModelUtils.getModel("code", "result",
								LoginModel.class, jsonString, true);
						HandlerUtils.sendHandlerMessage(getHandler(),
								LOGIN, code, msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}.start();
		}

	}


	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case LOGIN:
			// With the box checked, the flag "1", the phone and the password are saved. Without
			// it, only the flag "0" is saved, which is enough for initValues to stop restoring the
			// old phone and password.
			if (remeberPwdCheckBox.isChecked()) {
				UserInfoUtils.saveUserInfo(getPageContext(), "is_remeber_pwd",
						"1");
				UserInfoUtils.saveUserInfo(getPageContext(), "phone",
						phoneEditText.getText().toString().trim());
				UserInfoUtils.saveUserInfo(getPageContext(), "pwd", pwdEditText
						.getText().toString().trim());
			} else {
				UserInfoUtils.saveUserInfo(getPageContext(), "is_remeber_pwd",
						"0");
			}
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// The LoginModel from the worker thread is saved only after the remember-password
			// settings.
			UserInfoUtils.saveUserInfo(getPageContext(), model);
			if(loginType){
				startActivity(new Intent(getPageContext(), MainActivity.class));
			}
			finish();
			break;
		case LOGIN_THIRD:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// User info was already saved on the worker thread. Unlike the LOGIN case, this path
			// also sends a local "login_success" broadcast.
			LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("login_success"));
			if(loginType){
				startActivity(new Intent(getPageContext(), MainActivity.class));
			}
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		}

	}

	@Override
	public void loginSuccess(final ParmInfo parmInfo) {
		userLogin(parmInfo);
	}
	/**
	 * The progress dialog cannot be cancelled. If parmInfo is null, the avatar, nickname and
	 * openId are all sent as empty strings.
	 */
	private void userLogin(final ParmInfo parmInfo) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				getResources().getString(R.string.loginning), false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String head = "";
				String name = "";
				String third_party_code = "";
				if(parmInfo != null){
					head = parmInfo.getAvatar();
					name = parmInfo.getNickName();
					third_party_code = parmInfo.getOpenId();
				}
				String device_token = UserInfoUtils.getToken(getPageContext());
				// Arguments in order: nickname, avatar, openId, login_type, the fixed value "1",
				// and the device token.
				String jsonString = UserInfoDataManager.thirdpartylogin(
						name, head,
						third_party_code, login_type, "1", device_token);
				String msg = HandlerUtils.getHandlerMsg(jsonString);
				int code = JsonParse.getResponceCode(jsonString);
				Message message = getHandler().obtainMessage();
				// On code 100, the model and the three extra keys (last head image, login name,
				// customer phone) are saved here, before LOGIN_THIRD is posted.
				if (code == 100) {
					LoginModel model = HHModelUtils.getModel("code", "result",
							LoginModel.class, jsonString, true);
					UserInfoUtils.saveUserInfo(getPageContext(), model);
					UserInfoUtils.saveUserInfo(getPageContext(),
							"last_head_img", model.getHead_img());
					UserInfoUtils.saveUserInfo(getPageContext(), "login_name",
							model.getLogin_name());
					UserInfoUtils.saveUserInfo(getPageContext(),
							"customer_tel", model.getCustomer_tel());
					message.what = LOGIN_THIRD;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// loginUtils is released after the base class has been torn down.
		loginUtils.onDestory();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are passed to OtherLoginUtils before super, so the third-party
		// authorisation result reaches it.
		loginUtils.getAuthorizeResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void loginFaild(String errorMsg) {
		// Closes any open progress dialog and shows the error text that OtherLoginUtils supplied.
		HHTipUtils.getInstance().dismissProgressDialog();
		HHTipUtils.getInstance().showToast(getPageContext(),errorMsg);
	}

	@Override
	public void loginCancel() {
		// A cancelled third-party login closes the dialog and shows the fixed cancel string.
		HHTipUtils.getInstance().dismissProgressDialog();
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.cancel);
	}

}
