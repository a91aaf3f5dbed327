/*
 * Shows the signed-in user's system messages as a paged, pull-to-refresh list and lets the user
 * open, delete or clear them. The base list activity loads data through getListDataInThread and
 * instanceAdapter, while taps, long presses and the top-bar button start background request
 * threads. Each thread reports back through the activity handler, and processHandlerMsg applies
 * the result to the shared page data list and adapter. A response code of 100 is treated as
 * success, and other codes arrive as HandlerUtils.ERROR_MESSAGE.
 */
package com.zenvirix.opendoor.ui.main;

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
import com.zenvirix.opendoor.adapter.SystemListAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.SystemDataManager;
import com.zenvirix.opendoor.model.SystemModel;
import com.zenvirix.opendoor.ui.BrowerActivity;
import com.zenvirix.opendoor.ui.property.PropertyNowPayListActivity;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 系统消息列表页面
 */
public class SystemListActivity extends HHBaseRefreshListViewActivity<SystemModel> implements View.OnClickListener,AdapterView.OnItemLongClickListener {
	/** 更新已读状态 **/
	private static final int UPDATE_SYSTEM_STATE = 0;
	/** 删除系统消息 **/
	private static final int DELETE_MSG = 1;
	/** 清空消息列表 **/
	private static final int CLEAR_ALL = 2;
	/** 清空列表删除头布局tv **/
	private TextView clearTextView;
	/**
	 * Kept so the handler can call notifyDataSetChanged after the page data list is edited in
	 * place.
	 */
	private SystemListAdapter adapter;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.system_msg);
		// The top bar's "more" slot is reused as the clear-all button. It starts hidden, and
		// processHandlerMsg shows it once the list holds data.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		clearTextView = topManager.getMoreTextView();
		clearTextView.setText(R.string.clear_all);
		clearTextView.setVisibility(View.GONE);
		clearTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
		topManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List<SystemModel> getListDataInThread(int page) {
		// Fetches one page synchronously for the current user and parses the returned JSON string
		// into models. The base class supplies the page number.
		String result = SystemDataManager.getSystemList(UserInfoUtils.getUserID(getPageContext()), page);
		return HHModelUtils.getModelList(SystemModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SystemModel> list) {
		adapter = new SystemListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * The position is used directly as an index into the page data list, so it must already
	 * exclude header rows.
	 */
	@Override
	protected void onItemClickListener(int position) {
		// 更新消息状态
		updateSystemState(position);
	}
	@Override
	public void initListeners() {
		super.initListeners();
		// Routes long presses to onItemLongClick for deletion, while super keeps the base
		// listeners.
		getPageListView().setOnItemLongClickListener(this);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List-view positions include header rows, so only positions over real data rows are
		// accepted. With one header and five messages, positions 1 to 5 pass and map to indexes 0
		// to 4. A header or footer row falls to the else branch, which ends any refresh animation
		// and returns false.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= (getPageDataList().size() - 1) + getPageListView().getHeaderViewsCount()) {
			int posi = position-getPageListView().getHeaderViewsCount();
			deleteMsgDialog(posi,getString(R.string.usml_sure_delete));
			return true;
		} else {
			getPageListView().onRefreshComplete();
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// An empty or not-yet-loaded list has nothing to clear, so no dialog is shown.
			if(null==getPageDataList()||getPageDataList().size()<=0){
				return;
			}
			// -1 is the sentinel that deleteMsgDialog reads as "clear all" instead of a row index.
			deleteMsgDialog(-1,getString(R.string.usml_sure_clear_all));
			break;
		}
	}
	/** 删除消息的提示 **/
	private void deleteMsgDialog(final int position,String hint){
		DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				// Only the confirm button starts a request: -1 selects clearAll, and any other
				// value is a data-list index for delete.
				if(-1==position){
					clearAll();
				}else {
					delete(position);
				}
			}
		}, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
	/**
	 * 删除一条消息
	 */
	private void delete(final int position){
		// The model and user ID are read on the UI thread before the worker starts. The index
		// travels in arg2 and is removed from the list only after the server returns 100.
		final SystemModel model = getPageDataList().get(position);
		final String msgId = model.getInfo_id();
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.usml_deleting, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = SystemDataManager.deleteSystemMsg(msgId, userId);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				// Only 100 counts as success; every other code goes to the shared error message,
				// which processHandlerMsg handles as ERROR_MESSAGE.
				if (code==100) {
					Message msg = getHandler().obtainMessage();
					msg.what = DELETE_MSG;
					msg.arg1 = code;
					msg.arg2 = position;
					msg.obj = hint;
					sendHandlerMessage(msg);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}
	/*** 清空所有消息列表**/
	private void clearAll(){
		final String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.usml_deleting, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A single request removes every message for the user. On success the CLEAR_ALL
				// branch empties the local list instead of reloading it.
				String result = SystemDataManager.clearAll(userId);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				if (code==100) {
					Message msg = getHandler().obtainMessage();
					msg.what = CLEAR_ALL;
					msg.arg1 = code;
					msg.obj = hint;
					sendHandlerMessage(msg);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}
	private void updateSystemState(final int position){
		// The tapped row is taken here on the UI thread and handed back to the handler in obj, so
		// a delete or refresh before the reply cannot shift it.
		final SystemModel model = getPageDataList().get(position);
		new Thread(){

			@Override
			public void run() {
				String result = SystemDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),
						model.getInfo_id());
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					Message msg = getHandler().obtainMessage();
					msg.what = UPDATE_SYSTEM_STATE;
					msg.arg1 = code;
					msg.arg2 = position;
					msg.obj = model;
					sendHandlerMessage(msg);
				} else {
					// This branch shows the generic network-error text rather than a server
					// message, because no hint is parsed from the result here.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, getString(R.string.hh_net_error));
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Runs for every message, including those handled by super, so each request ends with the
		// progress dialog closed.
		HHTipUtils.getInstance().dismissProgressDialog();
		// The clear-all visibility follows the list contents as they are before this message's own
		// change is applied.
		if(null!=getPageDataList()&&getPageDataList().size()>0){
			clearTextView.setVisibility(View.VISIBLE);
		}else {
			clearTextView.setVisibility(View.GONE);
		}
		Intent intent;
		switch (msg.what) {
		case UPDATE_SYSTEM_STATE:
			((SystemModel) msg.obj).setState("2");
			adapter.notifyDataSetChanged();
			// Type "9" opens PropertyNowPayListActivity with "0" for both type_id and property_id.
			// Every other type opens BrowerActivity with the message's info_url.
			if("9".equals(((SystemModel) msg.obj).getType())){
				intent =new Intent(getPageContext(),PropertyNowPayListActivity.class);
				intent.putExtra("type_id", "0");
				intent.putExtra("property_id", "0");
			}else{
				intent = new Intent(getPageContext(), BrowerActivity.class);
				intent.putExtra("title", getString(R.string.system_msg));
				intent.putExtra("url", ((SystemModel) msg.obj).getInfo_url());
			}
			startActivity(intent);
			break;
		case DELETE_MSG:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj );
			// arg2 is the data-list index captured in delete. When the last row goes, the list
			// switches to the no-data state.
			getPageDataList().remove(msg.arg2);
			adapter.notifyDataSetChanged();
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			}
			break;
		case CLEAR_ALL:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj );
			// Empties the list locally, hides the clear-all button and switches to the no-data
			// state without fetching again.
			getPageDataList().clear();
			adapter.notifyDataSetChanged();
			clearTextView.setVisibility(View.GONE);
			changeLoadState(HHLoadState.NODATA);
			break;
		// ERROR_MESSAGE is the msg.what used by HandlerUtils.sendHandlerErrorMsg; arg1 holds the response
		// code, and -1 means the request itself failed.
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj );
				break;
			}
			break;
		}
	}
}
