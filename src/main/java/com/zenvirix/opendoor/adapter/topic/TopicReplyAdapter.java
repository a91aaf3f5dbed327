/*
 * Lists reply and praise notices for topics. Each row shows who acted, the topic's author and
 * content rendered as HTML, and an optional thumbnail. Rows that are not praise also show the
 * comment text and up to two nested replies, built as coloured spannable lines. One
 * OnSingleClickListener per row serves the reply label, the look-all label and every nested line.
 * Untagged views report the row, while tagged reply lines look up their nested comment first. The
 * click target is supplied through setViewClickListener, not the constructor.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.topic.TopicReplyModel;
import com.zenvirix.opendoor.model.topic.UserReplyCommentListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复列表适配器
 *
 */
public class TopicReplyAdapter extends HHBaseAdapter<TopicReplyModel> {

	/**
	 * Receives every row click routed by OnSingleClickListener; assigned through
	 * setViewClickListener.
	 */
	private AdapterViewClickListener adapterClickListener;
	private final int width;

	public TopicReplyAdapter(Context context, List<TopicReplyModel> list) {
		super(context, list);
		width = HHDensityUtils.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_topic_my_reply, null);
			viewHolder.lineView = HHViewHelper.getViewByID(convertView, R.id.v_topic_my_reply_margin);
			viewHolder.userHeadImageView = HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply);
			viewHolder.msgTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_name);
			viewHolder.replyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_topic_raply_reply);
			viewHolder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_time);
			viewHolder.replyCommentTextView = HHViewHelper.getViewByID(convertView, R.id.reply_comment);
			viewHolder.topicImageView = HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply_topic);
			viewHolder.topicMsgTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_topic_msg);
			viewHolder.commentLayout = HHViewHelper.getViewByID(convertView, R.id.ll_topic_my_reply_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicReplyModel model = getList().get(position);
		if (position == 0) {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lineView.setVisibility(View.GONE);
		}
		// One listener per bind carries the row position and is shared by the reply label and the
		// nested lines added by addCommentToLayout.
		OnSingleClickListener onSingleClickListener = new OnSingleClickListener(position);
		viewHolder.replyTextView.setOnClickListener(onSingleClickListener);

		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
				model.getUser_image(), viewHolder.userHeadImageView);

		// The topic_msg format string is filled with the publisher name and topic content and then
		// parsed as HTML, so markup in either value is rendered instead of shown as text.
		viewHolder.topicMsgTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.topic_msg),
				model.getPublish_user_name(), model.getTopic_content())));
		// Praise items show only the who-praised line and hide the comment text, the reply label
		// and the nested list; any other is_praise value is treated as a comment.
		if ("1".equals(model.getIs_praise())) {
			viewHolder.msgTextView.setText(String.format(getContext().getString(R.string.topic_who_praise),
					model.getComment_nick_name()));
			viewHolder.replyCommentTextView.setVisibility(View.GONE);
			viewHolder.replyTextView.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.GONE);
		} else {
			viewHolder.replyCommentTextView.setVisibility(View.VISIBLE);
			viewHolder.replyCommentTextView.setText(model.getContent());
			viewHolder.msgTextView.setText(model.getComment_nick_name());
			viewHolder.replyTextView.setVisibility(View.VISIBLE);
			ArrayList<UserReplyCommentListModel> commentList = model.getComment_list();
			// Nested replies appear only for a non-empty list; otherwise the layout is hidden so a
			// recycled row does not keep old reply lines on screen.
			if (commentList != null && commentList.size() > 0) {
				viewHolder.commentLayout.setVisibility(View.VISIBLE);
				addCommentToLayout(viewHolder.commentLayout, commentList, onSingleClickListener);
			} else {
				viewHolder.commentLayout.setVisibility(View.GONE);
			}
		}
		viewHolder.timeTextView.setText(model.getPublish_time());
		// A null or empty thumbnail URL hides the image, so a recycled row does not show another
		// topic's thumbnail.
		if (TextUtils.isEmpty(model.getThumb_img())) {
			viewHolder.topicImageView.setVisibility(View.GONE);
		} else {
			viewHolder.topicImageView.setVisibility(View.VISIBLE);
			GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumb_img(),
					viewHolder.topicImageView);
		}
		return convertView;
	}

	/**
	 * Rebuilds the nested reply lines inside layout from scratch. With two or more replies it
	 * first adds a look-all label and then shows only the first two; with one reply it shows that
	 * one. Each line reads the coloured commenter name, optionally the reply word and the coloured
	 * target name, then ":" and the content. For example, three replies give the look-all label
	 * followed by lines for replies 0 and 1.
	 */
	private void addCommentToLayout(LinearLayout layout, ArrayList<UserReplyCommentListModel> commentList,
			OnSingleClickListener onSingleClickListener) {
		// Clearing first is required because the layout comes from a recycled row; without it,
		// lines would pile up on every bind.
		layout.removeAllViews();
		// 设置评论内容
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(ll);
		int pad = HHDensityUtils.dip2px(getContext(), 1);
		int listSize = commentList.size();
		// The look-all label gets no tag, so OnSingleClickListener reports it with the row
		// position alone.
		if (commentList.size() >= 2) {
			listSize = 2;
			TextView textView = new TextView(getContext());
			textView.setId(R.id.tv_my_reply_look_all);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.topic_delete_or_report));
			textView.setTextSize(12);
			textView.setText(getContext().getString(R.string.topic_more_comment));
			textView.setOnClickListener(onSingleClickListener);
			layout.addView(textView);
		}
		for (int i = 0; i < listSize; i++) {
			UserReplyCommentListModel secondModel = commentList.get(i);
			TextView tvShowComment = new TextView(getContext());
			tvShowComment.setPadding(0, pad, 0, pad);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			String subjectName = secondModel.getComment_nick_name();
			// A null nickname becomes empty text, so the span covers a valid range of zero length.
			SpannableString subjectSpanText = new SpannableString(subjectName == null ? "" : subjectName);
			subjectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,
					subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(subjectSpanText);
			String replyName = secondModel.getPcomment_nick_name();
			// The reply target is added only when the comment replies to someone, that is when
			// pcomment_nick_name is present; otherwise the line reads "name:content".
			if (!TextUtils.isEmpty(replyName)) {
				builder.append(getContext().getResources().getString(R.string.reply));
				SpannableString objectSpanText = new SpannableString(replyName);
				objectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,
						objectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(objectSpanText);
			}
			builder.append(":");
			builder.append(secondModel.getContent());
			int colorValue = getContext().getResources().getColor(R.color.black_text);
			tvShowComment.setTextColor(colorValue);
			tvShowComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tvShowComment.setText(builder);
			// The tag holds the reply's index in comment_list; OnSingleClickListener uses it to
			// find that reply when the line is tapped.
			tvShowComment.setTag(i);
			tvShowComment.setOnClickListener(onSingleClickListener);
			layout.addView(tvShowComment);
		}
	}

	public void setViewClickListener(AdapterViewClickListener clickListener) {
		adapterClickListener = clickListener;
	}

	private class ViewHolder {
		View lineView;
		ImageView userHeadImageView;
		TextView msgTextView;
		TextView replyTextView;
		TextView timeTextView;
		TextView replyCommentTextView;
		ImageView topicImageView;
		TextView topicMsgTextView;
		LinearLayout commentLayout;
	}

	/**
	 * Routes clicks for one row. Untagged views, such as the reply and look-all labels, are passed
	 * straight to the adapter listener. A tagged reply line is forwarded only when its author's
	 * user ID differs from the current user's, so tapping one's own nested reply does nothing.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View view) {
			if (view.getTag() == null) {
				adapterClickListener.adapterViewClick(posi, view);
			} else {
				// The tag index reaches into the comment_list of the row captured at bind time.
				int tag = (Integer) view.getTag();
				UserReplyCommentListModel listModel = getList().get(posi).getComment_list().get(tag);
				String userID = UserInfoUtils.getUserID(getContext());
				if (!userID.equals(listModel.getUser_id())) {
					adapterClickListener.adapterViewClick(posi, view);
				}
			}
		}
	}

}
