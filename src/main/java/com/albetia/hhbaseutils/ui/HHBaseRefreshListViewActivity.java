/*
 * List page that also reloads page 1 on pull-to-refresh, registering the helper as the list's
 * refresh listener after the parent's listeners.
 */
package com.albetia.hhbaseutils.ui;

/**
 * 可以下拉刷新的分页列表页面
 */
public abstract class HHBaseRefreshListViewActivity<T> extends HHBaseListViewActivity<T> {

    @Override
    public void initListeners() {
        super.initListeners();
        getPageListView().setOnRefreshListener(listHelper);
    }

    /**
     * 重新加载第一页
     */
    public void onRefresh() {
        listHelper.onRefresh();
    }
}
