/*
 * Lists adverts from merchants the user invited. Each row binds the same big image, visit count,
 * title and percent lemon as the user's own red list, plus a formatted receive count. Two buttons,
 * noted as apply early and get now, send clicks through the AdapterViewClickListener with the row
 * position and the tapped view. Rows are recycled through a ViewHolder tag, and only row 0 shows
 * the divider.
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
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.view.PercentLemon;

import java.util.List;

/**
 * 用户邀请的商家发布的广告列表
 * 
 */
public class UserRedAdvertListAdapter extends HHBaseAdapter<RedListModel> {

	/**
	 * May be null, in which case the two buttons do nothing.
	 */
	private AdapterViewClickListener listener;

	public UserRedAdvertListAdapter(Context context, List<RedListModel> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// The eight child views are looked up only when a fresh row is inflated.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_red_list, null);
			holder.lineView = HHViewHelper.getViewByID(view, R.id.v_user_red_list_line);
			holder.adImageView = HHViewHelper.getViewByID(view, R.id.iv_user_red_list_advert_img);
			holder.visitTextView = HHViewHelper.getViewByID(view, R.id.tv_user_red_list_visit_count);
			holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_user_red_list_advert_title);
			holder.percentLemon = HHViewHelper.getViewByID(view, R.id.pl_user_red_list_advert_percent);
			holder.receiveTextView = HHViewHelper.getViewByID(view, R.id.tv_user_red_list_advert_receive);
			holder.preTextView = HHViewHelper.getViewByID(view, R.id.tv_user_red_list_advert_pre);
			holder.getTextView = HHViewHelper.getViewByID(view, R.id.tv_user_red_list_advert_get);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedListModel model = getList().get(position);
		// Visibility is set in both branches so a recycled first row loses its divider at other
		// positions.
		if (position == 0) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img_5_2, model.getBig_img(),
				holder.adImageView);
		holder.visitTextView
				.setText(String.format(getContext().getString(R.string.visit_count), model.getVisit_num()));
		holder.titleTextView.setText(model.getRed_advert_title());
		// The percentage string goes through TurnsUtils.getFloat with 0.0f as its second argument.
		holder.percentLemon.setPercent(TurnsUtils.getFloat(model.getReceive_percent(), 0.0f));
		// The receive number is put into the localized receive_count template.
		holder.receiveTextView
				.setText(String.format(getContext().getString(R.string.receive_count), model.getReceive_num()));
		// New listeners on each bind replace those on a recycled row, so each reports the current
		// position. The caller tells the two buttons apart by the view passed to it.
		holder.preTextView.setOnClickListener(new MyClickListener(position));
		holder.getTextView.setOnClickListener(new MyClickListener(position));
		return view;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private class ViewHolder {
		/** 分界线 */
		View lineView;
		/** 广告图片 */
		ImageView adImageView;
		/** 访问量 */
		TextView visitTextView;
		/** 广告标题 */
		TextView titleTextView;
		/** 百分比柠檬 */
		PercentLemon percentLemon;
		/** 领取数量 */
		TextView receiveTextView;
		/** 提前申请 */
		TextView preTextView;
		/** 立即领取 */
		TextView getTextView;
	}

	/**
	 * 监听
	 * 
	 */
	private class MyClickListener implements View.OnClickListener {
		/**
		 * Fixed when the row is bound; binding the row again replaces this listener.
		 */
		private int position;

		private MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, clicks are dropped.
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}
}
