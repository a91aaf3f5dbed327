/*
 * Binds community entries into chooser rows, showing each community's name and, depending on a
 * mode fixed at construction, its address. Rows are inflated once, their text views cached in a
 * holder stored as the view's tag, and that holder is reused whenever the list hands back a
 * recycled row.
 */
package com.zenvirix.opendoor.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.main.MainCommunityModel;

import java.util.List;

/**
 * 选择小区列表适配器
 */
public class MainChooseCommunityAdapter extends HHBaseAdapter<MainCommunityModel> {
	
/**
 * Display mode: 1 shows the address line, and any other value hides it.
 */
private int type;
	
	public MainChooseCommunityAdapter(Context context,List<MainCommunityModel> list,int type) {
		super(context, list);
		this.type=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_choose_community, null);
			viewHolder.nameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_choose_community_name);
			viewHolder.addressTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_choose_community_address);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MainCommunityModel model = getList().get(position);
		viewHolder.nameTextView.setText(model.getResidential_name());
		// With type 1 a row reads name plus address; with any other type the address view is set
		// to GONE, so it takes no space in the row.
		if(type==1){
			viewHolder.addressTextView.setText(model.getAddress());
			viewHolder.addressTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.addressTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, addressTextView;

	}
}
