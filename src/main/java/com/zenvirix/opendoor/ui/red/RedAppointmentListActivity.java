/*
 * Lists the appointments made on one ad, chosen by the red_id extra, as a paged list of 30 rows
 * per page. Each page is fetched for the current user and that ad and parsed into
 * RedAppointmentListModel rows. Tapping a row opens the dialer with that row's phone number filled
 * in.
 */
package com.zenvirix.opendoor.ui.red;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedAppointmentListAdapter;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.red.RedAppointmentListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * Title:RedAppointmentListActivity
 * </p>
 * <p>
 * Description:预约列表页面
 * </p>
 */
public class RedAppointmentListActivity extends HHBaseRefreshListViewActivity<RedAppointmentListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.pre_apply_list);
	}

	@Override
	protected List<RedAppointmentListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// If the red_id extra is missing, getStringExtra returns null, and that null is passed to
		// the request as is.
		String redId = getIntent().getStringExtra("red_id");
		String result = RedDataManager.getRedAppointmentList(userId, redId, pageIndex);
		return HHModelUtils.getModelList(RedAppointmentListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<RedAppointmentListModel> list) {
		return new RedAppointmentListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		// Runs after super.initValues so the base layout is set up before its background is
		// changed.
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	@Override
	protected void onItemClickListener(int position) {
		// ACTION_DIAL only puts the number into the dialer and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + getPageDataList().get(position).getTel()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
