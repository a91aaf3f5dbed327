/*
 * Renders published topics as list rows with the author's avatar, name, time, title, content, an
 * optional image grid and praise, comment and visit counts. getView reuses rows through a holder
 * kept in the view's tag and sets every field again on each call, since a recycled row still
 * carries the previous item's state. The operate label shows delete or report depending on whether
 * the stored user ID matches the topic's author. Taps on it go to the listener passed to the
 * constructor, together with the row position.
 */
package com.zenvirix.opendoor.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.topic.TopicPublishTopicListModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.view.HHMultiImageView;

import java.util.List;

/**
 * 我发布的话题列表适配器
 *
 */
public class TopicPublishTopicListAdapter extends HHBaseAdapter<TopicPublishTopicListModel> {

    /**
     * Receives operate-label clicks; when null, MyClickListener ignores them.
     */
    private AdapterViewClickListener listener;

    public TopicPublishTopicListAdapter(Context context, List<TopicPublishTopicListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_publish_topic_list, null);

            viewHolder.lineView = HHViewHelper.getViewByID(view, R.id.v_topic_list_top_margin);
            viewHolder.headImageView = HHViewHelper.getViewByID(view, R.id.iv_topic_list_head_img);
            viewHolder.nicknameTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_nick_name);
            viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_time);
            viewHolder.operateTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_operate);
            viewHolder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_title);
            viewHolder.contentTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_content);
            viewHolder.multiImageView = HHViewHelper.getViewByID(view, R.id.miv_topic_list_picture);
            viewHolder.praiseTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_praise);
            viewHolder.commentTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_comment);
            viewHolder.viewTextView = HHViewHelper.getViewByID(view, R.id.tv_topic_list_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TopicPublishTopicListModel model = getList().get(position);
        // Only the first row shows the top spacer; the else branch is needed because a recycled
        // first row would otherwise keep the spacer when it is reused further down.
        if (position == 0) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
        }
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getUser_image(), viewHolder.headImageView);
        viewHolder.nicknameTextView.setText(model.getNick_name());
        viewHolder.timeTextView.setText(model.getPublish_time());
        viewHolder.titleTextView.setText(model.getTopic_title());
        viewHolder.contentTextView.setText(model.getTopic_content());
        //设置数据
        String userID = UserInfoUtils.getUserID(getContext());
        // The current user's own topic gets a delete label, anyone else's a report label; the
        // click is reported the same way in both cases, with only the position and the view.
        if (userID.equals(model.getUser_id())) {
            viewHolder.operateTextView.setText(R.string.delete);
        } else {
            viewHolder.operateTextView.setText(R.string.report);
        }

        viewHolder.viewTextView.setText(String.format(getContext().getString(R.string.visit_count), model.getVisit_count()));

        // The image grid gets the screen width less the pixel value returned for 52 dp, recomputed
        // on every bind.
        int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 52);
        // A null or empty gallery hides the grid instead of handing it an empty list.
        if (model.getTopic_gallery() != null && model.getTopic_gallery().size() > 0) {
            viewHolder.multiImageView.setVisibility(View.VISIBLE);
            viewHolder.multiImageView.setList(model.getTopic_gallery(), width);
        } else {
            viewHolder.multiImageView.setVisibility(View.GONE);
        }
        //（0未点赞、1已点赞）
        if ("1".equals(model.getIs_praise())) {
            viewHolder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praised, 0, 0, 0);
        } else {
            viewHolder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise, 0, 0, 0);
        }
        viewHolder.praiseTextView.setText(String.format(getContext().getString(R.string.praise_count), model.getPraise_count()));
        viewHolder.commentTextView.setText(String.format(getContext().getString(R.string.comment_count), model.getComment_count()));
        // A new listener on each bind captures the current position, so a recycled label reports
        // the row it now shows, not the row it was first inflated for.
        viewHolder.operateTextView.setOnClickListener(new MyClickListener(position));
        return view;
    }

    private class ViewHolder {
        View lineView;
        ImageView headImageView;
        TextView nicknameTextView;
        TextView timeTextView;
        TextView operateTextView;
        TextView titleTextView;
        TextView contentTextView;
        HHMultiImageView multiImageView;
        TextView praiseTextView;
        TextView commentTextView;
        TextView viewTextView;
    }

    /**
     * Click handler tied to one row index; it forwards that index and the clicked view to the
     * adapter's listener when one is set.
     */
    private class MyClickListener implements View.OnClickListener {
        int index = 0;

        private MyClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterViewClick(index, view);
            }
        }
    }

}
