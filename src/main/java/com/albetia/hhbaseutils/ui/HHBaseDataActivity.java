/*
 * Page that loads data. Instead of creating content at once, it shows a loading state, calls
 * onPageLoad, and wires a retry that repeats both steps.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 要加载数据的页面：initOnCreate返回false时显示加载中并调用onPageLoad，
 * 内容在第一次changeLoadState(HHLoadState.SUCCESS)时创建
 */
public abstract class HHBaseDataActivity extends HHBaseActivity {

    @Override
    void initPage() {
        // When initOnCreate returns true, nothing is created here; the subclass must call
        // changeLoadState(SUCCESS) to build its content.
        if (!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
            onPageLoad();
        }
    }

    /**
     * @return true表示页面不用加载数据
     */
    public abstract boolean initOnCreate();

    public abstract void onPageLoad();

    public void changeLoadState(HHLoadState state) {
        // This retry runs for NODATA and FAILED. It shows LOADING first, so the progress view
        // replaces the error view before the reload starts.
        pageLayout.changeLoadState(state, v -> {
            changeLoadState(HHLoadState.LOADING);
            onPageLoad();
        });
    }
}
