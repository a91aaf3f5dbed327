/*
 * Shows the user's wallet balance and bonus total, and routes to the recharge, withdrawal,
 * transaction list and bank-card pages. getAccountFree fetches the balance on a worker thread,
 * stores the balance, pay-password flag and bonus in fields, and posts GET_ACCOUNT_FREE with the
 * response code. processHandlerMsg then sets the load state and, on code 100, copies the fields
 * into the views. The same fetch runs on page load and again whenever a started page returns
 * RESULT_OK for one of the listed request codes, so the figures refresh after a recharge,
 * withdrawal or pay-password change.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

/**
 * 我的钱包页面
 * 
 */
public class AccountWalletMainActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	/** 获取账户余额 **/
	private static final int GET_ACCOUNT_FREE = 0;
	/** 请求码 **/
	private static final int REQUEST_CODE_RECHARGE = 10;
	private static final int REQUEST_CODE_WITH_DRAW = 11;
	private static final int REQUEST_CODE_SET_PAY_PWD = 12;
	private static final int START_TO_VIP = 13;

	private ImageView backImageView;
	private TextView moneyTextView;
	private TextView rechargeTextView;
	private TextView promoteTextView;
	private TextView copitalFlowTextView;
	private TextView accountEditTextView;
	private TextView receiverTextView;
	/**
	 * These fields are filled only by a response with code 100 and stay "" until then. While
	 * isBind is "" it is not "0", so a withdrawal tap goes straight to AccountWithDrawActivity.
	 */
	private String money = "", total_bonus = "", isBind = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_wallet_1);
		return false;
	}

	@Override
	public void onPageLoad() {
		getAccountFree();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_wallet,
				null);
		backImageView = (ImageView) getViewByID(view,
				R.id.img_account_my_wallet_back);
		moneyTextView = (TextView) getViewByID(view,
				R.id.tv_account_my_wallet_money);
		rechargeTextView = (TextView) getViewByID(view,
				R.id.tv_account_my_wallet_recharge);
		promoteTextView = (TextView) getViewByID(view,
				R.id.tv_account_my_wallet_promote);

		receiverTextView = (TextView) getViewByID(view, R.id.tv_receiver_money);
		copitalFlowTextView = (TextView) getViewByID(view,
				R.id.tv_account_my_wallet_capital_flow);
		accountEditTextView = (TextView) getViewByID(view,
				R.id.tv_account_my_wallet_account_edit);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the base page's top bar; the layout's own back image takes its place and finishes
		// the page in onClick.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		backImageView.setOnClickListener(this);
		rechargeTextView.setOnClickListener(this);
		promoteTextView.setOnClickListener(this);
		copitalFlowTextView.setOnClickListener(this);
		accountEditTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_account_my_wallet_back:
			finish();
			break;
		case R.id.tv_account_my_wallet_recharge:// 充值
			// Recharge, withdrawal and bank cards all require a non-empty login name. Without one,
			// the dialog offers to bind a phone and the click does nothing else.
			if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))) {
				showDialog();
				return;
			}
			Intent rechargeIntent = new Intent(getPageContext(),
					AccountRechargeActivity.class);
			startActivityForResult(rechargeIntent, REQUEST_CODE_RECHARGE);

			break;
		case R.id.tv_account_my_wallet_promote:// 提现
			if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))) {
				showDialog();
				return;
			}

			// isBind comes from is_set_pay_pwd in the last balance response.
			if ("0".equals(isBind)) {// 没有设置支付密码
				startActivityForResult(new Intent(getPageContext(),
						UserSetPayPwdActivity.class), REQUEST_CODE_SET_PAY_PWD);
			} else {
				Intent intent = new Intent(getPageContext(),
						AccountWithDrawActivity.class);
				startActivityForResult(intent, REQUEST_CODE_WITH_DRAW);
			}
			break;
		case R.id.tv_account_my_wallet_capital_flow:// 资金流动
			Intent detailIntent = new Intent(getPageContext(),
					AccountDetailListActivity.class);
			startActivity(detailIntent);
			break;
		case R.id.tv_account_my_wallet_account_edit:// 我的银行卡
			if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))) {
				showDialog();
				return;
			}
			Intent accountIntent = new Intent(getPageContext(),
					AccountManagerListActivity.class);
			startActivity(accountIntent);
			break;
		}
	}

	/**
	 * The confirm button opens the phone-binding page and closes the dialog; the other button only
	 * closes it.
	 */
	private void showDialog() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_set_phone), new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						startActivity(new Intent(getPageContext(),
								UserEditBundPhoneActivity.class));
						dialog.dismiss();

					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();

					}
				}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("cyb", "requestCode==" + requestCode + "resultCode==" + resultCode
				+ "RESULT_OK==-1");
		// Results other than RESULT_OK, such as a page closed with the back key, leave the figures
		// as they are.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Falls through so that setting a pay password also reloads isBind, letting the next
			// withdrawal tap open the withdrawal page.
			case REQUEST_CODE_SET_PAY_PWD:

			case REQUEST_CODE_RECHARGE:
			case REQUEST_CODE_WITH_DRAW:
			case START_TO_VIP:
				// 刷新余额
				getAccountFree();
				break;
			}
		}

	}

	/**
	 * 获取用户余额
	 */
	private void getAccountFree() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String user_id = UserInfoUtils
						.getUserID(getPageContext());
				String result = AccountDataManager.getAccountFree(user_id);
				int code = JsonParse.getResponceCode(result);
				// arg1 carries the response code, and the fields are written before sending so the
				// handler reads the fresh values.
				Message message = new Message();
				message.what = GET_ACCOUNT_FREE;
				message.arg1 = code;
				if (code == 100) {
					money = JsonParse.getResult(result, "result", "user_fees");
					isBind = JsonParse.getResult(result, "result",
							"is_set_pay_pwd");
					total_bonus = JsonParse.getResult(result, "result",
							"total_bonus");
				}
				sendHandlerMessage(message);
			}
		}).start();

	}

	private void setDate() {
		// Both strings are converted with 0.00 passed as the default value before formatting.
		moneyTextView.setText(TurnsUtils.setDecimalCount(
				TurnsUtils.getDouble(money, 0.00), 5));
		receiverTextView.setText(TurnsUtils.setDecimalCount(
				TurnsUtils.getDouble(total_bonus, 0.00), 5));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_ACCOUNT_FREE:
			// Only code 100 updates the views; -1 and any other code both mark the page failed and
			// keep the old figures.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDate();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}
}
