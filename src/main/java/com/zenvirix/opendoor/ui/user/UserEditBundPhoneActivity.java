/*
 * Lets the user bind a phone number to the account or change the bound one, using the new number,
 * an SMS code and a password. onClick sends the get-code and submit buttons to getPhoneCode and
 * editBundPhone. Each checks the input on the UI thread, shows a progress dialog and calls the
 * server on a new thread. Response code 100 is posted to getHandler as GET_CODE or
 * EDIT_BUND_PHONE, and any other code as an error message. processHandlerMsg handles all of these
 * on the UI thread: it shows a toast, starts the resend countdown, or saves the new number and
 * finishes with RESULT_OK.
 */
package com.zenvirix.opendoor.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 修改绑定手机号界面
 */
public class UserEditBundPhoneActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Assigned in initView. The worker threads in editBundPhone read codeEditText and pwdEditText,
	 * not only the UI thread.
	 */
	private EditText phoneEditText, codeEditText, pwdEditText;
	private TextView getCodeTextView, submitTextView;

	/**
	 * These message codes share one switch with HandlerUtils.ERROR_MESSAGE in processHandlerMsg,
	 * so their values must stay distinct from it.
	 */
	private static final int EDIT_BUND_PHONE = 1;
	private static final int GET_CODE = 0;
	// 等待时间120s
	private static final int latterTime = 120;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_edit_bund_phone, null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_edit_bund_phone_phone);
		codeEditText = (EditText) getViewByID(view, R.id.et_edit_bund_phone_code);
		pwdEditText = (EditText) getViewByID(view, R.id.et_edit_bund_phone_pwd);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_edit_bund_phone_get_code);
		submitTextView = (TextView) getViewByID(view, R.id.tv_edit_bund_phone_submit);
		return view;
	}

	@Override
	public void initValues() {
		// 判断是编辑手机还是绑定手机
		String loginName = UserInfoUtils.getLoginName(getPageContext());
		// An empty stored login name means binding, so the hint asks for a new login password;
		// otherwise it asks for the current one. Only the title and hint change, and both modes
		// submit the same request.
		if (TextUtils.isEmpty(loginName)) {
			setPageTitle(R.string.bind_phone);
			pwdEditText.setHint(R.string.set_login_pwd);
		} else {
			setPageTitle(R.string.change_telnum);
			pwdEditText.setHint(R.string.input_start_pwd);
		}
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit_bund_phone_get_code:
			// 获取验证码 发送验证码的类型 4：修改绑定手机号【根据传过来的类型进行发送】
			getPhoneCode();
			break;
		case R.id.tv_edit_bund_phone_submit:
			// 提交修改
			editBundPhone();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改手机号码
	 */
	private void editBundPhone() {
		// 获取已有输入内容
		final String phone = phoneEditText.getText().toString().trim();
		// The checks stop at the first failure and show one toast; for example "12345" is not
		// empty but fails isMobile, so no request is sent.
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
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
			// The worker reads the code and password fields again instead of taking captured
			// values, so it sends what they hold when the thread runs; only phone is fixed
			// beforehand.
			new Thread() {
				public void run() {
					// 提交服务器
					String result = UserInfoDataManager.bundUserPhone(
							UserInfoUtils.getUserID(getPageContext()),
							codeEditText.getText().toString().trim(), phone,
							pwdEditText.getText().toString().trim());
					// 处理返回结果
					int code = JsonParse.getResponceCode(result);
					// The message text is taken from the raw result before the code is checked, so
					// the success and error paths both carry the server's text.
					String msg = HandlerUtils.getHandlerMsg(result);
					// Only response code 100 counts as success. Any other code goes through
					// sendHandlerErrorMsg and is handled by the ERROR_MESSAGE branch of
					// processHandlerMsg.
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(), EDIT_BUND_PHONE, code, msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}

	private void getPhoneCode() {
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		} else if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
		} else {
			// The dialog stays up until processHandlerMsg dismisses it, whatever message arrives.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
			// 发送服务器获取验证码
			new Thread() {
				public void run() {
					String result = LoginDataManager.getPhoneCode(phone, "4");
					// 返回结果
					int code = JsonParse.getResponceCode(result);
					String msg = HandlerUtils.getHandlerMsg(result);
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, code, msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// 取消dialog
		HHTipUtils.getInstance().dismissProgressDialog();
		// The dialog has already been dismissed by this point, so every message, including unknown
		// what values, closes it.
		switch (msg.what) {
		case GET_CODE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// 置为可点击
			getCodeTextView.setEnabled(true);
			// 计时
			// The countdown restarts at 120 seconds on each successful code request.
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case EDIT_BUND_PHONE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// 保存修改后的手机号码
			UserInfoUtils.saveUserInfo(getPageContext(), "login_name", phoneEditText
					.getText().toString().trim());
			// 返回
			Intent intent = new Intent();
			// The caller reads the new number from the "phone" extra.
			intent.putExtra("phone", phoneEditText.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// An arg1 of -1 shows the generic network-error string instead of msg.obj; every other
			// code shows the server's message text.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}

			break;

		default:
			break;
		}
	}
}
