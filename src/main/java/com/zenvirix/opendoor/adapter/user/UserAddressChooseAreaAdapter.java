/*
 * Shows address regions as single text rows, one per model, using each region's name.
 */
package com.zenvirix.opendoor.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.user.UserAddressAreaModel;

import java.util.List;

/**
 *
 * 作用：选择地址页面
 */

public class UserAddressChooseAreaAdapter extends HHBaseAdapter<UserAddressAreaModel> {

	public UserAddressChooseAreaAdapter(Context context, List<UserAddressAreaModel> list) {
		super(context, list);
	}

	/**
	 * Inflates the row layout only when no recycled view is passed and caches the name TextView in
	 * a holder tag. A recycled row only has its text replaced with the region name of the model at
	 * position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.address_item_user_address_choose_area, null);
			holder = new ViewHolder();
			holder.areaNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iuaca_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaNameTextView.setText(getList().get(position).getRegion_name());
		return convertView;
	}
	
	private class ViewHolder{
		TextView areaNameTextView;
	}
}
