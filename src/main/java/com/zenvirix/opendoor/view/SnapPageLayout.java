/*
 * Holds two pages stacked vertically, each measured to the layout's full size, and moves between
 * them by scrolling the layout itself: scrollY 0 shows the top page and scrollY equal to the
 * height shows the bottom one. onInterceptTouchEvent takes a vertical drag away from the page
 * content only when canSnap allows it, and onTouchEvent then follows the finger. On release,
 * snapToPage picks a page and hands the motion to the Scroller, which computeScroll plays back
 * frame by frame. setSnapPages must run before any drag can snap, since canSnap refuses while no
 * pages are set.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局：上页到底后继续上拉进入下页，下页到顶后继续下拉回到上页
 */
public class SnapPageLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private SnapPage topPage;
    private SnapPage bottomPage;
    private PageSnapedListener pageSnapListener;
    /** 0上页，1下页 */
    private int currentPage;
    /**
     * Where the gesture began; canSnap measures the slop and the direction from here.
     */
    private float downY;
    /**
     * The last finger y, used for incremental scrolling once dragging starts.
     */
    private float lastY;
    /**
     * Shared between interception and onTouchEvent for one gesture, and reset on each down.
     */
    private boolean dragging;

    public SnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSnapPages(SnapPage topPage, SnapPage bottomPage) {
        this.topPage = topPage;
        this.bottomPage = bottomPage;
        removeAllViews();
        // Order matters: onLayout places child 0 above child 1, so the top page must be added
        // first.
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
    }

    public void setPageSnapListener(PageSnapedListener pageSnapListener) {
        this.pageSnapListener = pageSnapListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets exactly the layout's size, whatever it asked for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*height to (i+1)*height. With a 1000 px layout, the bottom page sits
            // at 1000 to 2000 and is fully shown at scrollY 1000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    /**
     * 手指移动dy时是否该由本布局翻页
     */
    private boolean canSnap(float dy) {
        // Moves within the touch slop never snap, and neither does anything before pages are set.
        if (topPage == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        // On the top page, only an upward finger move (dy < 0) at the page's bottom counts. On the
        // bottom page, only a downward move at the page's top counts.
        return currentPage == 0 ? dy < 0 && topPage.isAtBottom() : dy > 0 && bottomPage.isAtTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, so slow moves add up. Once this is true,
                // interception takes the rest of the gesture. lastY restarts here so the layout
                // does not jump by the slop distance.
                if (canSnap(ev.getY() - downY)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches here was not taken by a child; returning true keeps the
                // following events coming.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures where no child handled the down, so interception never judged
                // the moves.
                if (!dragging && canSnap(ev.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up makes lastY - y positive and scrolls toward the bottom
                    // page. The clamp keeps scrollY between 0 and one page height.
                    int y = (int) (getScrollY() + lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                }
                // Updated even before dragging starts, so the first dragged step only moves by the
                // latest finger motion.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // 拖动超过五分之一屏才翻页
                    int page = currentPage;
                    // Example with a 1000 px height: from the top page, a release past scrollY 200
                    // goes down. From the bottom page, a release below 800 goes back up. Anything
                    // else returns to the current page.
                    if (currentPage == 0 && getScrollY() > getHeight() / 5) {
                        page = 1;
                    } else if (currentPage == 1 && getScrollY() < getHeight() * 4 / 5) {
                        page = 0;
                    }
                    snapToPage(page);
                }
                return true;
            default:
                return true;
        }
    }

    private void snapToPage(int page) {
        int dy = page * getHeight() - getScrollY();
        // The duration grows with distance: a 600 px snap takes 600/2 + 100 = 400 ms.
        scroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) / 2 + 100);
        invalidate();
        // The listener fires as the snap animation starts, and only when the page really changes.
        if (page != currentPage) {
            currentPage = page;
            if (pageSnapListener != null) {
                pageSnapListener.onSnapedCompleted(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its position and asks for another
        // redraw.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 一页的内容
     */
    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public interface PageSnapedListener {
        /**
         * @param derection 1翻到了下页，0回到了上页
         */
        void onSnapedCompleted(int derection);
    }
}
