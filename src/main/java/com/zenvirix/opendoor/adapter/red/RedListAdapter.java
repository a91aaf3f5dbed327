/*
 * Lists the user's red-packet adverts. Each row loads the advert's big image, shows the formatted
 * visit count and the title, drives a PercentLemon with the receive percentage, and labels the
 * receive state with a matching colour. Rows are inflated once, with views cached in a ViewHolder
 * tag, and only the first row shows the divider line.
 */
package com.zenvirix.opendoor.adapter.red;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.red.RedListModel;
import com.zenvirix.opendoor.utils.TurnsUtils;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;
import com.zenvirix.opendoor.view.PercentLemon;

import java.util.List;

/**
 * 我的红包列表适配器
 * 
 */
public class RedListAdapter extends HHBaseAdapter<RedListModel> {

	public RedListAdapter(Context context, List<RedListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating and the view lookups happen only when no recycled row is supplied.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_red_list, null);
			holder.lineView = HHViewHelper.getViewByID(view, R.id.v_red_list_line);
			holder.adImageView = HHViewHelper.getViewByID(view, R.id.iv_red_list_advert_img);
			holder.visitTextView = HHViewHelper.getViewByID(view, R.id.tv_red_list_visit_count);
			holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_red_list_advert_title);
			holder.percentLemon = HHViewHelper.getViewByID(view, R.id.pl_red_list_advert_percent);
			holder.receiveTextView = HHViewHelper.getViewByID(view, R.id.tv_red_list_advert_receive);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedListModel model = getList().get(position);
		// Both branches set visibility so a reused first row loses its divider at other positions.
		if (position == 0) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.lineView.setVisibility(View.GONE);
		}
		// The 5:2 default drawable is the placeholder while the big image loads.
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img_5_2, model.getBig_img(),
				holder.adImageView);
		// The visit number is put into the localized visit_count template.
		holder.visitTextView
				.setText(String.format(getContext().getString(R.string.visit_count), model.getVisit_num()));
		holder.titleTextView.setText(model.getRed_advert_title());
		// The receive percentage is converted by TurnsUtils.getFloat, with 0.0f as its second
		// argument, before it reaches the lemon view.
		holder.percentLemon.setPercent(TurnsUtils.getFloat(model.getReceive_percent(), 0.0f));
		String receiveText;
		// Only an is_receive of exactly "1" gives the received label in gray. Any other value,
		// null included, gives the get-now label in the red-list colour. Both branches set the
		// colour, so a recycled row never keeps the previous row's colour.
		if ("1".equals(model.getIs_receive())) {
			receiveText = getContext().getString(R.string.received);
			holder.receiveTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
		} else {
			receiveText = getContext().getString(R.string.get_now);
			holder.receiveTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_list_get));
		}
		holder.receiveTextView.setText(receiveText);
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
		/** 领取状态 */
		TextView receiveTextView;
	}
}
