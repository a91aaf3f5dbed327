/*
 * Shows comment photos as square grid cells, each holding either a loaded image with a delete
 * button or an add tile. Cell size is fixed once in the constructor from the screen width and the
 * column count. Delete taps go to the listener by position, which leaves changing the list to it.
 */
package com.zenvirix.opendoor.base.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Gridview 图片选择器适配器
 */
public class GridImageAdapter extends HHBaseAdapter<CommentGalleryListModel> {

    private FrameLayout.LayoutParams params;

    private AdapterViewClickListener clickListener;

    public GridImageAdapter(Context context, List<CommentGalleryListModel> list, int columnsNumber,
                            AdapterViewClickListener listener) {
        super(context, list);
        int columnSpace = 5;
        // Total horizontal gaps in dp are 10 on each side plus 5 between neighbours; 4 columns
        // give 10 + 3 * 5 + 10 = 35 dp. columnsNumber must be at least 1, or the division below
        // fails.
        int dpValue = 10 + (columnsNumber - 1) * columnSpace + 10;//左右的边间距padding 10
        // Continuing the example on a 1080 px wide screen at density 3, 35 dp is 105 px, so each
        // cell is (1080 - 105) / 4 = 243 px square.
        int w = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, dpValue)) / columnsNumber;
        params = new FrameLayout.LayoutParams(w, w);
        this.clickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.comment_item_photo_layout, null);
        holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_add_photo);
        holder.imageView.setLayoutParams(params);
        holder.delImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_delete_photo);
        view.setTag(holder);

        CommentGalleryListModel model = getList().get(position);
        // "-1" marks the add-photo tile, which hides its delete icon; the image string must not be
        // null.
        if (model.getComment_big_img().equals("-1")) {
            holder.imageView.setImageResource(R.drawable.base_gallery_add);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            holder.delImageView.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getComment_big_img(), holder.imageView);
        }


        holder.delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the tapped position, with null as the second argument.
                clickListener.adapterViewClick(position, null);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView delImageView;
    }
}
