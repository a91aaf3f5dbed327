/*
 * Registration screen. It checks the phone, SMS code, password pair and agreement box on the UI
 * thread, then calls LoginDataManager on a worker thread, and the handler routes results back to
 * processHandlerMsg. Requesting a code starts a countdown on the code button. A successful
 * registration opens LoginActivity in a fresh task and closes this screen.
 */
package com.zenvirix.opendoor.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText phoneEditText, codeEditText, pwdEditText, pwdAgainEditText;
	private TextView getCodeTextView, sureTextView, goLoginTextView, registerHelpTextView;
	private CheckBox checkBox;
	// 结果码
	private static final int REGIST = 0, GET_CODE = 1;
	// 最长时间
	private static final int latterTime = 120;
	/**
	 * Filled from the "result" part of a successful registration response on the worker thread.
	 */
	private LoginModel model;

	@Override
	public View initView() {
		// Clears the base class's top layout so only the inflated page shows, without the standard
		// title bar.
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_register, null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_register_phone);
		codeEditText = (EditText) getViewByID(view, R.id.et_register_code);
		pwdEditText = (EditText) getViewByID(view, R.id.et_register_pwd);
		pwdAgainEditText = (EditText) getViewByID(view, R.id.et_register_pwd_again);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_register_get_code);
		sureTextView = (TextView) getViewByID(view, R.id.tv_register_sure);
		goLoginTextView = (TextView) getViewByID(view, R.id.tv_register_go_login);
		registerHelpTextView = (TextView) getViewByID(view, R.id.tv_register_help);
		checkBox = (CheckBox) getViewByID(view, R.id.cb_register_agree);
		// 修改图片的尺寸比例
		ImageView topBgImageView = (ImageView) getViewByID(view, R.id.img_register_top_bg);
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// Height is two thirds of the screen width using integer division, for example 1080 gives
		// 360 * 2 = 720 and 1000 gives 333 * 2 = 666.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width / 3 * 2);
		topBgImageView.setLayoutParams(lp);

		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		goLoginTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		registerHelpTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_register_get_code:
				getPhoneCode();
				break;
			case R.id.tv_register_go_login:
				finish();
				break;
			case R.id.tv_register_sure:
				registUser();
				break;
			case R.id.tv_register_help:
				// Shows the registration agreement in a web page with a fixed title and helper_id.
				Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				intent.putExtra("title", getString(R.string.regist_agree));
				intent.putExtra("helper_id", "2");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 注册操作
	 */
	private void registUser() {
		// Checks stop at the first failure: empty or malformed phone, empty code, empty or
		// under-six-character password, same for the repeat, mismatch, then agreement unchecked.
		// Trimming happens before comparing, so "abcdef " matches "abcdef", while "abc12" fails as
		// too short.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		} else if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
		} else if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
		} else if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
		} else if (pwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
		} else if (TextUtils.isEmpty(pwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd_again));
		} else if (pwdAgainEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
		} else if (!pwdAgainEditText.getText().toString().trim().equals(pwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.no_same));
		} else if (!checkBox.isChecked()) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_agree));
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
			new Thread() {
				public void run() {
					// The code and password fields are read again here, and the stored token is
					// sent along with them.
					String result = LoginDataManager.userRegist(phone,
							codeEditText.getText().toString().trim(),
							pwdEditText.getText().toString().trim(), UserInfoUtils.getToken(getPageContext()));
					int code = JsonParse.getResponceCode(result);
					String hint = HandlerUtils.getHandlerMsg(result);
					if (code == 100) {
						// The model is parsed only for code 100; the server hint travels to the
						// handler as obj.
						model = HHModelUtils.getModel("code", "result", LoginModel.class, result, true);
						HandlerUtils.sendHandlerMessage(getHandler(), REGIST, code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
					}

				}
			}.start();
		}
	}

	/**
	 * 获取注册验证码
	 */
	private void getPhoneCode() {
		// Only the phone is validated before asking the server to send a code.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		} else if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading,
					false);
			new Thread() {
				public void run() {
					String result = LoginDataManager.getPhoneCode(phone, "1");
					int code = JsonParse.getResponceCode(result);
					String hint = HandlerUtils.getHandlerMsg(result);
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, code, hint);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
					}

				}
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case REGIST:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				// 传递登录的类型
				intent.putExtra("loginType", true);
				// The two flags are separate bits, so adding them equals OR-ing them; the old task
				// is cleared so Back does not return to registration.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
			case GET_CODE:
				getCodeTextView.setEnabled(true);
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// The button is re-enabled and then handed to the countdown with latterTime as its
				// length.
				ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
				break;
			case HandlerUtils.ERROR_MESSAGE:
				switch (msg.arg1) {
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;

		}
	}

}
