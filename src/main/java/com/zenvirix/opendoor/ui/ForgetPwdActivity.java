/*
 * Screen that resets a forgotten password using a phone verification code. The two buttons lead to
 * getPhoneCode and forgetPwd. Each checks the form on the UI thread, shows a progress dialog,
 * makes its blocking request on a new thread, and posts the outcome as a Handler message.
 * processHandlerMsg then runs on the UI thread: it closes the dialog and either starts the resend
 * countdown, closes the screen, or shows an error toast. Response code 100 is the only success
 * case on both paths.
 */
package com.zenvirix.opendoor.ui;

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
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.ShowTimerUtils;

public class ForgetPwdActivity extends HHBaseActivity implements
		View.OnClickListener {

	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private EditText againPwdEditText;
	private TextView getCodeTextView;
	private TextView submitTextView;
	/**
	 * Success message types, matched against msg.what in processHandlerMsg next to
	 * HandlerUtils.ERROR_MESSAGE.
	 */
	private static final int GET_CODE = 0;
	private static final int FORGET_PWD = 1;
	/**
	 * Countdown length given to ShowTimerUtils.showTimer for the get-code button after a code has
	 * been sent.
	 */
	private static final int latterTime = 120;
	@Override
	public View initView() {
		// Clears the base activity's top layout, so only the inflated activity_forget_pwd layout
		// supplies this screen's content.
		getBaseTopLayout().removeAllViews();
		View view = View
				.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_phone);
		codeEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_code);
		pwdEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_pwd);
		againPwdEditText = (EditText) getViewByID(view,
				R.id.et_forget_pwd_pwd_again);
		getCodeTextView = (TextView) getViewByID(view,
				R.id.tv_forget_pwd_get_code);
		submitTextView = (TextView) getViewByID(view, R.id.tv_forget_pwd_sure);
		return view;
	}

	@Override
	public void initValues() {
	
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
		getCodeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd_get_code:
			getPhoneCode();
			break;
		case R.id.tv_forget_pwd_sure:
			forgetPwd();
			break;
		default:
			break;
		}
	}
	/**
	 * Nothing is sent unless the trimmed phone is non-empty and passes HHFormatUtils.isMobile;
	 * each failed check only shows its own toast. The progress dialog is opened with false, and
	 * processHandlerMsg closes it whichever message comes back.
	 */
	private void getPhoneCode(){
		final String phone = phoneEditText.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
		}else if(!HHFormatUtils.isMobile(phone)){
			HHTipUtils.getInstance().showToast(getPageContext(),  getString(R.string.input_true_phone));
		}else{
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
			new Thread(){
				@Override
				public void run() {
					// The request blocks, so it runs on this worker thread; its result reaches the
					// UI only through the handler message built below.
					String json = LoginDataManager.getPhoneCode(phone, "3");
					int code = JsonParse.getResponceCode(json);
					String msg = HandlerUtils.getHandlerMsg(json);
					// Only code 100 counts as success. Any other code goes to sendHandlerErrorMsg,
					// and processHandlerMsg shows the generic network-error text when arg1 is -1
					// and the server message otherwise.
					if(code == 100){
						Message handlerMsg = getHandler().obtainMessage();
						handlerMsg.what = GET_CODE;
						handlerMsg.obj = msg;
						sendHandlerMessage(handlerMsg);
					}else{
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}
	/**
	 * The checks run in a fixed order and only the first one that fails shows a toast: phone
	 * empty, phone format, code empty, password empty, password shorter than 6, repeat empty,
	 * repeat shorter than 6, and a mismatch. For example, "abc12" is 5 characters long and gets
	 * pwd_fail. "secret1 " and "secret1" match, because both are trimmed before being compared.
	 */
	private void forgetPwd(){
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_phone));
		} else if (!HHFormatUtils.isMobile(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_true_phone));
		} else if (TextUtils
				.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),		
					getString(R.string.input_code));
					
		} else if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),		
					getString(R.string.input_pwd));
		} else if (pwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.pwd_fail));
		} else if (TextUtils.isEmpty(againPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), 		
					getString(R.string.input_pwd_again));
		} else if (againPwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.pwd_fail_again));
		} else if (!pwdEditText.getText().toString().trim()
				.equals(againPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),		
					getString(R.string.no_same) );
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading);
			new Thread(){
				@Override
				public void run() {
					// The phone, code and password fields are read and trimmed again here, as they
					// stand when the thread runs.
					String json = LoginDataManager.forgetPwd(phone, 
							codeEditText.getText().toString().trim(),pwdEditText.getText().toString().trim());
					int code = JsonParse.getResponceCode(json);
					String msg = HandlerUtils.getHandlerMsg(json);
					if(code == 100){
						Message handlerMsg = getHandler().obtainMessage();
						handlerMsg.what = FORGET_PWD;
						handlerMsg.obj = msg;
						sendHandlerMessage(handlerMsg);
					}else{
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}.start();
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed before the switch, so success and error messages alike remove the
		// dialog that was opened before the thread started.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			// The button is re-enabled, and ShowTimerUtils then runs its countdown on it for
			// latterTime.
			getCodeTextView.setEnabled(true);
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			ShowTimerUtils.getInstence().showTimer(getCodeTextView,latterTime,getPageContext());
			break;
		case FORGET_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The screen closes only after the server returns code 100 for the reset.
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// An arg1 of -1 shows the fixed network-error string; any other value shows the text
			// carried in msg.obj.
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
