/*
 * Renders family-member rows with a circular head image, name, phone, an add-time line and, in one
 * mode, a delete-time line. The mode is chosen at construction, and a top marker view is shown
 * only on the first row. Views are cached in a tag-held holder so recycled rows skip lookups,
 * which is why each optional view has its visibility set on every bind.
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
import com.zenvirix.opendoor.model.property.MyFamilyModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 家人列表适配器
 */
public class MyFamilyListAdapter extends HHBaseAdapter<MyFamilyModel> {
	private int mark;//为1时显示删除时间
	public MyFamilyListAdapter(int mark, Context context, List<MyFamilyModel> list) {
		super(context, list);
		this.mark = mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_my_family,
					null);
			viewHolder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.img_item_my_family);
			viewHolder.nameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_my_family_name);
			viewHolder.phoneTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_my_family_phone);
			viewHolder.topTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_my_family_top);
			viewHolder.addTimeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_my_family_add_time);
			viewHolder.delTimeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_item_my_family_del_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        MyFamilyModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(), viewHolder.imageView);

		viewHolder.nameTextView.setText(model.getFamily_name());
		viewHolder.phoneTextView.setText(model.getTelphone());
		// The add-time label from resources is joined straight onto the model's add_time with no
		// space, so label "X" and time "T" give "XT"; the delete-time line below is built the same
		// way.
		viewHolder.addTimeTextView.setText(getContext().getString(R.string.my_famliy_add_time) + model.getAdd_time());
		if(1 == mark){
			viewHolder.delTimeTextView.setText(getContext().getString(R.string.my_famliy_del_time) + model.getDel_time());
			viewHolder.delTimeTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.delTimeTextView.setVisibility(View.GONE);
		}
		// Only row 0 shows the top marker; the else branch matters because a row first bound at
		// position 0 can be recycled for a later position and would otherwise keep the marker
		// visible.
		if(position == 0){
			viewHolder.topTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.topTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, phoneTextView, topTextView, addTimeTextView, delTimeTextView;
	}
}
