/*
 * Carousel that stacks every page view in one FrameLayout and shows only the current one by
 * toggling visibility. setPages builds the pages through fresh holders, rebuilds the dots and
 * shows page 0. start and pause post or remove a runnable that reposts itself and advances one
 * page every 3 seconds. All touches are taken by this view and fed to a GestureDetector:
 * horizontal flings change page and taps report the current page. current is the one index shared
 * by the timer, the gestures and click reports, and showPage keeps it within the page range.
 */
package com.zenvirix.huahansoftcustomviewutils.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由BannerHolderCreator创建的holder显示，start后每3秒翻到下一页，左右滑动翻页，
 * 点击回调BannerPageClickListener，多于一页时底部显示圆点
 */
public class BannerView extends RelativeLayout {
    private static final int DELAY = 3000;
    private final FrameLayout pageLayout;
    private final HHSelectCircleView indicatorView;
    private final GestureDetector gestureDetector;
    private final List<View> pages = new ArrayList<>();
    private BannerPageClickListener bannerPageClickListener;
    /**
     * Index of the visible page; only showPage assigns it.
     */
    private int current;
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            // Reposts itself, so paging continues until pause removes it.
            postDelayed(this, DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageLayout = new FrameLayout(context);
        addView(pageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new HHSelectCircleView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = HHDensityUtils.dip2px(context, 8);
        addView(indicatorView, lp);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (bannerPageClickListener != null && !pages.isEmpty()) {
                    // Passes the visible page view and its index.
                    bannerPageClickListener.onPageClick(pages.get(current), current);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings change page; a leftward fling (negative velocity)
                // goes forward and a rightward one goes back.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(current + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    /**
     * 设置每页的数据，从第一页开始显示
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setPages(List<?> datas, BannerHolderCreator creator) {
        // Stops the timer before the pages are cleared; start must be called again afterwards for
        // auto paging.
        pause();
        pageLayout.removeAllViews();
        pages.clear();
        indicatorView.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // Each item gets a new holder that creates and binds its own view once; pages are not
            // recycled.
            BannerViewHolder holder = creator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            pages.add(view);
            pageLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single page gets no dots, and with zero pages showPage below returns straight away.
        if (pages.size() > 1) {
            indicatorView.addChild(pages.size());
        }
        showPage(0);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    /**
     * 开始自动翻页，只有一页时不翻
     */
    public void start() {
        pause();
        if (pages.size() > 1) {
            // The first page change comes 3 s after start, not immediately.
            postDelayed(nextRunnable, DELAY);
        }
    }

    /**
     * 停止自动翻页
     */
    public void pause() {
        removeCallbacks(nextRunnable);
    }

    private void showPage(int position) {
        if (pages.isEmpty()) {
            return;
        }
        // Wraps both ways: with 4 pages, 4 becomes 0 and -1 becomes 3.
        current = (position + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
        }
        indicatorView.setSelectPosition(current);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts every touch, so child page views never receive touch events; clicks reach
        // callers only through the listener.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true for down, so the whole gesture stays with this view.
        return gestureDetector.onTouchEvent(event);
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
