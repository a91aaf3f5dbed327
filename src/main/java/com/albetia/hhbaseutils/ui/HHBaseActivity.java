/*
 * Base activity that builds an HHPageLayout with itself as the Page, makes that layout the content
 * view, and then lets initPage decide when content is created. Subclasses reach the title bar,
 * content area and bottom bar through getters over the layout's parts. Worker threads, such as
 * HHPageListHelper's loader, post their results through getHandler().
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHUiTopManager;

/**
 * 页面基类：标题栏（返回和标题）、内容区和底部；onCreate中依次调用initView、initValues、initListeners，
 * 发给getHandler()的消息在主线程交给processHandlerMsg
 */
public abstract class HHBaseActivity extends FragmentActivity implements HHPageLayout.Page {
    HHPageLayout pageLayout;
    /**
     * Bound to the main looper rather than the current thread's, so a message sent from any thread
     * is handled on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            processHandlerMsg(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout = new HHPageLayout(this, this);
        setContentView(pageLayout);
        // Runs last, so pageLayout and its topManager already exist when a subclass builds its
        // content.
        initPage();
    }

    /**
     * Package-private hook that creates content at once. HHBaseDataActivity overrides it to delay
     * creation until the first SUCCESS.
     */
    void initPage() {
        pageLayout.createContent();
    }

    /**
     * 处理发给getHandler()的消息，在主线程调用
     */
    public void processHandlerMsg(Message msg) {
    }

    public Context getPageContext() {
        return this;
    }

    public <T extends View> T getViewByID(View view, int id) {
        return HHViewHelper.getViewByID(view, id);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns a pooled Message already targeted at this handler.
     */
    public Message getNewHandlerMessage() {
        return handler.obtainMessage();
    }

    public void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void setPageTitle(int titleId) {
        setPageTitle(getString(titleId));
    }

    public void setPageTitle(CharSequence title) {
        pageLayout.topManager.setPageTitle(title);
    }

    public HHUiTopManager getTopManager() {
        return pageLayout.topManager;
    }

    public FrameLayout getBaseFParentLayout() {
        return pageLayout;
    }

    public LinearLayout getBaseParentLayout() {
        return pageLayout.parentLayout;
    }

    public LinearLayout getBaseTopLayout() {
        return pageLayout.topLayout;
    }

    public FrameLayout getBaseContainerLayout() {
        return pageLayout.containerLayout;
    }

    public LinearLayout getBaseBottomLayout() {
        return pageLayout.bottomLayout;
    }
}
