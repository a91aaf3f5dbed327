/*
 * Banner page view holder. createView makes one center-cropped ImageView, and onBind loads the
 * given image address into it with the shape chosen at construction, using one default picture as
 * both placeholder and error image.
 */
package com.zenvirix.opendoor.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.utils.glide.GlideImageUtils;

/**
 * 轮播图的一页：按给定形状显示一张图片，数据为图片地址
 */
public class CommonBannerNormalViewHolder implements BannerViewHolder<String> {
    private final GlideImageUtils.ImageShape shape;
    /**
     * Set in createView; onBind relies on createView having run first for this holder.
     */
    private ImageView imageView;

    public CommonBannerNormalViewHolder(GlideImageUtils.ImageShape shape) {
        this.shape = shape;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the page without stretching, cutting off whatever overflows at the
        // edges.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        switch (shape) {
            case CIRCLE:
                GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_img, data, imageView);
                break;
            case ROUND:
                GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img, data, imageView);
                break;
            // RECTANGLE, like any other shape value, loads the image without shaping.
            default:
                GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img, data, imageView);
                break;
        }
    }
}
