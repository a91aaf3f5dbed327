/*
 * Edits one text field of the user's profile. The caller supplies the title, current content and a
 * type code as Intent extras. The confirm button checks the text and sends an update on a new
 * thread. Response code 100 comes back as message 0, which returns the trimmed text in the
 * "content" extra with RESULT_OK and finishes. Any other code comes back as
 * HandlerUtils.ERROR_MESSAGE and is shown as a toast.
 */
package com.zenvirix.opendoor.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 修改用户信息界面
 */
public class UserEditInfoActivity extends HHBaseActivity implements View.OnClickListener {

	/** 用于绑定标题的传递的数据标记 */
	public static final String FLAG_TITLE = "title";
	private EditText inputEditText;
	private TextView backTextView, sureTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_userinfo_edit, null);
		inputEditText = (EditText) getViewByID(view, R.id.edit_user_info);
		sureTextView = (TextView) getViewByID(view, R.id.tv_userinfo_sure);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		setPageTitle(intent.getStringExtra(FLAG_TITLE));
		// The cast holds only when the page's top manager is an HHDefaultTopViewManager; any other
		// manager would throw ClassCastException here.
		backTextView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager())
				.getBackTextView();
		setEditTextState();
	}

	/**
	 * 根据传过来的类型设置editText
	 */
	private void setEditTextState() {
		String content = getIntent().getStringExtra("content");
		inputEditText.setText(content);
		String type = getIntent().getStringExtra("type");
		String text = null;
		// Switching on a null String throws NullPointerException, and content.length() below does
		// the same, so callers must pass both "type" and "content". Only type "1" gets its own
		// hint.
		switch (type) {
		case "1":// 姓名
			text = getString(R.string.input_name);
			inputEditText.setHint(text);
			break;
		default:
			break;
		}
		// 设置EditText显示在最后
		inputEditText.setSelection(content.length());
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userinfo_sure:// 确定按钮
			editInfo();
			break;

		default:
			break;
		}
	}

	private void editInfo() {
		final String content = inputEditText.getText().toString().trim();
		final String type = getIntent().getStringExtra("type");
		// The check runs after trim, so "   " is rejected. The toast always uses the name prompt,
		// whatever the type.
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 1. 获取user_id
					String user_id = UserInfoUtils.getUserID(getPageContext());
					// 2. 修改用户信息
					String result = UserInfoDataManager.updateUserInfo(user_id, type,
							inputEditText.getText().toString().trim());
					// 3. 处理返回结果
					int code = JsonParse.getResponceCode(result);
					if (code == 100) {
						HHLog.i("Lyb", "code==" + code);
						HandlerUtils.sendHandlerMessage(getHandler(), 0, code,
								HandlerUtils.getHandlerMsg(result));
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
								HandlerUtils.getHandlerMsg(result));
					}
				}
			}).start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			// An arg1 of -1 shows the generic network-error string; any other code shows the
			// server's message.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;

		// This 0 must match the what value that editInfo posts on success.
		case 0:
			// 提交服务器成功返回
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// 回调
			Intent intent = new Intent();
			intent.putExtra("content", inputEditText.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
