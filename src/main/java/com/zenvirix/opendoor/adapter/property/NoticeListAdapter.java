/*
 * Builds property-notice rows that show a community name as the title and the notice content
 * beneath it. A row's views are found once, held in a tag-stored holder and reused, and a top
 * marker is shown only on the first row.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.property.PropertyNoticeModel;

import java.util.List;

/**
 * 物业公告列表适配器
 */
public class NoticeListAdapter extends HHBaseAdapter<PropertyNoticeModel> {
		
		
		public NoticeListAdapter(Context context,List<PropertyNoticeModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.item_property_notice, null);
				viewHolder.titleTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_notice_title);
				viewHolder.topTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_notice_top);
				viewHolder.contentTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_notice_content);
				viewHolder.detailTextView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_notice_detail);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The title view carries the model's residential name, while the notice body goes into
			// the content view.
			PropertyNoticeModel model = getList().get(position);
			viewHolder.titleTextView.setText(model.getResidential_name());
			viewHolder.contentTextView.setText(model.getNotice_content());
			// Because recycled rows keep their old visibility, both branches are needed: position
			// 0 shows the marker and every other position hides it.
			if(position == 0){
				viewHolder.topTextView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.topTextView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView titleTextView, contentTextView, topTextView, detailTextView;

		}

}
