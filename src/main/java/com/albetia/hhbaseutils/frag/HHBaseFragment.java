/*
 * Base fragment whose view is an HHPageLayout built with this fragment as its Page, with the title
 * bar's back button hidden. initPage runs inside onCreateView, so a subclass that overrides it
 * sets up its content there. A main-looper handler delivers messages sent from any thread to
 * processHandlerMsg on the UI thread. The other methods expose the layout's sections and title.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHPageLayout;

/**
 * 碎片基类：和HHBaseActivity一样的标题栏（没有返回）、内容区和底部
 */
public abstract class HHBaseFragment extends Fragment implements HHPageLayout.Page {
    /**
     * Package-private so that HHBaseDataFragment can drive the layout's load state.
     */
    HHPageLayout pageLayout;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            processHandlerMsg(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageLayout = new HHPageLayout(getActivity(), this);
        ((HHDefaultTopViewManager) pageLayout.topManager.getAvalibleManager()).getBackTextView().setVisibility(View.GONE);
        initPage();
        return pageLayout;
    }

    void initPage() {
        pageLayout.createContent();
    }

    public abstract void processHandlerMsg(Message msg);

    public Context getPageContext() {
        // getActivity returns null once the fragment is detached.
        return getActivity();
    }

    public <T extends View> T getViewByID(View view, int id) {
        return HHViewHelper.getViewByID(view, id);
    }

    public Handler getHandler() {
        return handler;
    }

    public void sendHandlerMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void setPageTitle(int titleId) {
        pageLayout.topManager.setPageTitle(getString(titleId));
    }

    public LinearLayout getBaseParentLayout() {
        return pageLayout.parentLayout;
    }

    public LinearLayout getBaseTopLayout() {
        return pageLayout.topLayout;
    }

    public LinearLayout getBaseBottomLayout() {
        return pageLayout.bottomLayout;
    }
}
