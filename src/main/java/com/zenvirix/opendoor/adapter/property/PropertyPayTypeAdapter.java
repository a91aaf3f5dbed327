/*
 * Fills payment-type rows with each category's name and an image, loaded through the Glide helper
 * with loadImage rather than the circle variant, with the default drawable passed alongside. Row
 * views are looked up once on inflation, stored in a holder set as the view's tag and reused on
 * later binds.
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
import com.zenvirix.opendoor.model.property.PropertyPayTypeModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 缴费类型列表适配器
 */
public class PropertyPayTypeAdapter extends HHBaseAdapter<PropertyPayTypeModel> {
		
		
		public PropertyPayTypeAdapter(Context context,List<PropertyPayTypeModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.item_property_pay, null);
				viewHolder.textView = HHViewHelper.getViewByID(convertView,
						R.id.tv_item_property_pay_type);
				viewHolder.imageView = HHViewHelper.getViewByID(convertView,
						R.id.img_item_property_pay_type);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			PropertyPayTypeModel model = getList().get(position);
			viewHolder.textView.setText(model.getPay_class_name());
            // The image is requested on every bind, so a recycled row is asked for the current
            // category's picture instead of keeping the previous one.
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getPay_class_img(), viewHolder.imageView);
			return convertView;
		}

		private class ViewHolder {
            TextView textView;
            ImageView imageView;

		}

}
