/*
 * Adapts a root view and a MyScrollView to SnapPageLayout.SnapPage. SnapPageLayout asks that
 * scroll view whether the page is at its top or bottom before it takes over a drag.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.view.View;

/**
 * 商品详情的上半页，顶部和底部由其中的MyScrollView决定
 */
public class ProductDetailInfoPage implements SnapPageLayout.SnapPage {
    private final View rootView;
    private final MyScrollView scrollView;

    public ProductDetailInfoPage(Context context, View rootView, MyScrollView scrollView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return scrollView.isAtTop();
    }

    @Override
    public boolean isAtBottom() {
        return scrollView.isAtBottom();
    }
}
