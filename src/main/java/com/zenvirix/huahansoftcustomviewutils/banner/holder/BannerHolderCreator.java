/*
 * Factory the banner calls once per page, so each page gets its own holder.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.holder;

/**
 * 为轮播图的每一页创建一个BannerViewHolder
 */
@SuppressWarnings("rawtypes")
public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
