/*
 * Shows the user's property records, each row built from resource labels followed by the community
 * name, owner name and house number, plus an application-status label mapped from a state code.
 * Views are cached in a tag-held holder for reuse, and a top marker appears only on the first row.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.MyPropertyModel;

import java.util.List;

/**
 * 我的物业列表适配器
 */
public class MyPropertyListAdapter extends HHBaseAdapter<MyPropertyModel> {
		
		
		public MyPropertyListAdapter(Context context,List<MyPropertyModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.item_my_property_list, null);
				viewHolder.nameTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_my_property_name);
				viewHolder.stateTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_my_property_state);
				viewHolder.nickTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_my_property_nick);
				viewHolder.numTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_my_property_num);
				viewHolder.topTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_my_property_top_view);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			MyPropertyModel model = getList().get(position);
			// Each label is joined to its value with one space, giving rows shaped like "<label>
			// <value>".
			viewHolder.nameTextView.setText(getContext().getString(R.string.property_name)+" "+model.getResidential_name());
			viewHolder.nickTextView.setText(getContext().getString(R.string.nick_name)+" "+model.getOwner_name());
			viewHolder.numTextView.setText(getContext().getString(R.string.num)+" "+model.getHouse_num());
			// The raw state code written here is overwritten by one of the three branches below,
			// so the code itself does not stay on screen.
			viewHolder.stateTextView.setText(model.getApply_state());
			// Codes compare as strings: "3" maps to no_apply, "2" to yes_apply, and anything else,
			// including "1" or null, to applying; calling equals on the literal keeps a null code
			// from throwing.
			if("3".equals(model.getApply_state())){
				viewHolder.stateTextView.setText((getContext().getString(R.string.no_apply)));
			}else if("2".equals(model.getApply_state())){
				viewHolder.stateTextView.setText((getContext().getString(R.string.yes_apply)));
			}else{
				viewHolder.stateTextView.setText((getContext().getString(R.string.applying)));
			}

			// Visible only at position 0; hiding it explicitly elsewhere keeps a recycled first
			// row from carrying its marker down the list.
			if(position == 0){
				viewHolder.topTextView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.topTextView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView nameTextView, stateTextView, nickTextView, numTextView, topTextView;

		}

}
