package com.zenvirix.huahansoftcustomviewutils.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页
 *
 * @param <T> 这一页的数据
 */
public interface BannerViewHolder<T> {

    /**
     * @return 这一页的view
     */
    View createView(Context context);

    /**
     * 把数据显示到createView返回的view上
     */
    void onBind(Context context, int position, T data);
}
