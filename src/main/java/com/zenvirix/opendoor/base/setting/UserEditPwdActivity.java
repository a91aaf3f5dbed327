/*
 * Lets the signed-in user change their login password. The three fields are checked on the UI
 * thread, and the change is then sent from a background thread. The result comes back through the
 * base activity's handler to processHandlerMsg. On success the stored login is cleared and the app
 * restarts at LoginActivity with the task cleared, so the user has to sign in again with the new
 * password. initListeners relies on initView having already looked up the submit button.
 */
package com.zenvirix.opendoor.base.setting;

import android.content.Intent;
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
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 修改登录密码
 */
public class UserEditPwdActivity extends HHBaseActivity implements
		View.OnClickListener {

	/**
	 * Message what value for a successful change; failures arrive as HandlerUtils.ERROR_MESSAGE
	 * instead.
	 */
	private static final int EDIT_LOGIN_PWD = 0;
	private EditText oldEditText;
	private EditText newEditText;
	private EditText newAgainEditText;
	private TextView submitTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_edit_login_pwd, null);
		oldEditText = getViewByID(view, R.id.et_set_login_pwd_old);
		newEditText = getViewByID(view, R.id.et_set_login_pwd_new);
		newAgainEditText = getViewByID(view, R.id.et_set_login_pwd_new_again);
		submitTextView = getViewByID(view, R.id.tv_set_login_pwd_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_login_pwd);
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_login_pwd_submit:
			editLoginPwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改用户登录密码
	 */
	private void editLoginPwd() {
		// Checks run in field order and stop at the first failure, each with its own toast. Every
		// field must be non-empty and at least 6 characters after trimming, so "abc12" is refused,
		// and the two new entries must match exactly; the two final values are captured by the
		// request thread.
		final String oldPwd = oldEditText.getText().toString().trim();
		final String newPwd = newEditText.getText().toString().trim();
		String newAgainPwd = newAgainEditText.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_old_login_pwd);
		} else if (oldPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.old_pwd_fail));
		} else if (TextUtils.isEmpty(newPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_new_login_pwd);
		} else if (newPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.new_pwd_fail));
		} else if (TextUtils.isEmpty(newAgainPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_new_again_login_pwd);
		} else if (newAgainPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.new_again_pwd_fail));
		} else if (!newPwd.equals(newAgainPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.no_same));
		} else {
			// 网络请求
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.hh_loading);
			// The request runs off the main thread; the progress dialog shown just above is closed
			// in processHandlerMsg whatever the outcome.
			new Thread() {
				public void run() {
					String user_id = UserInfoUtils.getUserID(getPageContext());
					String result = SettingDataManager.editLoginPwd(user_id,
							oldPwd, newPwd);
					int code = JsonParse.getResponceCode(result);
					String hint = HandlerUtils.getHandlerMsg(result);
					// Only response code 100 counts as success; any other code is posted as an
					// error message carrying the server hint.
					if (code == 100) {
						Message msg = getHandler().obtainMessage();
						msg.what = EDIT_LOGIN_PWD;
						msg.obj = hint;
						sendHandlerMessage(msg);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								hint);
					}
				};
			}.start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closed first so the loading dialog disappears for success and error alike.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case EDIT_LOGIN_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// The session is cleared before LoginActivity opens, so the login screen starts
			// without the old user.
			UserInfoUtils.logout(getPageContext());
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK); // 设置添加该Flag表示新建该Activity
															// 并销毁之前运行的Activity
			startActivity(intent);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// Code -1 shows the built-in network error text; any other code shows the hint parsed
			// from the server response.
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
