/*
 * Shows the user's current family members in a paged list. A top-bar link opens the history page,
 * and a bottom-bar button opens InviteFamilyActivity for a result; a RESULT_OK return triggers
 * onRefresh. Long-pressing a row asks for confirmation and deletes that member on a worker thread.
 * The pressed position is kept in posi until the handler removes the row after a success code of
 * 100.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.MyFamilyListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.MyFamilyModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的家人列表界面
 */
public class MyFamilyListActivity extends HHBaseRefreshListViewActivity<MyFamilyModel> implements View.OnClickListener {
	/** 邀请家人的请求码 */
	private static final int REQUEST_CODE_INVITE_FAMILY = 10;
	/** 删除家人资料返回值 */
	private static final int DEL_FAMILY_INFO = 0;
	private MyFamilyListAdapter adapter;
	/**
	 * Raw list-view position of the last long-pressed row, including the one-row header offset. It
	 * is written in the long-press listener and read when DEL_FAMILY_INFO arrives.
	 */
	private int posi;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_family);
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView addText = topManager.getMoreTextView();
		addText.setText(R.string.my_famliy_history);
		addText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
		topManager.getMoreLayout().setOnClickListener(this);
		initBottomView();
	}

	@Override
	protected List<MyFamilyModel> getListDataInThread(int page) {
		String result = PropertyDataManager.getMyFamilyList("0", UserInfoUtils.getUserID(getPageContext()), page);
		return HHModelUtils.getModelList(MyFamilyModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyFamilyModel> list) {
		adapter = new MyFamilyListAdapter(0, getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			startActivity(new Intent(getPageContext(), MyFamilyDelHistoryListActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one to turn the list-view position into a data index, so position 3
				// reads item 2. This assumes exactly one header row above the data.
				final String family_id = getPageDataList().get(position - 1).getFamily_id();
				showDelDialog(family_id);
				// Stored before the user answers the dialog, because the handler needs the row
				// later and showDelDialog receives only the ID.
				posi = position;
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 邀请家人成功
			case REQUEST_CODE_INVITE_FAMILY:
				// onRefresh reloads the list from the server instead of inserting the invitee
				// locally.
				onRefresh();
				break;
			}
		}
	}

	/**
	 * 显示删除的对话框
	 */
	private void showDelDialog(final String family_id) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.usml_sure_delete), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				delFamilyInfo(family_id);
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 删除家人资料
	 */
	private void delFamilyInfo(final String family_id) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread() {

			@Override
			public void run() {
				// Only the family ID is sent; the user ID is not part of this request.
				String result = PropertyDataManager.delFamilyInfo(family_id);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), DEL_FAMILY_INFO, code, hint);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}.start();
	}

	private void initBottomView() {
		View view = View.inflate(getPageContext(), R.layout.include_my_family_bottom, null);
		TextView inviteTextView = (TextView) getViewByID(view, R.id.tv_my_family_invite_family);
		inviteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request code links InviteFamilyActivity's RESULT_OK back to the refresh in
				// onActivityResult.
				startActivityForResult(new Intent(getPageContext(), InviteFamilyActivity.class), REQUEST_CODE_INVITE_FAMILY);
			}
		});
		getBaseBottomLayout().addView(view);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		// Only DEL_FAMILY_INFO is handled here. For error messages this method just closes the
		// progress dialog, after super has handled them.
		switch (msg.what) {
		// 删除成功
		case DEL_FAMILY_INFO:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Uses the same one-row offset as the long press, so posi 3 removes index 2. The
			// no-data state shows once the last member is gone.
			getPageDataList().remove(posi - 1);
			adapter.notifyDataSetChanged();
			if (0 == getPageDataList().size()) {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		}
	}
}
