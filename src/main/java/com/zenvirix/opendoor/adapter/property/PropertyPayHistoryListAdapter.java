/*
 * Renders payment-history groups: each row shows a time and a container filled with one custom
 * pay-record view per entry in the model's record list. The container is emptied and rebuilt on
 * every bind, so a row's content comes wholly from the current model even when the row is
 * recycled. Views are held in a tag-stored holder.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.PropertyPayModel;
import com.zenvirix.opendoor.view.PropertyPayLinearLayout;

import java.util.List;

/**
 * 缴费历史列表适配器
 */
public class PropertyPayHistoryListAdapter extends HHBaseAdapter<PropertyPayModel> {
		
		
		public PropertyPayHistoryListAdapter(Context context,List<PropertyPayModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.item_property_pay_history, null);
				viewHolder.timeTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_property_pay_history_time);
				viewHolder.linearLayout = HHViewHelper.getViewByID(convertView,
						R.id.ll_item_property_pay_history);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			PropertyPayModel model = getList().get(position);
			viewHolder.timeTextView.setText(model.getAdd_time());
			//复用的视图中可能还保留着上一条的缴费记录
			viewHolder.linearLayout.removeAllViews();
			// Each child is a PropertyPayLinearLayout built from one record and the group's add
			// time; an empty record list leaves the container blank, and the list must not be
			// null, since size() is read on every pass.
			for(int i = 0; i< model.getPay_record_list().size(); i++){
				PropertyPayLinearLayout linearLayout = new PropertyPayLinearLayout(getContext(), model.getPay_record_list().get(i),model.getAdd_time());
				viewHolder.linearLayout.addView(linearLayout);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView timeTextView;
			LinearLayout linearLayout;
		}

}
