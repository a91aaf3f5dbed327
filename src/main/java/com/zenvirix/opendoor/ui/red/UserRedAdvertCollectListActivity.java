/*
 * Lists the ads the current user has collected, 30 per page, shown with RedListAdapter rows.
 * Tapping a row opens RedAdvertInfoActivity for a result, passing the ad id and the row position.
 * When that page returns RESULT_OK with is_collect set to "0", the list reloads from the server.
 */
package com.zenvirix.opendoor.ui.red;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.red.RedListAdapter;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>Title:UserRedAdvertCollectListActivity</p>
 * <p>Description:用户广告收藏列表页面</p>
 * 
 */
public class UserRedAdvertCollectListActivity extends HHBaseRefreshListViewActivity<RedListModel>{
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int RED_ADVERT = 0;
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_collection);
	}

	@Override
	protected List<RedListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = RedDataManager.getRedCollectList(userId, pageIndex);
		return HHModelUtils.getModelList(RedListModel.class, result);
	}
	@Override
	protected BaseAdapter instanceAdapter(List<RedListModel> list) {
		return new RedListAdapter(getPageContext(), list);
	}
	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), RedAdvertInfoActivity.class);
		intent.putExtra("red_id", getPageDataList().get(position).getRed_id());
		// The row position goes along with the ad id to the detail page.
		intent.putExtra("position", position);
		startActivityForResult(intent, RED_ADVERT);
	}
	@Override
	protected int getPageSize() {
		return 30;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RED_ADVERT:
				if (data != null) {
					String collect = data.getStringExtra("is_collect");
					// Only the exact string "0" triggers the reload; a null data intent or a
					// missing extra leaves the list as it is.
					if ("0".equals(collect)) {
						onRefresh();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
