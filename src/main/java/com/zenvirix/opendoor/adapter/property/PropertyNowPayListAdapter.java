/*
 * Presents pending payment bills with time, amount, community, owner, house number and a circular
 * category image, and routes taps on each row's pay button to a listener supplied at construction.
 * On every bind the pay view gets a fresh click handler holding that bind's position, so a
 * recycled row reports the item it currently shows. Views are cached in a tag-held holder between
 * binds.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.model.property.PropertyNowPayModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 待缴费列表适配器
 */
public class PropertyNowPayListAdapter extends HHBaseAdapter<PropertyNowPayModel> {
	/**
	 * Receives pay-button taps as the row position plus the tapped view; it may be null, in which
	 * case taps do nothing.
	 */
	private AdapterClickListener adapterClickListener;

	public PropertyNowPayListAdapter(Context context, List<PropertyNowPayModel> list, AdapterClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_now_pay_list, null);
			viewHolder = new ViewHolder();
			viewHolder.timeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_time);
			viewHolder.moneyTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_money);
			viewHolder.propertyTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_property);
			viewHolder.ownerTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_owner_name);
			viewHolder.houseTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_house_num);
			viewHolder.payTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_now_pay_pay);
			viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_item_now_pay_head);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        PropertyNowPayModel model = getList().get(position);
		viewHolder.timeTextView.setText(model.getAdd_time());
		// The amount is followed by the currency label with no space, so pay_money "120" gives
		// "120" followed directly by the yuan string.
		viewHolder.moneyTextView.setText(model.getPay_money() + getContext().getString(R.string.yuan));
		// The community line puts two spaces after its label, while the owner and house lines
		// below use one.
		viewHolder.propertyTextView.setText(getContext().getString(R.string.property_name) + "  " + model.getResidential_name());
		viewHolder.ownerTextView.setText(getContext().getString(R.string.nick_name) + " " + model.getOwner_name());
		viewHolder.houseTextView.setText(getContext().getString(R.string.num) + " " + model.getHouse_num());
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getPay_class_img(), viewHolder.imageView);
		// A new handler is attached on each bind rather than once at inflation, because the
		// position it captures must match the current item; setting it replaces the handler from
		// the previous bind.
		viewHolder.payTextView.setOnClickListener(new OnSingleClickLisnear(position));
		return convertView;
	}

	/**
	 * Click handler tied to one row position, which it forwards to the adapter's listener.
	 */
	private class OnSingleClickLisnear implements View.OnClickListener{
		private int posi;

		public OnSingleClickLisnear(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if(adapterClickListener != null){
				adapterClickListener.onAdapterClick(posi, v);
			}
		}
	}

	private class ViewHolder {
		TextView timeTextView, moneyTextView, propertyTextView, ownerTextView, houseTextView,payTextView;
		ImageView imageView;
	}
}
