/*
 * Lists who has received one ad, chosen by the red_id extra, as a paged list of 30 rows per page.
 * Each page is fetched for the current user and that ad and parsed into RedReceiveListModel rows.
 * Tapping a row does nothing.
 */
package com.zenvirix.opendoor.ui.red;

import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedReceiveListAdapter;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.red.RedReceiveListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * Title:RedReceiveListActivity
 * </p>
 * <p>
 * Description:广告领取列表页
 * </p>
 */
public class RedReceiveListActivity extends HHBaseRefreshListViewActivity<RedReceiveListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.red_received_list);
	}

	@Override
	protected List<RedReceiveListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// A missing red_id extra yields null, which is passed to the request unchanged.
		String redId = getIntent().getStringExtra("red_id");
		String result = RedDataManager.getRedReceiveList(userId, redId, pageIndex);
		return HHModelUtils.getModelList(RedReceiveListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<RedReceiveListModel> list) {
		return new RedReceiveListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		// Set after super.initValues so the base layout already exists when its background is
		// changed.
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
