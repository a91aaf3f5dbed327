/*
 * Lists the topics that match the search words passed in the launching intent as key_words,
 * loading each page from TopicDataManager with those words and the current user ID.
 * TopicTopicListAdapter draws the rows on a page with the background colour and no dividers.
 * Tapping a row opens TopicDetailActivity for that topic.
 */
package com.zenvirix.opendoor.ui.topic;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TopicTopicListAdapter;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.model.topic.TopicTopicModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.List;

/**
 * 话题搜索列表页面
 */
public class TopicSearchListActivity extends HHBaseRefreshListViewActivity<TopicTopicModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_list);
	}

	@Override
	protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
		// The words are read from the intent on every page load, so all pages use the same search.
		String keyWords = getIntent().getStringExtra("key_words");
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = TopicDataManager.getTopicList(keyWords, userId, "0", pageIndex);
		return HHModelUtils.getModelList(TopicTopicModel.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
		return new TopicTopicListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
		getBaseParentLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
		// The detail page gets both topic_id and is_advert from the tapped row.
		intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
		intent.putExtra("is_advert", getPageDataList().get(position).getIs_advert());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
}
