/*
 * Builds the comment list on a topic's detail page. Each row shows the comment's author, content,
 * time, praise state and count, plus a delete or report label chosen by comparing the author with
 * the stored user ID. Each reply to the comment appears as its own coloured line in a nested
 * block. The background shape and divider depend on the row's place in the list. Praise, reply and
 * report/delete clicks go to the AdapterViewClickListener with the row position. A tap on a nested
 * line goes to the BaseCallBack with the row and reply indices.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.zenvirix.opendoor.imp.BaseCallBack;
import com.zenvirix.opendoor.model.topic.TopicCommentListModel;
import com.zenvirix.opendoor.model.topic.TopicCommentReplyListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 话题详情评论列表适配器
 *
 */
public class TopicTopicDetailCommentAdapter extends HHBaseAdapter<TopicCommentListModel> {

	/**
	 * Receives praise, reply and report/delete clicks; when null, those clicks are ignored.
	 */
	private AdapterViewClickListener adapterClickListener;
	/**
	 * Receives nested reply taps as an int array {row, reply index}; when null, they are ignored.
	 */
	private BaseCallBack baseCallBack;

	public TopicTopicDetailCommentAdapter(Context context, List<TopicCommentListModel> list,
			AdapterViewClickListener listener, BaseCallBack baseCallBack) {
		super(context, list);
		adapterClickListener = listener;
		this.baseCallBack = baseCallBack;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_community_comment, null);
			viewHolder.lineView = HHViewHelper.getViewByID(view, R.id.v_topic_info_line);
			viewHolder.bgLinearLayout = HHViewHelper.getViewByID(view, R.id.ll_topic_info_comment_list);
			viewHolder.headImageView = HHViewHelper.getViewByID(view, R.id.img_head);
			viewHolder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_nickname);
			viewHolder.praiseTextView = HHViewHelper.getViewByID(view, R.id.tv_praise);
			viewHolder.contentTextView = HHViewHelper.getViewByID(view, R.id.tv_content);
			viewHolder.secondLayout = HHViewHelper.getViewByID(view, R.id.ll_topic_comment_second);
			viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_time);
			viewHolder.replyTextView = HHViewHelper.getViewByID(view, R.id.tv_reply);
			viewHolder.reportOrDelTextView = HHViewHelper.getViewByID(view, R.id.tv_report);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		TopicCommentListModel model = getList().get(position);
		// A single comment gets the full background and no divider. Otherwise the first row gets
		// the top background, the last row the bottom one and middle rows plain white, and every
		// row except the first shows the divider. With three comments: row 0 top, row 1 white, row
		// 2 bottom. The size check comes first so a one-item list is not styled as a first row.
		if (1 == getList().size()) {
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.shape_topic_info_comment_list_bg);
		} else if (position == 0) {
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.shape_topic_info_comment_list_top_bg);
		} else if (position == getList().size() - 1) {
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.bgLinearLayout.setBackgroundResource(R.drawable.shape_topic_info_comment_list_bottom_bg);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.bgLinearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		// One listener per bind captures the position and serves all three action labels; the
		// receiver tells them apart by the view it is given.
		OnSingleClickListener onSingleClickListener = new OnSingleClickListener(position);
		viewHolder.praiseTextView.setOnClickListener(onSingleClickListener);
		viewHolder.replyTextView.setOnClickListener(onSingleClickListener);
		viewHolder.reportOrDelTextView.setOnClickListener(onSingleClickListener);

		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
				model.getUser_image(), viewHolder.headImageView);
		viewHolder.nameTextView.setText(model.getNick_name());
		viewHolder.contentTextView.setText(model.getContent());
		viewHolder.timeTextView.setText(model.getAdd_time());
		if ("1".equals(model.getIs_praise())) {
			viewHolder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praised, 0, 0, 0);
		} else {
			viewHolder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise, 0, 0, 0);
		}
		viewHolder.praiseTextView.setText(model.getPraise_count());
		// 设置数据
		String userID = UserInfoUtils.getUserID(getContext());
		// The current user's own comment gets the delete label, anyone else's the report label;
		// the click is reported the same way in both cases.
		if (userID.equals(model.getUser_id())) {
			viewHolder.reportOrDelTextView.setText(R.string.delete);
		} else {
			viewHolder.reportOrDelTextView.setText(R.string.report);
		}
		// A null or empty reply list hides the nested block; otherwise its views are cleared
		// first, because recycled rows reuse the block and would otherwise collect lines.
		if (model.getComment_reply_list() == null || model.getComment_reply_list().size() == 0) {
			viewHolder.secondLayout.setVisibility(View.GONE);
		} else {
			viewHolder.secondLayout.setVisibility(View.VISIBLE);
			viewHolder.secondLayout.removeAllViews();

			// 设置评论内容
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			int pad = HHDensityUtils.dip2px(getContext(), 1);
			for (int i = 0; i < model.getComment_reply_list().size(); i++) {
				TopicCommentReplyListModel secondModel = model.getComment_reply_list().get(i);
				TextView tvShowComment = new TextView(getContext());
				tvShowComment.setPadding(0, pad, 0, pad);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				String subjectName = secondModel.getNick_name();
				SpannableString subjectSpanText = new SpannableString(subjectName == null ? "" : subjectName);
				subjectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0,
						subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(subjectSpanText);
				String replyName = secondModel.getP_nick_name();
				// The reply word and target name are added only when puser_id is non-empty and not
				// "0"; otherwise the line reads "name:content". A null target name becomes empty
				// text.
				if (!TextUtils.isEmpty(secondModel.getPuser_id()) && !"0".equals(secondModel.getPuser_id())) {
					builder.append(getContext().getResources().getString(R.string.reply));
					SpannableString objectSpanText = new SpannableString(replyName == null ? "" : replyName);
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
				tvShowComment.setTag(i);
				// Each line gets its own listener holding the row and reply indices; for example,
				// the third reply of row 4 reports {4, 2}.
				tvShowComment.setOnClickListener(new OnThirdReplyListener(position, i));
				// Lines are added with match-parent width and wrap-content height.
				viewHolder.secondLayout.addView(tvShowComment, ll);
			}
		}
		return view;
	}

	private class ViewHolder {
		View lineView;
		LinearLayout bgLinearLayout;
		ImageView headImageView;
		TextView nameTextView;
		TextView praiseTextView;
		TextView contentTextView;
		LinearLayout secondLayout;
		TextView timeTextView;
		TextView replyTextView;
		TextView reportOrDelTextView;
	}

	/**
	 * Forwards a click with its captured row position; the no-argument constructor leaves the
	 * position at 0.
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
			if (adapterClickListener != null) {
				adapterClickListener.adapterViewClick(posi, view);
			}
		}
	}

	/**
	 * Holds the row index and reply index of one nested line and passes them to baseCallBack as a
	 * two-element array.
	 */
	private class OnThirdReplyListener implements View.OnClickListener {
		private int first = 0;
		private int second = 0;

		public OnThirdReplyListener(int first, int second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void onClick(View view) {
			if (baseCallBack != null) {
				int[] index = { first, second };
				baseCallBack.callBack(index);
			}
		}
	}

}
