/*
 * Fills door-chooser rows with each door's name and a circular image taken from the model's image
 * field through the shared Glide helper. As in the other list adapters, a row's views are looked
 * up once when first inflated, kept in a tag-held holder and reused on later binds.
 */
package com.zenvirix.opendoor.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.main.MainChooseDoorModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 选择门列表适配器
 */
public class MainChooseDoorAdapter extends HHBaseAdapter<MainChooseDoorModel> {
	
	
	public MainChooseDoorAdapter(Context context,List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_main_choose_door, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.img_choose_door);
			viewHolder.textView = HHViewHelper.getViewByID(convertView,
					R.id.tv_choose_door_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position indexes straight into the backing list, so it must lie within that list's
		// bounds.
		MainChooseDoorModel model = getList().get(position);
		viewHolder.textView.setText(model.getDoor_name());
		// The image is requested on every bind, recycled rows included, so a reused row is asked
		// for the current door's picture rather than keeping the earlier one; the circle default
		// drawable is passed alongside the image field.
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_img_circle, model.getClass_img(), viewHolder.imageView);
		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView textView;

	}
}
