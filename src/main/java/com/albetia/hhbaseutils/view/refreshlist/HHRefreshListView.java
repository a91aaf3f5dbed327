/*
 * Pull-to-refresh ListView driven by onTouchEvent. While the list is at its top, a zero-height
 * TextView header grows by half the drag distance, and releasing past 50dp starts a refresh.
 * startY records where the pull began, pullHeight mirrors the header height last set, and
 * refreshing turns off pull handling until onRefreshComplete collapses the header.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新的ListView：在列表顶部下拉超过刷新头的高度后松开，回调OnRefreshListener，
 * 刷新结束后调用onRefreshComplete。没有设置监听时不能下拉
 */
public class HHRefreshListView extends ListView {
    private final TextView headerView;
    /**
     * Pull threshold in px, and also the header height kept while refreshing.
     */
    private final int refreshHeight;
    private OnRefreshListener onRefreshListener;
    /**
     * -1 means no pull is in progress, or the list was not at its top when the touch began.
     */
    private float startY = -1;
    private boolean refreshing;
    private int pullHeight;

    public HHRefreshListView(Context context) {
        this(context, null);
    }

    public HHRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = HHDensityUtils.dip2px(context, 50);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        setHeaderHeight(0);
        // The header is position 0, so a first visible position of 0 below means the list is at
        // its top.
        addHeaderView(headerView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onRefreshListener != null && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began mid-list can still become a pull once the top comes into
                    // view; the pull then starts from this point.
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    // Half the finger travel, so dragging 200px down gives a 100px header; upward
                    // drags give 0 or less and fall through to normal scrolling.
                    int height = startY < 0 ? 0 : (int) (ev.getY() - startY) / 2;
                    if (height > 0) {
                        setHeaderHeight(height);
                        headerView.setText(height >= refreshHeight ? R.string.hh_release_to_refresh : R.string.hh_pull_to_refresh);
                        // Consuming the move keeps the list from scrolling while the header is
                        // pulled.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Compares the last height set; for example, 120px against a 100px threshold
                    // starts a refresh, while a shorter pull collapses the header.
                    if (pullHeight >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerView.setText(R.string.hh_refreshing);
                        // The listener must later call onRefreshComplete, because pull handling
                        // stays off until then.
                        onRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        pullHeight = height;
        // Fresh LayoutParams are set each time so the list lays the header out again at the new
        // height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
