/*
 * Shows one property payment history entry as a clickable row. The constructor inflates the item
 * layout into this view and fills the icon, entry time, house number with owner name, payment time
 * and amount from the model. A tap opens the payment detail screen, passing only the payment id.
 * initView must run before the listener is attached, because it assigns linearLayout.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.PropertyPayHistoryModel;
import com.zenvirix.opendoor.ui.property.PropertyPayDetailActivity;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

public class PropertyPayLinearLayout extends LinearLayout {
	private LinearLayout linearLayout;
	private PropertyPayHistoryModel model;
	private String addTime;

	public PropertyPayLinearLayout(final Context context, final PropertyPayHistoryModel model, String addTime) {
		super(context);
		this.model = model;
		this.addTime = addTime;
		initView();
		// The listener goes on the inflated inner layout, not on this view, so only taps inside
		// that layout open the detail screen.
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), PropertyPayDetailActivity.class);
				intent.putExtra("pay_id", model.getPay_id());
				context.startActivity(intent);
			}
		});
	}

	/** 初始化视图 */
	private void initView() {
		View view = View.inflate(getContext(), R.layout.include_property_pay_item, null);
		linearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_include_property_pay);
		ImageView headImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_include_property_pay_head);
		TextView timeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_include_property_pay_time);
		TextView houseTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_include_property_pay_house);
		TextView detailTimeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_include_property_pay_detail_time);
		TextView moneyTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_include_property_pay_money);
		// Added without params, so LinearLayout's default wrap-content params apply.
		addView(view);
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getPay_class_img(), headImageView);
		timeTextView.setText(addTime);
		// Built as the house number label, a space and the number, then " | ", then the name label
		// directly followed by the owner name.
		houseTextView.setText(getContext().getString(R.string.num) + " " + model.getHouse_num() + " | " + getContext().getString(R.string.nick_name) + model.getOwner_name());
		detailTimeTextView.setText(model.getPay_time());
		// The currency string follows the amount with no separator.
		moneyTextView.setText(model.getPay_money() + getContext().getString(R.string.yuan));
	}
}
