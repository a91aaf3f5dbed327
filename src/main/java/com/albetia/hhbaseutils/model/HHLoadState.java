/*
 * The four states HHPageLayout.changeLoadState switches the content area between.
 */
package com.albetia.hhbaseutils.model;

/**
 * 页面加载状态
 */
public enum HHLoadState {
    LOADING, SUCCESS, NODATA, FAILED
}
