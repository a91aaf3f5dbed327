/*
 * Pull-to-refresh layout that lets a mostly horizontal drag go to its children. Once a move
 * travels farther sideways than both the touch slop and its own vertical distance, interception is
 * refused for the rest of that gesture. Other gestures go through SwipeRefreshLayout's own
 * interception.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内部有横向滑动控件（如轮播图）的下拉刷新布局：横向滑动时不拦截，交给子控件
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDragged;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a gesture has been judged horizontal, no later move is intercepted until
                // the next down.
                if (horizontalDragged) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                // For example, 30 px sideways and 10 px down, with a smaller slop, counts as
                // horizontal. 10 px sideways and 30 px down is left to the refresh handling.
                if (distanceX > touchSlop && distanceX > Math.abs(ev.getY() - startY)) {
                    horizontalDragged = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action clear the flag for the next gesture.
                horizontalDragged = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
