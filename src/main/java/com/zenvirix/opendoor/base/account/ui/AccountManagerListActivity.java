/*
 * Lists the user's saved payout accounts with paging and refresh, and lets the user add one, make
 * one the default or delete one. The "is_choose_account" intent extra selects the mode: in choose
 * mode a row tap returns that account to the caller; otherwise row taps do nothing and only the
 * row buttons act. Default and delete requests run on a new thread and post DEFAULT_ACCOUNT,
 * DELETE_ACCOUNT or an error message to the handler; processHandlerMsg closes the progress dialog,
 * shows a toast and reloads. Adding opens AccountAddActivity for a result and reloads on
 * RESULT_OK.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.adapter.AccountManagerListAdapter;
import com.zenvirix.opendoor.base.account.model.AccountManagerListModel;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 账户管理
 */
public class AccountManagerListActivity extends HHBaseRefreshListViewActivity<AccountManagerListModel> implements View.OnClickListener, AdapterViewClickListener {

	private AccountManagerListAdapter adapter;
	private boolean is_choose_account;
	/**
	 * Request code for AccountAddActivity; onActivityResult refreshes only for this code together
	 * with RESULT_OK.
	 */
	private final static int REQUEST_CODE_ACCOUNT_ADD = 10;
	/**
	 * Handler what-codes 0 and 1 posted by the worker threads; a new code must differ from those
	 * already handled in processHandlerMsg.
	 */
	private final static int DEFAULT_ACCOUNT = 0;
	private final static int DELETE_ACCOUNT = 1;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_edit1);
		// Defaults to false when the extra is absent; the value goes to the adapter and gates
		// onItemClickListener.
		is_choose_account = getIntent().getBooleanExtra("is_choose_account", false);

		// Turns the top bar's "more" slot into an add button: an add icon on the left, right
		// padding, and this activity as click handler, matched in onClick by R.id.hh_ll_top_more.
		// The cast requires the available manager to be an HHDefaultTopViewManager.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView textView = manager.getMoreTextView();
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_white, 0, 0, 0);
		textView.setPadding(0, 0, 10, 0);
		manager.getMoreLayout().setOnClickListener(this);

	}

	@Override
	protected List<AccountManagerListModel> getListDataInThread(int pageIndex) {
		String json = AccountDataManager.getMyAccountList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		return HHModelUtils.getModelList("code", "result", AccountManagerListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AccountManagerListModel> list) {
		adapter = new AccountManagerListAdapter(getPageContext(), list, is_choose_account);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload, so a cancelled add leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ACCOUNT_ADD:
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		// Outside choose mode a row tap is ignored.
		if (is_choose_account) {
			Intent intent = new Intent();
			// Hands the tapped account back as the "model" extra; the cast holds because
			// AccountManagerListModel implements Serializable.
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(), AccountAddActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ACCOUNT_ADD);
			break;

		default:
			break;
		}
	}

	@Override
	public void adapterViewClick(final int position, View view) {
		switch (view.getId()) {
		case R.id.tv_item_account_edit_default:
			// Skips the request when the row is already default ("1").
			if (!"1".equals(getPageDataList().get(position).getIs_default()))
				setIsDefault(position);
			break;
		case R.id.tv_item_account_edit_del:
			// The default account ("1") cannot be deleted; the user gets a toast and no confirm
			// dialog opens.
			if ("1".equals(getPageDataList().get(position).getIs_default())) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.account_default_not_del);
				break;
			}
			showDeleteDialog(position);
			break;
		}
	}

	public void setIsDefault(int position) {
		// Copies id and position into finals for the worker thread, shows a progress dialog, and
		// calls setDefaultAccount off the UI thread. Code 100 posts DEFAULT_ACCOUNT with the row
		// index and server message; any other code goes through HandlerUtils.sendHandlerErrorMsg.
		final String id = getPageDataList().get(position).getUser_account_id();
		final int index = position;
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = AccountDataManager.setDefaultAccount(id);
				int code = JsonParse.getResponceCode(json);
				// The toast text here comes from HandlerUtils.getHandlerMsg, while delAccount
				// reads the "msg" key through JsonParse.
				String msg = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					// 请求接口成功
					Message msgs = getNewHandlerMessage();
					msgs.what = DEFAULT_ACCOUNT;
					msgs.arg1 = index;
					msgs.obj = msg;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	public void showDeleteDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.account_is_del), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				// Confirm closes the dialog, then deletes; the second listener only closes it.
				dialog.dismiss();
				delAccount(position);
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 删除提现账号
	 *
	 * @param position
	 */
	public void delAccount(int position) {
		final String id = getPageDataList().get(position).getUser_account_id();
		final int index = position;
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends both the user id and the account id, while setIsDefault sends only the
				// account id.
				String json = AccountDataManager.delUserAccount(UserInfoUtils.getUserID(getPageContext()), id);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (code == 100) {
					// 请求接口成功
					Message msgs = getNewHandlerMessage();
					msgs.what = DELETE_ACCOUNT;
					msgs.arg1 = index;
					msgs.obj = msg;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses the progress dialog for every message, including list messages from the base
		// class, so both success and error paths close it.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case DEFAULT_ACCOUNT:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Reloads the whole list through onRefresh instead of editing the row at arg1, so the
			// list shows server state.
			onRefresh();
			break;
		case DELETE_ACCOUNT:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			onRefresh();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// arg1 of -1 shows the generic network error text; any other code shows the server
			// message carried in obj.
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

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 accounts.
		return 30;
	}

}
