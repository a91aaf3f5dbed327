/*
 * Shows the user's door-opening records in a paged, refreshable list from the generic base class
 * and adds long-press deletion. A long press stores the list view position in posi and opens a
 * confirm dialog. Confirming deletes the record on a background thread, which posts
 * DEL_OPEN_DOOR_HISTORY on code 100 or an error message otherwise. processHandlerMsg then removes
 * the row at posi minus one and switches to the no-data state when nothing is left. List view
 * positions are offset by one against getPageDataList throughout.
 */
package com.zenvirix.opendoor.ui.property;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.OpenDoorHistoryAdapter;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.OpenDoorHistoryModel;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

public class OpenDoorHistoryListActivity extends HHBaseRefreshListViewActivity<OpenDoorHistoryModel> {

	private static final int DEL_OPEN_DOOR_HISTORY = 0;
	/**
	 * Kept from instanceAdapter so the delete result can notify it after removing a row.
	 */
	private OpenDoorHistoryAdapter adapter;
	/**
	 * List view position of the long-pressed row; the data index is one less, e.g. list view
	 * position 3 maps to getPageDataList index 2.
	 */
	private int posi;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.open_door_history);
	}

	@Override
	protected List<OpenDoorHistoryModel> getListDataInThread(int pageIndex) {
		String result = PropertyDataManager.getOpenDoorHistoryList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		return HHModelUtils.getModelList(OpenDoorHistoryModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<OpenDoorHistoryModel> list) {
		adapter = new OpenDoorHistoryAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * Plain taps do nothing on this screen; only the long press acts.
	 */
	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The record id is looked up at position-1, so list view position 1 is the first
				// data row.
				showDelDialog(getPageDataList().get(position-1).getRecord_id());
				posi = position;
				return true;
			}
		});
	}

	private void showDelDialog(final String record_id) {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.usml_sure_delete),
				new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						delOpenDoorHistory(record_id);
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
	 * 删除开门历史
	 */
	private void delOpenDoorHistory(final String record_id) {
		// The progress dialog is closed by processHandlerMsg on the next message it handles.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread() {
			public void run() {
				String result = PropertyDataManager.delOpenDoorHistory(record_id);
				int code = JsonParse.getResponceCode(result);
				String hint = HandlerUtils.getHandlerMsg(result);
				// Only code 100 leads to a local row removal; other codes go to the shared error
				// helper with the server's hint text.
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), DEL_OPEN_DOOR_HISTORY, code, hint);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}.start();
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// The base class still gets every message first, so its paging messages keep working. They
		// have a value of their own, not DEL_OPEN_DOOR_HISTORY's 0, and the progress dismiss below
		// also runs for them.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case DEL_OPEN_DOOR_HISTORY:
				HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
				// Uses the same minus-one offset as the long press; the row is removed locally and
				// the list is not refetched.
				getPageDataList().remove(posi-1);
				adapter.notifyDataSetChanged();
				// Deleting the last loaded row switches the page to the no-data state.
				if(getPageDataList().size() == 0){
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			default:
				break;
		}
	}
}
