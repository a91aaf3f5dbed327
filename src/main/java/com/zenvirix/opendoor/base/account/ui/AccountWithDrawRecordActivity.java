/*
 * Shows the user's withdrawal records as a refreshable, paged list. The base class asks for each
 * page on a worker thread through getListDataInThread, which fetches 30 records for the page index
 * and parses them into models. The adapter from instanceAdapter then displays them.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.adapter.AccoutWithDrawRecordAdapter;
import com.zenvirix.opendoor.base.account.model.WithDrawRecordModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

public class AccountWithDrawRecordActivity extends
		HHBaseRefreshListViewActivity<WithDrawRecordModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.withdrawal_record);
	}

	@Override
	protected List getListDataInThread(int pageIndex) {
		// The page size is sent as the literal "30", which must match getPageSize.
		String json = AccountDataManager.getWithDrawRecord(pageIndex + "", 30
				+ "", UserInfoUtils.getUserID(getPageContext()));
		return HHModelUtils.getModelList(WithDrawRecordModel.class, json);

	}

	@Override
	public void initValues() {
		super.initValues();
		// The list has no dividers and uses the app background color.
		getPageListView().setDivider(null);
		getPageListView().setBackgroundResource(R.color.background);
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		return new AccoutWithDrawRecordAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
}
