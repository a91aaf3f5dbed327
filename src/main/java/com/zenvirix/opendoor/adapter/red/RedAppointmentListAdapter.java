/*
 * Shows appointment entries. Each row gets a circular avatar, nickname, time, a real name
 * formatted into a localized template, and a phone number. Rows are inflated once and their views
 * cached in a ViewHolder kept as the view tag, and only the first row shows the divider line.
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
import com.zenvirix.opendoor.model.red.RedAppointmentListModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 预约详情列表适配器
 * 
 */
public class RedAppointmentListAdapter extends HHBaseAdapter<RedAppointmentListModel> {

	public RedAppointmentListAdapter(Context context, List<RedAppointmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled row, a row is inflated and its six child views are looked up once into
		// the holder.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_red_appointment, null);
			holder.lineView = HHViewHelper.getViewByID(view, R.id.v_red_appointment_line);
			holder.headImgImageView = HHViewHelper.getViewByID(view, R.id.iv_red_appointment_head_img);
			holder.nicknameTextView = HHViewHelper.getViewByID(view, R.id.tv_red_appointment_nickname);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_red_appointment_time);
			holder.realNameTextView = HHViewHelper.getViewByID(view, R.id.tv_red_appointment_real_name);
			holder.phoneTextView = HHViewHelper.getViewByID(view, R.id.tv_red_appointment_phone);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedAppointmentListModel model = getList().get(position);
		// Setting visibility in both branches stops a recycled first row from keeping its divider
		// at another position.
		if (position == 0) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}
		// The default circle head drawable is passed as the placeholder for the avatar load.
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(),
				holder.headImgImageView);
		holder.nicknameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// String.format puts the real name into the localized apply_real_name template.
		holder.realNameTextView
				.setText(String.format(getContext().getString(R.string.apply_real_name), model.getReal_name()));
		holder.phoneTextView.setText(model.getTel());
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
		/** 真实姓名 */
		TextView realNameTextView;
		/** 电话 */
		TextView phoneTextView;

	}
}
