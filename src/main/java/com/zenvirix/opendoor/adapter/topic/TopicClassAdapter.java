/*
 * Binds each topic class entry to a one-text list row, inflating the row layout once and keeping
 * its text view in a holder stored as the view's tag, so recycled rows skip the view lookup.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.topic.TopicClassListModel;

import java.util.List;

/**
 * 话题分类列表适配器
 *
 */
public class TopicClassAdapter extends HHBaseAdapter<TopicClassListModel> {

	public TopicClassAdapter(Context context, List<TopicClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle; otherwise the holder stored on an
		// earlier pass is read back from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_topic_topic_class, null);
			viewHolder = new ViewHolder();
			viewHolder.classTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_class);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicClassListModel model = getList().get(position);
		viewHolder.classTextView.setText(model.getTopic_class_name());
		return convertView;
	}

	private class ViewHolder {
		TextView classTextView;
	}

}
