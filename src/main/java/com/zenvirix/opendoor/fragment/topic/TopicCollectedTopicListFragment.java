/*
 * Shows the logged-in user's collected topics as a refreshable list that loads 30 items per page.
 * Each page is fetched by user ID and page number, parsed into TopicCollectModel items, and drawn
 * by UserTopicCollectAdapter. Tapping an item opens TopicDetailActivity for a result, and an OK
 * result reloads the list.
 */
package com.zenvirix.opendoor.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.UserTopicCollectAdapter;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.model.topic.TopicCollectModel;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 用户话题收藏列表
 *
 */
public class TopicCollectedTopicListFragment
		extends HHBaseRefreshListViewFragement<TopicCollectModel> {

	/**
	 * Request code for the topic detail screen; onActivityResult matches on it to decide whether
	 * to reload.
	 */
	private static final int REFRESH = 0;

	@Override
	protected void loadActivityInfo() {
		// 移除top布局
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<TopicCollectModel> getListDataInThread(int page) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The page number is sent as its decimal string, so page 2 becomes "2".
		String result = TopicDataManager.getTopicCollectList(userID, page + "");
		// Builds the item list from the response, reading items from the "result" key and the
		// status from the "code" key.
		return HHModelUtils.getModelList("code", "result", TopicCollectModel.class, result, true);
	}


	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
		// Sends the topic's ID and its list position, and the REFRESH request code ties the
		// returned result back to this list.
		intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
		intent.putExtra("position", position);
		startActivityForResult(intent, REFRESH);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicCollectModel> list) {
		return new UserTopicCollectAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.topic_index_class));
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reloads the list; a cancelled return leaves it as it is.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case REFRESH:
					onRefresh();
					break;

			}
		}
	}
}
