/*
 * WebView that forwards each scroll-position change (new and old left and top) to one optional
 * ScrollInterface, set through setOnCustomScroolChangeListener.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听滚动位置的WebView
 */
public class ScrollWebView extends WebView {
    private ScrollInterface scrollInterface;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the platform has handled the change; nothing is forwarded while no listener
        // is set.
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
