/*
 * Binds each repair record to a list row that shows its repair class name, its time, and its
 * address after the localized property-name label. A row is inflated only when none is handed in
 * for reuse, and its child views are cached in a ViewHolder stored as the view tag, so recycled
 * rows skip the lookups. Only the first row shows the top line.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.PropertyRepairModel;

import java.util.List;

/**
 * 报修列表
 * 
 */
public class PropertyRepairListAdapter extends HHBaseAdapter<PropertyRepairModel> {

	public PropertyRepairListAdapter(Context context, List<PropertyRepairModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so a new one is inflated and its four
		// child views are looked up once and kept in the holder.
		if (view == null) {
			view = View.inflate(getContext(), R.layout.item_repair_list, null);
			holder = new ViewHolder();
			holder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_repair_name);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_repair_time);
			holder.propertyNameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_repair_property_name);
			holder.topTextView = HHViewHelper.getViewByID(view, R.id.tv_item_repair_top);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PropertyRepairModel model = getList().get(position);
		holder.nameTextView.setText(model.getRepair_class_name());
		holder.timeTextView.setText(model.getAdd_time());
		// The label and the address are joined with two spaces.
		holder.propertyNameTextView.setText(
				getContext().getString(R.string.property_name) + "  " + model.getAddress());
		// Visibility is set in both branches because a recycled row may have been the first row.
		// For example, a row built for position 0 and reused at position 5 must have its top line
		// hidden again.
		if (position == 0) {
			holder.topTextView.setVisibility(View.VISIBLE);
		} else {
			holder.topTextView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches the row's text views so that getView can bind data without looking them up again.
	 */
	private class ViewHolder {
		/** 报修类型 */
		TextView nameTextView;
		/** 报修时间 */
		TextView timeTextView;
		/** 小区名称 */
		TextView propertyNameTextView;
		/** 上边线 */
		TextView topTextView;
	}
}
