/*
 * Binds each topic record to a recycled list row. The first call for a row inflates
 * item_topic_list and caches its child views in a ViewHolder stored as the view's tag, and later
 * calls reuse that holder. Each position gets a title, one badge that is either advert or pinned,
 * a shortened nickname, three counters and an optional rounded picture. Rows are reused, so every
 * branch sets visibility both ways and no state from the previous record carries into the next
 * one.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.topic.TopicTopicModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 *
 * 作用：话题列表
 */

public class TopicTopicListAdapter extends HHBaseAdapter<TopicTopicModel> {


	public TopicTopicListAdapter(Context context, List<TopicTopicModel> list) {
		super(context, list);
	}
	
	/**
	 * Returns the row for position. The view is null only when no recycled row is available; in
	 * that case the child views are looked up once and cached in a new holder.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_topic_list, null);

			holder.titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_title);
			holder.topOrAdvertTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_top_or_advert);
			holder.nicknameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_nickname);
			holder.praiseTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_praise_count);
			holder.commentTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_comment_count);
			holder.visitTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_topic_list_visit_count);

			holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_topic_list_image);
			holder.lineView = (View) HHViewHelper.getViewByID(view, R.id.v_topic_list_line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		TopicTopicModel topicTopicModel = getList().get(position);
		// Only the first row shows the divider: position 0 is VISIBLE and position 3, for example,
		// is GONE.
		if (position == 0){
			holder.lineView.setVisibility(View.VISIBLE);
		}else {
			holder.lineView.setVisibility(View.GONE);
		}

		holder.titleTextView.setText(topicTopicModel.getTopic_title());
		//如果是广告，不显示置顶
		if ("1".equals(topicTopicModel.getIs_advert())){
			holder.topOrAdvertTextView.setVisibility(View.VISIBLE);
			holder.topOrAdvertTextView.setBackgroundResource(R.drawable.shape_tv_topic_list_advert);
			holder.topOrAdvertTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.topic_red));
			holder.topOrAdvertTextView.setText(getContext().getString(R.string.advert));
		}else {
			if ("1".equals(topicTopicModel.getIs_top())){
				holder.topOrAdvertTextView.setVisibility(View.VISIBLE);
				holder.topOrAdvertTextView.setBackgroundResource(R.drawable.shape_tv_topic_list_top);
				holder.topOrAdvertTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
				holder.topOrAdvertTextView.setText(getContext().getString(R.string.top));
			}else {
				// When neither flag is "1" the badge is hidden rather than left with a recycled
				// row's text and colours.
				holder.topOrAdvertTextView.setVisibility(View.GONE);
			}
		}

		String nickName = topicTopicModel.getNick_name();
		// Nicknames longer than six characters are cut to six plus an ellipsis, e.g. a
		// nine-character name shows as its first six and "...". A null nickname shows blank.
		if (nickName != null && nickName.length() > 6){
			nickName = nickName.substring(0,6)+"...";
		}
		holder.nicknameTextView.setText(nickName);

		String praiseCount = topicTopicModel.getPraise_count();
		// A null or empty count shows as "0"; any other string is shown as given, without parsing.
		// The comment and visit counts below follow the same rule.
		if (TextUtils.isEmpty(praiseCount)){
			praiseCount = "0";
		}
		holder.praiseTextView.setText(praiseCount);

		String commentCount = topicTopicModel.getComment_count();
		if (TextUtils.isEmpty(commentCount)){
			commentCount = "0";
		}
		holder.commentTextView.setText(commentCount);

		String visitCount = topicTopicModel.getVisit_count();
		if (TextUtils.isEmpty(visitCount)){
			visitCount = "0";
		}
		holder.visitTextView.setText(visitCount);


		// The picture is shown only for a non-empty image URL, and default_img_9_5 is the
		// placeholder for the rounded load. An empty URL hides the view so a recycled row does not
		// keep an old picture.
		if (!TextUtils.isEmpty(topicTopicModel.getTopic_img())){
			holder.imageView.setVisibility(View.VISIBLE);
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_9_5, topicTopicModel.getTopic_img(), holder.imageView);

		}else {
			holder.imageView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Holds a row's child views so a recycled row is filled without searching its layout again.
	 */
	private class ViewHolder{
		TextView titleTextView, //标题
				topOrAdvertTextView, //是否置顶或广告
				nicknameTextView, //昵称
				praiseTextView, //点赞数
				commentTextView, //评论数
				visitTextView; //访问数
		ImageView imageView; //话题图片
		/**
		 * Divider whose visibility getView sets from the row position.
		 */
		View lineView;

	}
}
