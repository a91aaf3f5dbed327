/*
 * Builds the default title bar from the hh_include_top layout and styles it from the shared
 * HHUiTopManager.mTopViewInfo. That info is read once, at construction, so later changes to it
 * only affect bars built afterwards. The bar has back, title and more views. Back finishes the
 * activity until a page replaces its listener, and the getters expose the views for such changes.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 默认的标题栏：左边返回，中间标题，右边更多
 */
public class HHDefaultTopViewManager implements HHTopViewManagerImp {
    private final View mtopView;
    private final TextView backTextView;
    private final TextView titleTextView;
    private final LinearLayout moreLayout;
    private final TextView moreTextView;

    public HHDefaultTopViewManager(final Activity activity) {
        mtopView = View.inflate(activity, R.layout.hh_include_top, null);
        // Full width and the fixed hh_top_height dimension, so host layouts do not need to size
        // it.
        mtopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.hh_top_height)));
        backTextView = mtopView.findViewById(R.id.hh_tv_top_back);
        titleTextView = mtopView.findViewById(R.id.hh_tv_top_title);
        moreLayout = mtopView.findViewById(R.id.hh_ll_top_more);
        moreTextView = mtopView.findViewById(R.id.hh_tv_top_more);
        HHUiTopManager.TopViewInfo info = HHUiTopManager.mTopViewInfo;
        // Text size is in scaled pixels, TextView's default unit.
        titleTextView.setTextSize(info.titleSize);
        titleTextView.setTextColor(info.titleTextColor);
        backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
        // A color of 0 keeps the layout's own background.
        if (info.backgroundColor != 0) {
            mtopView.setBackgroundColor(info.backgroundColor);
        }
        // 默认点返回关闭页面，页面可以换掉这个监听
        backTextView.setOnClickListener(v -> activity.finish());
    }

    @Override
    public View getMtopView() {
        return mtopView;
    }

    @Override
    public void setPageTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    /**
     * @param backgroundRes 背景资源id（颜色或图片）
     */
    public void setTopBackground(int backgroundRes) {
        // Takes a resource id, unlike the color value applied from the shared info.
        mtopView.setBackgroundResource(backgroundRes);
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }
}
