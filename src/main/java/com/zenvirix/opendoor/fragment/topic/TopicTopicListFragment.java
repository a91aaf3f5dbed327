/*
 * Shows a paged list of topics for the topic class ID given in the fragment arguments, 30 per
 * page. Tapping a row opens the detail screen with the topic ID and its is_advert value. A local
 * broadcast receiver is registered in loadActivityInfo and unregistered in onDestroy. It reloads
 * the list whenever a "topic_publish" or "topic_delete" action arrives.
 */
package com.zenvirix.opendoor.fragment.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.zenvirix.opendoor.adapter.topic.TopicTopicListAdapter;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.model.topic.TopicTopicModel;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

public class TopicTopicListFragment extends HHBaseRefreshListViewFragement<TopicTopicModel> {
	/**
	 * Both fields are set together in registerReceiver. unRegisterReceiver checks only
	 * localReceiver and relies on that pairing.
	 */
	LocalBroadcastManager manager;
	LocalReceiver localReceiver;

	/** 广播接收器，收听删除,发布 */
	private class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收听删除、发布动态
			if (intent != null && intent.getAction() != null) {
				// Both actions trigger the same full refresh. Any other action is ignored, though
				// the filter already admits only these two.
				if (intent.getAction().equals("topic_publish") || intent.getAction().equals("topic_delete")) {
					onRefresh();
				}
			}
		}
	}

	// 注册广播，收听删除，发布
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("topic_publish");// 收听发布
		filter.addAction("topic_delete");// 收听删除
		// A LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		manager = LocalBroadcastManager.getInstance(getPageContext());
		localReceiver = new LocalReceiver();
		manager.registerReceiver(localReceiver, filter);
	}

	// 注销广播，收听删除，发布
	private void unRegisterReceiver() {
		// The null check covers a fragment destroyed before loadActivityInfo ever registered the
		// receiver.
		if (localReceiver != null) {
			manager.unregisterReceiver(localReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		// Registration happens here, and its matching unregister is in onDestroy.
		registerReceiver();
	}

	@Override
	protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
		// Arguments must be set on the fragment. A missing "topic_class_id" key falls back to "0".
		String topicClassId = getArguments().getString("topic_class_id", "0");
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = TopicDataManager.getTopicList("", userId, topicClassId, pageIndex);
		return HHModelUtils.getModelList(TopicTopicModel.class, result);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
		intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
		// is_advert is forwarded alongside topic_id so the detail screen receives both values.
		intent.putExtra("is_advert", getPageDataList().get(position).getIs_advert());
		startActivity(intent);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
		return new TopicTopicListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
