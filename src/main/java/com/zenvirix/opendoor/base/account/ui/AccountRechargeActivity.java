/*
 * Takes a recharge amount and a payment choice, asks the server for a payment order on a worker
 * thread, then hands that order to the Alipay or WeChat payment helper. The worker thread stores
 * the server message, the Alipay order string or the WeChat model in fields, then posts a RECHARGE
 * message whose arg1 is the response code, and processHandlerMsg reads those fields on the handler
 * side. Alipay's outcome comes back through the same handler as message 10000. WeChat's outcome
 * arrives as one of three broadcasts caught by PayReceiver, which initValues registers and
 * onDestroy unregisters.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.model.WxRechargeModel;
import com.zenvirix.opendoor.base.account.utils.AlipayTools;
import com.zenvirix.opendoor.base.account.utils.WXPayTools;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

public class AccountRechargeActivity extends HHBaseActivity {
	/**
	 * Set by recharge() to "1" for Alipay or "2" for WeChat, then read by the worker thread and by
	 * processHandlerMsg to pick which result field to fill and which helper to call.
	 */
	private String payType = "";
	/**
	 * Last valid payment choice, used to restore the selection when the bank option is tapped: 2
	 * for WeChat, 3 for Alipay, and 1 before either has been picked.
	 */
	int state = 1;
	private EditText moneyEditText;
	private RadioGroup radioGroup;
	private RadioButton bankpayRadioButton;
	private RadioButton wechatRadioButton;
	private RadioButton alipayRadioButton;
	private TextView sureTextView;

	private static final int RECHARGE = 0;
	private PayReceiver receiver;
	/**
	 * Server message kept for the toast shown when the response code is neither 100 nor -1.
	 */
	private String typeText;
	/**
	 * Filled by the worker thread only on code 100 for the matching pay type, and read in
	 * processHandlerMsg after the RECHARGE message arrives.
	 */
	private String alipyInfo;
	private WxRechargeModel wxRechargeModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.account_activity_recharge, null);
		moneyEditText = (EditText) getViewByID(view, R.id.et_recharge_money);
		radioGroup = (RadioGroup) getViewByID(view, R.id.rg_recharge);
		bankpayRadioButton = (RadioButton) getViewByID(view,
				R.id.rb_recharge_bank_pay);
		wechatRadioButton = (RadioButton) getViewByID(view,
				R.id.rb_recharge_wechat_pay);
		alipayRadioButton = (RadioButton) getViewByID(view,
				R.id.rb_recharge_alipay_pay);
		sureTextView = (TextView) getViewByID(view, R.id.tv_recharge_sure);

		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.account_recharge);
		CommonUtils.decimalNumber(moneyEditText, 2, 10);
		receiver = new PayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("meet_pay_state_success");
		filter.addAction("meet_pay_state_cancel");
		filter.addAction("meet_pay_state_failed");
		// The three actions match the branches in PayReceiver: success closes the page, and cancel
		// or anything else shows a toast.
		registerReceiver(receiver, filter);
	}

	@Override
	public void initListeners() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						switch (checkedId) {
							case R.id.rb_recharge_bank_pay:// 银联支付
								// not available, fall back to the previous choice
								HHTipUtils.getInstance().showToast(getPageContext(),
										R.string.no_pass);
								// Because state starts at 1, a bank tap before any other choice
								// lands on Alipay. Calling setChecked re-enters this listener with
								// the new id, which updates state again; for example, tapping bank
								// while state is 2 checks WeChat and state stays 2.
								if (state == 1) {
									alipayRadioButton.setChecked(true);
								} else if (state == 2) {
									wechatRadioButton.setChecked(true);
								} else {
									alipayRadioButton.setChecked(true);
								}
								break;
							case R.id.rb_recharge_wechat_pay:// 微信支付
								state = 2;
								break;
							case R.id.rb_recharge_alipay_pay:// 支付宝支付
								state = 3;
								break;
						}

					}
				});

		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定充值
				recharge();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The null check skips unregistering when initValues did not create the receiver.
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 充值
	 */
	private void recharge() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String rechargeAmount = moneyEditText.getText().toString().trim();
		// Checks run in this order: empty text, then an amount at or below zero (read with 0 as
		// the default), then the selected method, then whether its app is installed. Each failure
		// shows a toast and stops before any network call.
		if (TextUtils.isEmpty(rechargeAmount)) {
			HHTipUtils
					.getInstance()
					.showToast(getPageContext(), R.string.recharge_hint);
		} else if (TurnsUtils.getFloat(rechargeAmount, 0) <= 0) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.recharge_is_zero);
		} else {
			if (alipayRadioButton.isChecked()) {

				payType = "1";
			} else if (wechatRadioButton.isChecked()) {

				payType = "2";
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.no_pass);
				return;
			}
			if ("1".equals(payType)) {
				if (!CommonUtils.checkAliPayInstalled(getPageContext())) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.xian_an_zhuang);
					return;
				}
			} else if ("2".equals(payType)) {
				if (!CommonUtils.checkWeChatInstalled(getPageContext())) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.xian_an_zhuang_wechat);
					return;
				}
			}

			// The dialog stays up until processHandlerMsg or PayReceiver dismisses it.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.waitting);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = AccountDataManager.rechargeAccount(userId,
							rechargeAmount, payType);
					int code = JsonParse.getResponceCode(result);
					// For -1, processHandlerMsg shows the network-error string, so the server
					// message is only read for other codes.
					if (code != -1)
						typeText = HandlerUtils.getHandlerMsg(result);
					if (code == 100) {

						if ("1".equals(payType)) {
							alipyInfo = JsonParse.getResult(result, "result",
									"alipay_result");
						} else if ("2".equals(payType)) {
							wxRechargeModel = HHModelUtils.getModel("code",
									"result", WxRechargeModel.class, result,
									true);
						}
					}
					// The result fields are written before the message is sent, so the handler
					// sees them when it runs.
					Message msg = getHandler().obtainMessage();
					msg.what = RECHARGE;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case RECHARGE:
				switch (msg.arg1) {
					case 100:
						switch (payType) {
							case "1":
								// getHandler() is passed in so the Alipay outcome returns to this
								// method as message 10000.
								AlipayTools.pay(this, getHandler(),alipyInfo);
								break;
							case "2":
								// Null when no model could be built from the response even though
								// the code was 100.
								if (wxRechargeModel != null) {
									WXPayTools.getInstance(getPageContext()).pay(getPageContext(),wxRechargeModel);
								} else {
									HHTipUtils.getInstance().showToast(
											getPageContext(), R.string.wx_pay_fa);
								}
								break;
						}
						break;
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.hh_net_error);
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(),
								typeText);
						break;
				}
				break;

			case 10000:
				// Alipay result
				String result= (String) msg.obj;
				if (AlipayTools.isSuccess(result)) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}

	private class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismisses any progress dialog still showing before acting on the broadcast.
			HHTipUtils.getInstance().dismissProgressDialog();
			if ("meet_pay_state_success".equals(intent.getAction())) {

				// Unlike the Alipay path in processHandlerMsg, no result code is set before
				// finishing.
				finish();
			} else if ("meet_pay_state_cancel".equals(intent.getAction())) {
				HHTipUtils.getInstance().showToast(context,
						R.string.wx_pay_cancel);
			} else {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}

	}
}
