/*
 * Shows a read-only, paged list of the user's family history records, 30 per page. It differs from
 * MyFamilyListActivity only in passing "1" to getMyFamilyList and 1 to MyFamilyListAdapter, where
 * that page uses "0" and 0. Item clicks are ignored.
 */
package com.zenvirix.opendoor.ui.property;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.property.MyFamilyListAdapter;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.model.property.MyFamilyModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 历史家人列表
 */
public class MyFamilyDelHistoryListActivity extends HHBaseRefreshListViewActivity<MyFamilyModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_famliy_history);
	}

	@Override
	protected List<MyFamilyModel> getListDataInThread(int page) {
		// The "1" flag is what separates this request from the current-family list's "0".
		String result = PropertyDataManager.getMyFamilyList("1", UserInfoUtils.getUserID(getPageContext()), page);
		return HHModelUtils.getModelList(MyFamilyModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyFamilyModel> list) {
		return new MyFamilyListAdapter(1, getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {

	}
}
