/*
 * Builds a page from a scroll view that holds a middle container, a bottom bar and a top strip.
 * Subclasses supply the middle and top views and receive every scroll change. initView inflates
 * the layout and fills the containers, and initListeners attaches the scroll listener to the
 * scroll view found in initView, so initView has to run first. initValues clears the inherited top
 * layout, so only this page's own top strip is left.
 */
package com.zenvirix.opendoor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.view.ObservableScrollView;

/**
 * 宽屏信息页面基类
 */
public abstract class HHBaseInfoActivity extends HHBaseImageActivity {
    /**
     * Set in initView and dereferenced in initListeners, which therefore must run after initView.
     */
    private ObservableScrollView scrollView;
    // 中间显示的界面
    private LinearLayout containerLayout;
    // 底部界面
    private LinearLayout bottomLayout;
    // 顶部界面
    private LinearLayout topLayout;

    /**
     * 提供子类加载中间界面的内容
     *
     * @return 中间界面的view
     */
    protected abstract View initContainerView();

    /**
     * 加载自定义超出头后view
     *
     * @return 显示的view
     */
    protected abstract View initTopView();

    /**
     * 滚动发生改变的回调
     *
     * @param scrollView 滚动的界面
     * @param x          x
     * @param y          y
     * @param oldx       old x
     * @param oldy       old y
     */
    protected abstract void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_base_info, null);
        scrollView = getViewByID(view, R.id.hh_sv_base_info);
        containerLayout = getViewByID(view, R.id.hh_ll_base_info_container);
        bottomLayout = getViewByID(view, R.id.hh_ll_base_info_bottom);
        topLayout = getViewByID(view, R.id.hh_ll_base_info_top);
        // If initContainerView returns null, the middle container stays empty and nothing fails.
        View containerView = initContainerView();
        if (containerView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerLayout.addView(containerView, lp);
        }
        View topView = initTopView();
        if (topView != null) {
            // The top view fills the width, and its height is fixed to the hh_top_height dimension
            // converted to pixels.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.hh_top_height));
            topLayout.addView(topView, lp);
        }
        return view;
    }

    @Override
    public void initValues() {
        // Only the base top layout from the parent class is emptied; this page's own topLayout
        // keeps its view.
        getBaseTopLayout().removeAllViews();
    }
    @Override
    public void initListeners() {
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Each scroll change is passed to the subclass unchanged.
                onScrollChangedListener(scrollView, x, y, oldx, oldy);
            }
        });
    }

    /**
     * 获取最底部的菜单
     *
     * @return 最底部的菜单
     */
    protected LinearLayout getInfoBottomLayout() {
        // Null until initView runs; subclasses add their bottom menu views to it.
        return bottomLayout;
    }

    /**
     * 获取顶部的控件
     *
     * @return 顶部控件
     */
    protected LinearLayout getInfoTopLayout() {
        return topLayout;
    }
}
