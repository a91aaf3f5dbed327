/*
 * Built once per page, this layout owns the title-bar manager and the three stacked areas. It
 * tracks two children of the content area: contentView, created at most once, and stateView, the
 * current loading, empty or failure view. Every changeLoadState call first removes the old state
 * view, then either reveals the content or hides it behind a new state view.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

/**
 * 页面的框架，活动和碎片共用：最外层里竖排标题栏、内容区和底部；内容区显示内容或加载状态，
 * 第一次加载成功时才创建内容
 */
public class HHPageLayout extends FrameLayout {

    /**
     * initView may return null, which leaves the content area empty.
     */
    public interface Page {
        View initView();

        void initValues();

        void initListeners();
    }

    public final LinearLayout parentLayout;
    public final LinearLayout topLayout;
    public final FrameLayout containerLayout;
    public final LinearLayout bottomLayout;
    public final HHUiTopManager topManager;
    private final Page page;
    private View contentView;
    private View stateView;
    private boolean created;

    public HHPageLayout(Activity activity, Page page) {
        super(activity);
        this.page = page;
        parentLayout = new LinearLayout(activity);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout = new LinearLayout(activity);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout = new FrameLayout(activity);
        bottomLayout = new LinearLayout(activity);
        parentLayout.addView(topLayout);
        // Height 0 with weight 1 gives the content area whatever height the top and bottom bars
        // leave.
        parentLayout.addView(containerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        parentLayout.addView(bottomLayout);
        addView(parentLayout);
        topManager = new HHUiTopManager(activity);
        topLayout.addView(topManager.getTopView());
    }

    /**
     * 创建内容：initView、initValues、initListeners，只做一次
     */
    public void createContent() {
        // created is set before the callbacks run, so a call made from inside them returns early
        // here.
        if (created) {
            return;
        }
        created = true;
        contentView = page.initView();
        if (contentView != null) {
            // Index 0 puts the content beneath any state view already in the container.
            containerLayout.addView(contentView, 0);
        }
        page.initValues();
        page.initListeners();
    }

    /**
     * @param retry 没有数据和加载失败时点击重新加载
     */
    public void changeLoadState(HHLoadState state, OnClickListener retry) {
        // On the first call stateView is null, which matches no child, so nothing is removed.
        containerLayout.removeView(stateView);
        stateView = null;
        if (state == HHLoadState.SUCCESS) {
            // Content is built on the first SUCCESS only; later successes just show it again.
            createContent();
            if (contentView != null) {
                contentView.setVisibility(VISIBLE);
            }
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A custom info replaces the defaults for its state, and its image is shown only when the
        // id is non-zero.
        HHLoadViewInfo info = HHApplication.loadViewInfo == null ? null : HHApplication.loadViewInfo.get(state);
        if (info != null && info.getImageId() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(info.getImageId());
            layout.addView(imageView);
        } else if (state == HHLoadState.LOADING) {
            layout.addView(new ProgressBar(getContext()));
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // Custom text wins. Otherwise each state maps to a built-in string; for example, FAILED
        // with no info shows hh_ui_load_failed.
        textView.setText(info != null ? info.getTextId() : state == HHLoadState.LOADING ? R.string.hh_loading
                : state == HHLoadState.NODATA ? R.string.hh_ui_no_data : R.string.hh_ui_load_failed);
        layout.addView(textView);
        if (state != HHLoadState.LOADING) {
            // The whole state view is the retry target, except while loading, so a tap cannot
            // start a second load.
            layout.setOnClickListener(retry);
        }
        stateView = layout;
        containerLayout.addView(layout);
    }
}
