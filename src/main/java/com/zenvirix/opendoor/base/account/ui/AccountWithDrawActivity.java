/*
 * Runs the withdrawal form: on page load a worker thread fetches the user's withdrawable balance,
 * fee setting, pay-password flag and default account, and posts the result to the handler, where
 * processHandlerMsg sets the load state and setDate fills the views. As the user types, a text
 * watcher caps the amount so that amount plus fee fits the balance, and shows the fee. Submitting
 * hides the keyboard on a worker thread, then a delayed handler message validates the input and
 * asks the parent for the pay password. onPswInPutComplete then posts the request on another
 * thread. The fields model, rate, accountId, isBind and freeMoney are written by these threads and
 * the picker, and are read on the UI thread.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.model.AccountDefaultModel;
import com.zenvirix.opendoor.base.account.model.AccountManagerListModel;
import com.zenvirix.opendoor.base.account.model.AccountWithDrawModel;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.utils.CommonUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 提现帐户
 * 
 */
public class AccountWithDrawActivity extends PutInPswActivity {

	/**
	 * Handler message codes; WITHDRAW, GET_WITH_DRAW_FREE and HIDE_SYSTEM_KEY_BOARD_SUCCESS are
	 * dispatched in processHandlerMsg.
	 */
	private final static int WITHDRAW = 0;
	private final static int GET_WITH_DRAW_FREE = 1;
	private final static int IF_HAVE_VALUE = 2;
	private final static int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 20;
	/**
	 * Request code for the account picker, matched in onActivityResult.
	 */
	private final static int REQUEST_CODE_CHOOSE_ACCOUNT = 10;
	private EditText moneyEditText;
	/** 最大可提现额 */
	private TextView maxMoneyTextView, poundageTextView;
	/** 选择提现帐户 */
	private TextView choseAccountTextView;
	/** 显示帐户名称，帐户类型，帐户号码 */
	private TextView accountTypeTextView, accountNumTextView;
	/** 警题提示 */
	private TextView warnTextView, recordTextView;
	/** 全额提现 */
	private TextView allWithDrawalTextView;
	/** 输入支付密码 */
	private TextView pwdTextView;
	/** 提交 */
	private TextView submitTextView;
	/**
	 * freeMoney is the raw user_fees string shown as the maximum. accountId stays empty until a
	 * default account loads or one is picked, and submission is refused while it is empty. isBind
	 * holds is_set_pay_pwd and is passed to putInPsw.
	 */
	private String freeMoney = "", accountId = "", isBind = "0";
	private AccountWithDrawModel model;
	/**
	 * Fee rate as a fraction of the amount, derived from the percent in set_value; for example "1"
	 * gives 0.01.
	 */
	double rate;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_promote);
		HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		// The top bar's "more" view becomes the withdrawal-record entry; its clicks come to this
		// activity's onClick.
		recordTextView = defaultTopViewManager.getMoreTextView();
		recordTextView.setText(R.string.withdrawal_record);
		recordTextView.setTextColor(getResources().getColor(
				R.color.white_text));
		return false;
	}

	@Override
	public void onPageLoad() {
		// Only starts the background fetch; the load state changes once GET_WITH_DRAW_FREE reaches
		// processHandlerMsg.
		getWithDrawMaxMoney();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.account_activity_withdraw, null);
		moneyEditText = getViewByID(view, R.id.et_with_draw_money);
		maxMoneyTextView = getViewByID(view, R.id.tv_with_draw_max_money);
		choseAccountTextView = getViewByID(view,
				R.id.tv_with_draw_chose_account);
		accountTypeTextView = getViewByID(view, R.id.tv_with_draw_account_type);
		accountNumTextView = getViewByID(view, R.id.tv_with_draw_account_num);
		warnTextView = getViewByID(view, R.id.tv_with_draw_tip);
		allWithDrawalTextView = getViewByID(view, R.id.tv_all_withdrawal);
		pwdTextView = getViewByID(view, R.id.tv_with_draw_pwd);
		poundageTextView = getViewByID(view, R.id.tv_poundage);
		submitTextView = getViewByID(view, R.id.tv_with_draw_sure);
		return view;
	}

	@Override
	public void initValues() {
		CommonUtils.decimalNumber(moneyEditText,2);
		// Reads model, so it expects the fetch to have set it. An empty or "0" fee setting is
		// normalised to "0" and the fee line is hidden, which makes rate 0.
		if (TextUtils.isEmpty(model.getSet_value())
				|| model.getSet_value().equals("0")) {
			model.setSet_value("0");
			poundageTextView.setVisibility(View.GONE);
		} else {
			poundageTextView.setVisibility(View.VISIBLE);
		}
		rate = TurnsUtils.getDouble(model.getSet_value(), 0.00) * 0.01;
	}

	@Override
	public void initListeners() {
		choseAccountTextView.setOnClickListener(this);
		pwdTextView.setOnClickListener(this);
		allWithDrawalTextView.setOnClickListener(this);
		recordTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		moneyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher removes itself because it may call setText below, which would fire
				// onTextChanged again; it is re-added at the end.
				moneyEditText.removeTextChangedListener(this);
				// The balance must cover the amount plus its fee, so the largest amount is
				// user_fees / (1 + rate). For example, user_fees 101 with rate 0.01 gives a max of
				// 100.00 and a fee of 1.00.
				double available = 1 + rate;
				double chargeInputValue = TurnsUtils.getDouble(s.toString().trim(), 0.00)
						* rate;
				double inputValue = TurnsUtils.getDouble(s.toString().trim(), 0.00);
				String maxNumWithdrawal = TurnsUtils.setDecimalCount(
						TurnsUtils.getDouble(model.getUser_fees(), 0.00) / available,
						2);
				if (inputValue <= TurnsUtils.getDouble(model.getUser_fees(), 0.00) / available) {

					// A fee below 0.10 but not zero is shown as the minimum 0.10; for example, 5
					// at rate 0.01 gives 0.05, so "0.10" is shown.
					if (chargeInputValue < 0.1 && chargeInputValue != 0) {

						poundageTextView.setText(String.format(
								getString(R.string.shouxufei), "0.10"));
					} else {
						poundageTextView.setText(String.format(
								getString(R.string.shouxufei),
								TurnsUtils.setDecimalCount(chargeInputValue, 2)));
					}
				}
				// An amount over the max is replaced by the max, and the fee is recomputed on the
				// max with the same 0.10 minimum.
				if (inputValue > TurnsUtils.getDouble(model.getUser_fees(), 0.00) / available) {
					String strTemp = TurnsUtils.setDecimalCount(
							TurnsUtils.getDouble(model.getUser_fees(), 0.00)
									/ available * rate, 2);

					moneyEditText.setText(maxNumWithdrawal);
					if (TurnsUtils.getDouble(model.getUser_fees(), 0.00) / available
							* rate < 0.1
							&& TurnsUtils.getDouble(model.getUser_fees(), 0.00)
									/ available * rate != 0) {
						poundageTextView.setText(String.format(
								getString(R.string.shouxufei), "0.10"));
					} else {
						poundageTextView.setText(String.format(
								getString(R.string.shouxufei), strTemp));
					}
					// Puts the cursor at the end of the replaced text.
					moneyEditText.setSelection(maxNumWithdrawal.length());
				}
				moneyEditText.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		// 进入提现记录页面
		case R.id.hh_tv_top_more:
			startActivity(new Intent(getPageContext(),
					AccountWithDrawRecordActivity.class));
			break;
		// 选择提现的帐户
		case R.id.tv_with_draw_chose_account:
			// The is_choose_account extra asks the list to act as a picker; its choice returns
			// through REQUEST_CODE_CHOOSE_ACCOUNT.
			intent = new Intent(getPageContext(),
					AccountManagerListActivity.class);
			intent.putExtra("is_choose_account", true);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_ACCOUNT);
			break;
		// 全额提现
		case R.id.tv_all_withdrawal:
			// Uses the same max formula as the watcher; setting the text fires the watcher, which
			// fills in the fee.
			String str = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(
					model.getUser_fees(), 0.00) / (1 + rate), 2);
			moneyEditText.setText(str);
			moneyEditText.setSelection(moneyEditText.getText().toString()
					.trim().length());
			break;
		// 确定提交
		case R.id.tv_with_draw_sure:
			// No check runs here; validation waits for the delayed HIDE_SYSTEM_KEY_BOARD_SUCCESS
			// message.
			hideSystemKeyBoard();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data changes anything; the local model below hides the field of
		// the same name.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_ACCOUNT:
				if (null != data) {
					AccountManagerListModel model = (AccountManagerListModel) data
							.getSerializableExtra("model");
					// accountId is taken before the type is checked, so a picked account is used
					// even if its label is not updated.
					accountId = model.getUser_account_id();
					// Maps account_type "1", "2" and "3" to 0, 1 and 2. Any other value leaves
					// type at -1, so no branch below runs and the old label stays.
					int type = -1;
					switch (model.getAccount_type()) {
					case "1":
						type = 0;
						break;
					case "2":
						type = 1;
						break;
					case "3":
						type = 2;
						break;
					}
					switch (type) {
					case 0:
						// Label format is holder(kind)(account number), the same as setDate uses.
						choseAccountTextView
								.setText(model.getCard_master()
										+ "("
										+ getString(R.string.alipay_pay)
										+ ")("
										+ model.getUser_account()
										+ ")");
						break;
					case 1:
						choseAccountTextView
								.setText(model.getCard_master()
										+ "("
										+ getString(R.string.wechat_pay)
										+ ")("
										+ model.getUser_account()
										+ ")");
						break;
					case 2:
						choseAccountTextView
								.setText(model.getCard_master()
										+ "("
										+ getString(R.string.bank_pay)
										+ ")("
										+ model.getUser_account()
										+ ")");
						break;
					}
				}
				break;

			}
		}
	}

	/**
	 * 获取可提现余额
	 */
	private void getWithDrawMaxMoney() {
		// The network call runs on a worker thread, and results go back to the UI thread through
		// the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String json = AccountDataManager.getFeesDefault(user_id);
				int code = JsonParse.getResponceCode(json);
				Message handlerMsg = new Message();
				handlerMsg.what = GET_WITH_DRAW_FREE;
				handlerMsg.arg1 = code;
				// Code -1 carries no message text; every other code gets the server message as
				// obj.
				if (code != -1) {
					handlerMsg.obj = HandlerUtils.getHandlerMsg(json);
				}
				// On code 100 the model, balance and pay-password flag are stored in fields before
				// the handler message is sent, so setDate can read them. This step needs
				// account_info in the response.
				if (code == 100) {
					model = HHModelUtils
							.getModel(AccountWithDrawModel.class, json);
					AccountDefaultModel accountInfo = model.getAccount_info();
					HHLog.i("LYB", "bank==" + accountInfo.getCard_master());
					freeMoney = JsonParse
							.getResult(json, "result", "user_fees");
					isBind = JsonParse.getResult(json, "result",
							"is_set_pay_pwd");
					String msg = HandlerUtils.getHandlerMsg(json);
					HandlerUtils.sendHandlerMessage(getHandler(), IF_HAVE_VALUE,
							code, msg);
				}
				// GET_WITH_DRAW_FREE is sent for every code; processHandlerMsg treats 100 as
				// success and anything else as failure.
				sendHandlerMessage(handlerMsg);
			}
		}).start();
	}

	/**
	 * 
	 * 提交提现申请
	 */
	private void submitWithdraw(final String pwd) {

		// Reads the user id and the amount on the UI thread before the worker starts, so the
		// request uses the text as it was when the password was entered.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String count = moneyEditText.getText().toString().trim();
		// processHandlerMsg dismisses this dialog on whichever message comes back.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.add_withdraw_ing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = AccountDataManager.addWithDrawApply(count, pwd,
						accountId, userId);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// Success posts WITHDRAW with the server message; any other code goes to the
				// ERROR_MESSAGE branch with that code.
				if (code == 100) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = WITHDRAW;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	private void hideSystemKeyBoard() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HHSystemUtils.hideSystemKeyBoard(getPageContext(),
						moneyEditText);
				Message handlerMsg = getNewHandlerMessage();
				handlerMsg.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
				// The 300 ms delay defers the input checks in processHandlerMsg until after the
				// hide call.
				getHandler().sendMessageDelayed(handlerMsg, 300);
			}
		}).start();
	}

	private void setDate() {
		// The balance is shown with two decimals; a value that cannot be parsed shows as zero.
		maxMoneyTextView.setText(TurnsUtils.setDecimalCount(
				TurnsUtils.getDouble(freeMoney, 0.00), 2));
		warnTextView.setText(model.getTip());
		// Account types other than "1", "2" and "3" leave the account label as it was.
		if (model.getAccount_info().getAccount_type().equals("1")) {
			choseAccountTextView
					.setText(model.getAccount_info().getCard_master()
							+ "(" + getString(R.string.alipay_pay) + ")("
							+ model.getAccount_info().getUser_account() + ")");
		} else if (model.getAccount_info().getAccount_type().equals("2")) {
			choseAccountTextView
					.setText(model.getAccount_info().getCard_master()
							+ "(" + getString(R.string.wechat_pay) + ")("
							+ model.getAccount_info().getUser_account() + ")");
		} else if (model.getAccount_info().getAccount_type().equals("3")) {
			choseAccountTextView
					.setText(model.getAccount_info().getCard_master()
							+ "(" + getString(R.string.bank_pay) + ")("
							+ model.getAccount_info().getUser_account() + ")");
		}
		// Preselects the default account, so the user can submit without opening the picker.
		accountId = model.getAccount_info().getUser_account_id();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, so any pending progress dialog is closed whatever the outcome.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_WITH_DRAW_FREE:
			switch (msg.arg1) {
			// Code -1 and any other code other than 100 both mark the load as failed.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDate();
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case HIDE_SYSTEM_KEY_BOARD_SUCCESS:
			// Checks run in order: empty amount, then zero amount, then a missing account. Each
			// one shows a toast and stops before the password prompt.
			String trim = moneyEditText.getText().toString().trim();
			if (TextUtils.isEmpty(trim)) {
				HHTipUtils.getInstance().showToast(
						getPageContext(),
						getString(R.string.please)
								+ getString(R.string.input_with_draw_money));
				return;
			}
			double withDrawFree = TurnsUtils.getDouble(trim,0.00);
			// The amount counts as zero if it parses to zero as either a double or a float; for
			// example, "0.00" is rejected.
			if (withDrawFree == 0 || 0.0f == TurnsUtils.getFloat(trim,0.00f)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.withdraw_count_not_0));
				return;
			}

			if (TextUtils.isEmpty(accountId)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.with_draw_chose_account_type));
				return;
			}
			// Hands over to the parent's password prompt with the pay-password flag. The entered
			// password returns through onPswInPutComplete.
			putInPsw(isBind);
			break;
		case WITHDRAW:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// A successful withdrawal returns RESULT_OK to the caller and closes the screen.
			setResult(RESULT_OK);
			this.finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// Code -1 shows the generic network error; other codes show the server's message.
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
	protected void onPswInPutComplete(String psw, PopupWindow popupWindow) {
		// The popup is closed before the request starts; the progress dialog then covers the wait.
		popupWindow.dismiss();
		submitWithdraw(psw);
	}

	@Override
	protected void forgetPSw() {
		// Forgotten password opens the pay-password setting screen.
		Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
		startActivity(intent);
		
	}
}
