/*
 * Shows the user's ad applications as a paged, refreshable list, loading each page from
 * RedDataManager and parsing it into RedApplyListModel rows. Buttons in each row report back
 * through onAdapterClick. The pay button opens PayActivity for a result. The delete button asks
 * for confirmation and then removes the application on a background thread. A successful payment
 * and a successful delete both call onRefresh, so the list reloads. The delete thread hands its
 * result to the activity's handler, and processHandlerMsg closes the progress dialog before acting
 * on it.
 */
package com.zenvirix.opendoor.ui.red;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedApplyListAdapter;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.red.RedApplyListModel;
import com.zenvirix.opendoor.ui.PayActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 发布广告-申请广告列表页面
 */
public class RedApplyListActivity extends HHBaseRefreshListViewActivity<RedApplyListModel>
		implements AdapterClickListener {
	/**
	 * Request code for PayActivity; onActivityResult checks it to reload the list after a payment.
	 */
	private static final int REQUEST_CODE_PAY = 10;
	/**
	 * Handler message code for a successful delete, read in processHandlerMsg.
	 */
	private static final int DEL_RED_APPLY = 0;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.red_apply);
	}

	@Override
	protected List<RedApplyListModel> getListDataInThread(int pageIndex) {
		// Fetches one page for the current user, passing pageIndex through unchanged.
		String result = RedDataManager.getRedApplyList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		return HHModelUtils.getModelList(RedApplyListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<RedApplyListModel> list) {
		return new RedApplyListAdapter(getPageContext(), list, this);
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled payment, leaves the list untouched.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_PAY:
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onAdapterClick(int position, View v) {
		switch (v.getId()) {
		case R.id.tv_item_red_apply_pay:
			Intent intent = new Intent(getPageContext(), PayActivity.class);
			// The pay extras are this application's apply_sn as order_sn, pay_mark 2, and its
			// total amount as money.
			intent.putExtra("order_sn", getPageDataList().get(position).getApply_sn());
			intent.putExtra("pay_mark", 2);
			intent.putExtra("money", getPageDataList().get(position).getTotal_amount());
			startActivityForResult(intent, REQUEST_CODE_PAY);
			break;
		case R.id.tv_item_red_apply_del:
			// Deletion goes through a confirm dialog, and the id is captured so the confirm button
			// can use it later.
			showDelDialog(getPageDataList().get(position).getRed_advert_apply_id());
			break;

		default:
			break;
		}
	}

	private void delRedApply(final String red_apply_id) {
		// Shown before the thread starts; processHandlerMsg dismisses it when either the success
		// or the error message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread() {
			@Override
			public void run() {
				String result = RedDataManager.delRedApply(red_apply_id);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				// Only response code 100 counts as success; every other code goes out through the
				// error message path.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), DEL_RED_APPLY, code, hint);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}.start();
	}

	private void showDelDialog(final String red_apply_id) {
		// The first listener confirms by starting the delete and closing the dialog; the second
		// only closes it.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.usml_sure_delete), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				delRedApply(red_apply_id);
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
	public void processHandlerMsg(Message msg) {
		// Base handling runs first, and then the progress dialog is dismissed for every message,
		// success or error.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DEL_RED_APPLY:
			// Shows the hint sent with the message, then reloads so the deleted row disappears.
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			onRefresh();
			break;

		default:
			break;
		}
	}

}
