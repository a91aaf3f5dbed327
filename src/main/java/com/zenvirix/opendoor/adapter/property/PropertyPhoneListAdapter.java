/*
 * Builds property phone rows that pair a labelled community name with its telephone number. Views
 * are inflated once, kept in a tag-held holder and reused when the list recycles a row.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.PropertyPhoneModel;

import java.util.List;

/**
 * 物业电话列表适配器
 */
public class PropertyPhoneListAdapter extends HHBaseAdapter<PropertyPhoneModel> {
		
		
		public PropertyPhoneListAdapter(Context context,List<PropertyPhoneModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_property_phone_list, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_property_phone_name);
				viewHolder.phoneTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_property_phone_phone);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

            // The position indexes the backing list directly, so the list must hold at least
            // position + 1 items.
            PropertyPhoneModel propertyPhoneModel = getList().get(position);
			// The property label and community name are separated by two spaces, so label "L" and
			// name "N" give "L  N".
			viewHolder.nameTextView.setText(getContext().getString(R.string.property_name)+ "  " + propertyPhoneModel.getResidential_name());
			viewHolder.phoneTextView.setText(propertyPhoneModel.getTelphone());
			return convertView;
		}

		private class ViewHolder {
			TextView nameTextView,phoneTextView;

		}

}
