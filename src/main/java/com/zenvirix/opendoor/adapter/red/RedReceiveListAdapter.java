/*
 * Lists who received a red packet. Each row shows a circular avatar, nickname, time, and the
 * received amount followed by the currency label. Views are cached in a ViewHolder stored as the
 * row tag, and only the first row shows the divider.
 */
package com.zenvirix.opendoor.adapter.red;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.red.RedReceiveListModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 我领取的列表适配器
 * 
 */
public class RedReceiveListAdapter extends HHBaseAdapter<RedReceiveListModel> {

	public RedReceiveListAdapter(Context context, List<RedReceiveListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row and its five cached child views are created only when no recycled view is
		// supplied.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_red_receive, null);
			holder.lineView = HHViewHelper.getViewByID(view, R.id.v_red_receive_line);
			holder.headImgImageView = HHViewHelper.getViewByID(view, R.id.iv_red_receive_head_img);
			holder.nicknameTextView = HHViewHelper.getViewByID(view, R.id.tv_red_receive_nickname);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_red_receive_time);
			holder.amountTextView = HHViewHelper.getViewByID(view, R.id.tv_red_receive_amount);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedReceiveListModel model = getList().get(position);
		// Both branches set visibility so a reused first row does not carry its divider elsewhere.
		if (position == 0) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}
		// The default circle head drawable is passed as the placeholder for the avatar.
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(),
				holder.headImgImageView);
		holder.nicknameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// The amount is joined straight to the yuan label with no separator.
		holder.amountTextView.setText(model.getReceive_amount() + getContext().getString(R.string.yuan));
		return view;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private class ViewHolder {
		/** 分界线 */
		View lineView;
		/** 头像 */
		ImageView headImgImageView;
		/** 昵称 */
		TextView nicknameTextView;
		/** 时间 */
		TextView timeTextView;
		/** 领取数额 */
		TextView amountTextView;

	}
}
