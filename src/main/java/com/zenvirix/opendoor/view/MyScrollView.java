/*
 * ScrollView that reports whether it is scrolled to its top or to its bottom.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能告知是否滚动到顶部、底部的ScrollView
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /**
     * 内容不满一屏时也算到了底部
     */
    public boolean isAtBottom() {
        // Compares the child's bottom with the visible bottom. For example, a 1000 px child in a
        // 600 px view scrolled by 400 gives 1000 <= 1000, so it counts as at the bottom.
        return getChildCount() == 0 || getChildAt(0).getBottom() <= getScrollY() + getHeight();
    }
}
