/*
 * Binds a user's collected topics to list rows and reuses a cached ViewHolder for each recycled
 * row. Each row shows the divider only at position 0, a rounded thumbnail when one exists, the
 * topic class name as title, the content, and from and time lines built by formatting string
 * resources.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.topic.TopicCollectModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 用户收藏话题
 */

public class UserTopicCollectAdapter extends HHBaseAdapter<TopicCollectModel> {

	public UserTopicCollectAdapter(Context context, List<TopicCollectModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_collect_topic_list, null);

			holder.lineView = (View) HHViewHelper.getViewByID(view, R.id.v_uctl_line);
			holder.picImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_pic);
			holder.titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_title);
			holder.contentTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_content);
			holder.fromTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_from);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		TopicCollectModel model = getList().get(position);
		if (position == 0){
			holder.lineView.setVisibility(View.VISIBLE);
		}else {
			holder.lineView.setVisibility(View.GONE);
		}

		// A null or empty thumbnail URL hides the image so a recycled row does not keep an earlier
		// picture; otherwise default_img is the placeholder while loading.
		if (!TextUtils.isEmpty(model.getThumb_img())){
			holder.picImageView.setVisibility(View.VISIBLE);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, model.getThumb_img(), holder.picImageView);
		}else {
			holder.picImageView.setVisibility(View.GONE);
		}
		// The title uses the topic class name, the same value inserted into the from line below.
		holder.titleTextView.setText(model.getTopic_class_name());
		holder.contentTextView.setText(model.getContent());
		// my_collect_from and my_collect_time are format resources that each take one argument;
		// the collect time is inserted exactly as the model returns it.
		String from_text = String.format(getContext().getString(R.string.my_collect_from),model.getTopic_class_name());
		holder.fromTextView.setText(from_text);
		String time_text = String.format(getContext().getString(R.string.my_collect_time),model.getCollect_time());
		holder.timeTextView.setText(time_text);
		return view;
	}

	private class ViewHolder{
		TextView titleTextView, contentTextView, fromTextView, timeTextView;
		ImageView picImageView;
		View lineView;
	}
}
