/*
 * Adds a loading step to the fragment page. Unless initOnCreate returns true, the page enters
 * LOADING and onPageLoad runs.
 */
package com.albetia.hhbaseutils.frag;

import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 要加载数据的碎片，和HHBaseDataActivity一样
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {

    @Override
    void initPage() {
        if (!initOnCreate()) {
            changeLoadState(HHLoadState.LOADING);
            onPageLoad();
        }
    }

    /**
     * @return true表示不用加载数据
     */
    public abstract boolean initOnCreate();

    public abstract void onPageLoad();

    public void changeLoadState(HHLoadState state) {
        // The second argument is the retry action, which sets LOADING again and reloads.
        pageLayout.changeLoadState(state, v -> {
            changeLoadState(HHLoadState.LOADING);
            onPageLoad();
        });
    }
}
