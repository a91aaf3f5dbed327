/*
 * Collects a name and a mobile number and sends a family invitation for the current user. The
 * submit button's colours follow whether both fields have text, but clicks are always accepted,
 * and inviteFamily repeats the checks before it starts a worker thread. Leaving through the
 * top-bar back or the device back key first asks for confirmation. A success reply sets RESULT_OK
 * and finishes, and MyFamilyListActivity uses that result to refresh.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 邀请家人页面
 */
public class InviteFamilyActivity extends HHBaseActivity implements View.OnClickListener {
	/** 邀请家人 */
	private static final int INVITE_FAMILY = 0;
	private EditText nameEditText, phoneEditText;
	private TextView submitTextView;

	@Override
	public View initView() {
		// The field and button references kept here are shared by the watchers, the click handler
		// and inviteFamily.
		View view = View.inflate(getPageContext(), R.layout.activity_invite_family, null);
		nameEditText = (EditText) getViewByID(view, R.id.et_invite_family_name);
		phoneEditText = (EditText) getViewByID(view, R.id.et_invite_family_phone);
		submitTextView = (TextView) getViewByID(view, R.id.tv_invite_family_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.invite_family);
	}

	@Override
	public void initListeners() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// Top-bar back is routed to onClick, so leaving the page always passes through the
		// exit-confirmation dialog.
		manager.getBackTextView().setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		nameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable paramEditable) {
				// The active style applies only when both trimmed fields are non-empty, so text
				// made only of spaces counts as empty. This changes styling only and never
				// disables the click handler.
				if (!TextUtils.isEmpty(nameEditText.getText().toString().trim()) && 
						!TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
					submitTextView.setBackgroundResource(R.drawable.base_shape_tv_sure);
					submitTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
				} else {
					submitTextView.setBackgroundResource(R.drawable.base_shape_tv_sure_gray);
					submitTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text_light));
				}
			}
		});
		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable paramEditable) {
				// Uses the same rule as the name watcher, so typing in either field updates the
				// button.
				if (!TextUtils.isEmpty(nameEditText.getText().toString().trim()) && 
						!TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
					submitTextView.setBackgroundResource(R.drawable.base_shape_tv_sure);
					submitTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
				} else {
					submitTextView.setBackgroundResource(R.drawable.base_shape_tv_sure_gray);
					submitTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text_light));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.hh_tv_top_back:
			showEditDialog();
			break;
		case R.id.tv_invite_family_submit:
			inviteFamily();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key and stops the default finish, so the confirmation
		// dialog decides whether the page closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEditDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showEditDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// Confirming discards the typed input and closes without setting a result, so the
				// caller's RESULT_OK branch does not run.
				dialog.dismiss();
				finish();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 邀请家人
	 */
	private void inviteFamily() {
		// The checks run in order: name, then phone, then phone format. Each stops at the first
		// failure with its own toast, so a blank name with a bad number reports only the name.
		final String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_owner_name));
			return;
		}
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_owner_phone));
			return;
		}
		if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
			return;
		}
		// The progress dialog opened here is closed in processHandlerMsg for both success and
		// error messages.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread() {

			@Override
			public void run() {
				// name and phone are the trimmed values already validated above, and the user ID
				// comes from the current login.
				String result = PropertyDataManager.inviteFamily(name, phone, UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				// On success INVITE_FAMILY is sent; any other code goes to the shared ERROR_MESSAGE
				// error branch below.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), INVITE_FAMILY, code, hint);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case INVITE_FAMILY:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Setting RESULT_OK before finish lets MyFamilyListActivity refresh its list in
			// onActivityResult.
			setResult(RESULT_OK);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// Code -1 shows the local network-error text. Other codes show the hint that
			// inviteFamily parsed from the response.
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
