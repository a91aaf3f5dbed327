/*
 * Form that books an appointment on an ad from a name and a phone number. On the confirm tap,
 * preAppointment checks both fields and then posts them, with the user id and the red_id extra, on
 * a background thread while a progress dialog shows. The thread reports back through the handler.
 * processHandlerMsg closes the dialog. On success it shows the server's hint, returns RESULT_OK
 * and finishes; on error it shows a toast.
 */
package com.zenvirix.opendoor.ui.red;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 广告-预约页面
 */
public class RedPreAppointmentActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText nameEditText, phoneEditText;
	private TextView sureTextView;
	/**
	 * Handler message code for a successful booking.
	 */
	private static final int APPLY = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pre_appointment, null);
		nameEditText = getViewByID(view, R.id.et_pre_appointment_name);
		phoneEditText = getViewByID(view, R.id.et_pre_appointment_phone);
		sureTextView = getViewByID(view, R.id.tv_pre_appointment_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.pre_apply);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	private void preAppointment() {
		// Trimmed, so a name made only of spaces counts as empty and stops the request with a
		// toast.
		final String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_real_name);
			return;
		}
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_bank_telephone);
			return;
		}
		// Read on the calling thread and captured as finals for the worker thread to use.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String redId = getIntent().getStringExtra("red_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reslut = RedDataManager.addRedAppointmentInfo(userId, redId, name, phone);
				String hint = HandlerUtils.getHandlerMsg(reslut);
				int code = JsonParse.getResponceCode(reslut);
				// Only code 100 is success; any other code takes the error path that
				// processHandlerMsg handles under ERROR_MESSAGE.
				if (code == 100) {
					Message message = getNewHandlerMessage();
					message.what = APPLY;
					// The hint string rides in obj so the success branch can toast it.
					message.obj = hint;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pre_appointment_sure:
			preAppointment();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first for every message, so the dialog closes on success and on error alike.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case APPLY:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK tells a caller that started this page for a result that the booking went
			// through.
			setResult(RESULT_OK);
			finish();
			break;
		// error message sent by HandlerUtils.sendHandlerErrorMsg
		case HandlerUtils.ERROR_MESSAGE:
			// An arg1 of -1 shows the generic network error string; any other value shows the hint
			// text carried in obj.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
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
