/*
 * Supplies square gallery thumbnails to an AdapterView from a list of CommonGalleryImageImp items,
 * sizing each from the screen width. A last item whose big image is the literal "add" is drawn as
 * an upload tile with no delete icon. Every other item loads its image through GlideImageUtils and
 * shows a delete icon. Taps on a delete icon are passed with their position to the Context, which
 * must implement AdapterClickListener.
 */
package com.zenvirix.opendoor.base.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.setting.imp.AdapterClickListener;
import com.zenvirix.opendoor.base.setting.imp.CommonGalleryImageImp;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

public class CommonGalleryImgAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CommonGalleryImageImp> list;
    private AdapterClickListener listener;

    public CommonGalleryImgAdapter(Context context, List<? extends CommonGalleryImageImp> list) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException here if the given context does not implement
        // AdapterClickListener.
        this.listener = (AdapterClickListener) context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element; item ids are all 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated once and then reused, with the holder stored as the tag to avoid
        // repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_common_add_gallery, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_add_photo);
            holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Side = (screen width − 20dp − 50dp) / 4. For example, a 1080px screen at density 3 gives
        // 1080 − 60 = 1020, then (1020 − 150) / 4 = 217px.
        int screenWidth = HHScreenUtils.getScreenWidth(context);
        int widthSide = HHDensityUtils.dip2px(context, 20);
        int diameter = HHDensityUtils.dip2px(context, 50);
        screenWidth -= widthSide;
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                (screenWidth - diameter) / 4,
                (screenWidth - diameter) / 4
        );
        holder.imageView.setLayoutParams(fp);
        // The "add" marker is honoured only at the last position; an "add" item anywhere else goes
        // to the image loader like any other entry.
        if (position == list.size() - 1 && "add".equals(list.get(list.size() - 1).getBig_img())) {
            holder.imageView.setImageResource(R.drawable.upload);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            holder.delImageView.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img, list.get(position).getBig_img(), holder.imageView);
            holder.delImageView.setImageResource(R.drawable.login_clear);
        }
        // A new listener is attached on every bind, so a recycled view reports its current
        // position, not the one it was first created for.
        holder.delImageView.setOnClickListener(new MyClickListenr(position));
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
        private ImageView delImageView;
    }

    private class MyClickListenr implements View.OnClickListener {
        int posi;

        public MyClickListenr(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // Only the delete icon's id is forwarded; other ids are ignored.
            switch (view.getId()) {
                case R.id.iv_avtivity_delete_photo:
                    listener.onAdapterClick(posi, view);
                    break;
            }
        }
    }
}
