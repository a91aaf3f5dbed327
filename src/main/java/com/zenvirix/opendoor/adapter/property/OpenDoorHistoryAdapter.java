/*
 * Lists door-opening history, one row per record, with a title joining the community and door
 * names and the record's add time below it. Row views are inflated once, cached in a tag-held
 * holder and reused, and only the first row shows the top marker.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.OpenDoorHistoryModel;

import java.util.List;

/**
 * 开门历史列表适配器
 */
public class OpenDoorHistoryAdapter extends HHBaseAdapter<OpenDoorHistoryModel> {
		
		
		public OpenDoorHistoryAdapter(Context context,List<OpenDoorHistoryModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.item_open_door_history_list, null);
				viewHolder.titleTextView = HHViewHelper.getViewByID(convertView,
						R.id.item_open_door_history_title);
				viewHolder.timeTextView = HHViewHelper.getViewByID(convertView,
						R.id.item_open_door_history_time);
				viewHolder.topTextView = HHViewHelper.getViewByID(convertView,
						R.id.item_open_door_history_top);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OpenDoorHistoryModel model = getList().get(position);
			// The two names are joined by a double dash, so community "North" and door "Gate 1"
			// produce "North——Gate 1".
			viewHolder.titleTextView.setText(model.getResidential_name() + "——" + model.getDoor_name());
			viewHolder.timeTextView.setText(model.getAdd_time());
			// Visibility is set in both branches so a row recycled from position 0 does not keep
			// the marker at a later position.
			if(position == 0){
				viewHolder.topTextView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.topTextView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView titleTextView, timeTextView, topTextView;

		}

}
