/*
 * Sets the user's payment password after confirming identity with an SMS code and the login
 * password. Two background requests follow the same pattern: getPhoneCode asks for a code for the
 * stored login_name, and setPayPwd, after local checks, sends the code, the new payment password
 * and the login password. Each request posts either a success message with its own what value or
 * an error message to the handler, and processHandlerMsg reacts on the UI thread. A successful
 * code request restarts the timer on the get-code button, and a successful set returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.zenvirix.opendoor.base.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.setting.data.SettingDataManager;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 设置支付密码
 */
public class UserSetPayPwdActivity extends HHBaseActivity implements
		View.OnClickListener {
	/**
	 * GET_CODE and SET_PAY_PWD must stay distinct from each other and from
	 * HandlerUtils.ERROR_MESSAGE, since processHandlerMsg switches on them.
	 */
	private static final int GET_CODE = 0;
	private static final int SET_PAY_PWD = 1;
	private EditText loginPwdEditText;
	private EditText codeEditText;
	private EditText payPwdEditText;
	private EditText payPwdAgainEditText;
	private TextView getCodeTextView;
	private TextView submitTextView;
	/**
	 * Timer length passed to ShowTimerUtils after a code is sent: 2 * 60 = 120.
	 */
	private static final int latterTime = 2 * 60;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_set_pay_pwd, null);
		codeEditText = getViewByID(view, R.id.et_set_pay_pwd_code);
		payPwdEditText = getViewByID(view, R.id.et_set_pay_pwd_pay_pwd);
		payPwdAgainEditText = getViewByID(view, R.id.et_set_pay_pwd_pay_pwd_again);
		getCodeTextView = getViewByID(view, R.id.tv_set_pay_pwd_get_code);
		submitTextView = getViewByID(view, R.id.tv_set_pay_pwd_submit);
		loginPwdEditText = getViewByID(view, R.id.et_set_login_pwd);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_pay_pwd_get_code:
			getPhoneCode();
			break;
		case R.id.tv_set_pay_pwd_submit:
			setPayPwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置支付密码
	 */
	private void setPayPwd() {
		// Checks stop at the first failure, in this order: the code only has to be non-empty,
		// while the login password, payment password and repeat must each be at least 6 trimmed
		// characters, and the two payment entries must match.
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_code));
		} else if (TextUtils.isEmpty(loginPwdEditText.getText().toString()
				.trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_login_pwd_pay));
		} else if (loginPwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.login_again_type_fail));
		} else if (TextUtils.isEmpty(payPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_pay_pwd ));
		} else if (payPwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.pay_type_fail));
		} else if (TextUtils.isEmpty(payPwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_pay_pwd_again));
		} else if (payPwdAgainEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.pay_again_type_fail));
		} else if (!payPwdEditText.getText().toString().trim().equals(payPwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.no_same));
		} else {
			// 请求接口
			// 网络请求
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					getString(R.string.hh_loading));
			// The network call stays off the main thread; the dialog opened above is closed in
			// processHandlerMsg.
			new Thread() {

				public void run() {
					String user_id = UserInfoUtils.getUserID(getPageContext());
					// Arguments go in the order user id, code, payment password, login password.
					String result = SettingDataManager.setPayPwd(user_id,
							codeEditText.getText().toString().trim(),
							payPwdEditText.getText().toString().trim(),
							loginPwdEditText.getText().toString().trim());
					int code = JsonParse.getResponceCode(result);
					String hint = HandlerUtils.getHandlerMsg(result);
					// Response code 100 is the only success; other codes are forwarded with the
					// server hint.
					if (code == 100) {
						Message msg = getHandler().obtainMessage();
						msg.what = SET_PAY_PWD;
						msg.obj = hint;
						sendHandlerMessage(msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				}
			}.start();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getPhoneCode() {
		// Nothing is validated before this request; the phone number is read from stored user info
		// under login_name.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),getString(R.string.hh_loading));
		final String phone = UserInfoUtils.getUserInfo(getPageContext(),
				"login_name");
		// Same background pattern as setPayPwd, but success is tagged GET_CODE.
		new Thread() {

			public void run() {
				String result = LoginDataManager.getPhoneCode(phone, "22");
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					Message msg = getHandler().obtainMessage();
					msg.what = GET_CODE;
					msg.obj = hint;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			};
		}.start();
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_pay_pwd);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first so the loading dialog closes for either request and any outcome.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			// The button is re-enabled before being handed to ShowTimerUtils together with
			// latterTime.
			getCodeTextView.setEnabled(true);
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime,
					getPageContext());
			break;
		case SET_PAY_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// RESULT_OK tells an activity that started this one for a result that the payment
			// password was set.
			setResult(RESULT_OK);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// -1 shows the built-in network error text; other codes show the server hint.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
		default:
			break;
		}
	}
}
