/*
 * Shows topic classes as a list and works as a picker. Tapping a row returns that class's ID and
 * name to the caller with RESULT_OK and closes the page; TopicAddActivity reads them in
 * onActivityResult.
 */
package com.zenvirix.opendoor.ui.topic;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.topic.TopicClassAdapter;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.model.topic.TopicClassListModel;

import java.util.List;

/**
 * 选择分类页面
 */
public class TopicClassActivity extends HHBaseRefreshListViewActivity<TopicClassListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_class);
	}

	@Override
	protected List<TopicClassListModel> getListDataInThread(int pageIndex) {
		// pageIndex is not used, so every load asks for the same class list.
		String result = TopicDataManager.getTopicClassList("2");
		return HHModelUtils.getModelList("code", "result", TopicClassListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicClassListModel> list) {
		return new TopicClassAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent();
		// These extra keys, class_id and class_name, must match the ones the caller reads.
		intent.putExtra("class_id", getPageDataList().get(position).getTopic_class_id());
		intent.putExtra("class_name", getPageDataList().get(position).getTopic_class_name());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
