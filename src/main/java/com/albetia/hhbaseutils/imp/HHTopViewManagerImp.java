/*
 * Contract for a page title bar: exposes its view and sets the page title.
 */
package com.albetia.hhbaseutils.imp;

import android.view.View;

/**
 * 页面顶部标题栏
 */
public interface HHTopViewManagerImp {

    /**
     * @return 标题栏的view
     */
    View getMtopView();

    void setPageTitle(CharSequence title);
}
