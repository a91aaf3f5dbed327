/*
 * Shows the signed-in user's red-packet adverts as a paged list, loading each page from
 * RedDataManager with the user ID and parsing it into RedListModel rows. The title bar's "more"
 * area opens the user's application list, and a bottom bar built in code opens the advert request
 * page; onClick serves both and tells them apart by view ID. Buttons inside each row report back
 * through adapterViewClick, which looks up the row's red_id in the loaded data and opens either
 * the receive list or the appointment list for it.
 */
package com.zenvirix.opendoor.ui.red;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.UserRedAdvertListAdapter;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.ui.user.UserAdRequestActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 用户红包广告列表
 */
public class UserRedAdvertListActivity extends HHBaseRefreshListViewActivity<RedListModel> implements
		View.OnClickListener, AdapterViewClickListener {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_ad);
		// The cast works only when the top manager is an HHDefaultTopViewManager, which is what
		// gives access to the more text and its layout.
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topViewManager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager.getMoreTextView().setText(R.string.my_apply);
		topViewManager.getMoreLayout().setOnClickListener(this);
		addBottomView();
	}

	@Override
	protected List<RedListModel> getListDataInThread(int pageIndex) {
		// Each page request is tied to the current user, whose ID is read from UserInfoUtils at
		// load time.
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = RedDataManager.getUserRedAdvertList(userId, pageIndex);
		return HHModelUtils.getModelList(RedListModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<RedListModel> list) {
		// Passing this lets the adapter send row button taps to adapterViewClick.
		return new UserRedAdvertListAdapter(getPageContext(), list, this);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
		// The 48dp bottom padding matches the height of the bar from addBottomView, so the last
		// rows can scroll clear of it; change both together.
		getPageListView().setPadding(0, 0, 0, HHDensityUtils.dip2px(getPageContext(), 48));
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	/**
	 * 在页面底部添加发布按钮
	 */
	private void addBottomView() {
		TextView textView = new TextView(getPageContext());
		// onClick matches this ID to send taps on the bar to the advert request page.
		textView.setId(R.id.tv_user_red_advert_add);
		textView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 48));
		// Bottom gravity in the FrameLayout params pins the bar to the lower edge of the parent
		// layout, above the list.
		params.gravity = Gravity.BOTTOM;
		textView.setLayoutParams(params);
		textView.setText(R.string.publish_red_advert);
		textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER);
		getBaseFParentLayout().addView(textView);
		textView.setOnClickListener(this);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.tv_user_red_list_advert_get:
			Intent intent = new Intent(getPageContext(), RedReceiveListActivity.class);
			// position indexes the loaded page data, so it must be the row's index in
			// getPageDataList.
			intent.putExtra("red_id", getPageDataList().get(position).getRed_id());
			startActivity(intent);
			break;
		case R.id.tv_user_red_list_advert_pre:
			Intent appointmentIntent = new Intent(getPageContext(), RedAppointmentListActivity.class);
			appointmentIntent.putExtra("red_id", getPageDataList().get(position).getRed_id());
			startActivity(appointmentIntent);
			break;
		default:
			break;
		}

	}

	@Override
	protected int getPageSize() {
		// Thirty rows per page.
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(), RedApplyListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_red_advert_add:
			Intent requestIntent = new Intent(getPageContext(), UserAdRequestActivity.class);
			startActivity(requestIntent);
			break;
		default:
			break;
		}
	}
}
