/*
 * Grid adapter for picked images, where each row's big-image path decides the cell. The marker
 * "add" shows an upload icon without a delete button; any other path is loaded through the Glide
 * helper with a placeholder and shows a delete button. Delete taps are passed, with the row
 * position, to the listener the caller supplies.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.AdapterViewClickListener;
import com.zenvirix.opendoor.model.topic.TopicGalleryModel;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 选择图片的九宫格：大图为"add"的条目是添加按钮，其余条目右上角有删除按钮
 */
public class CommonGalleryAdapter extends HHBaseAdapter<TopicGalleryModel> {
    /**
     * Side length in px for every image cell.
     */
    private final int width;
    private final AdapterViewClickListener listener;

    /**
     * @param width    每张图片的边长(px)
     * @param listener 删除按钮被点击时回调，参数为条目位置
     */
    public CommonGalleryAdapter(Context context, List<TopicGalleryModel> list, int width, AdapterViewClickListener listener) {
        super(context, list);
        this.width = width;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_common_add_gallery, null);
        }
        ImageView imageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_add_photo);
        ImageView delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_delete_photo);
        // Set on every bind so recycled cells also get the square size; the params type requires
        // the image's parent to be a FrameLayout.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        String path = getList().get(position).getTopic_big_img();
        // "add".equals handles null, so a null path falls to the loading branch.
        if ("add".equals(path)) {
            imageView.setImageResource(R.drawable.upload);
            // The click listener is still attached below, but the button is hidden and cannot be
            // tapped.
            delImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, path, imageView);
            delImageView.setVisibility(View.VISIBLE);
            delImageView.setImageResource(R.drawable.login_clear);
        }
        // Set again on every bind so a recycled cell reports its current position, not the one it
        // was first created for.
        delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClick(position, v);
            }
        });
        return convertView;
    }
}
