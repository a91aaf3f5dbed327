/*
 * Runs a paged, pull-to-refresh list inside the data fragment. initOnCreate builds an
 * HHPageListHelper whose hooks call this fragment's abstract methods. It then returns false, so
 * the base class sets LOADING and calls onPageLoad, which loads page 1. The helper gets this
 * fragment's handler, and processHandlerMsg passes every message back to it. The list view, its
 * refresh listener and the data list all belong to the helper.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHPageListHelper;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 可以下拉刷新的分页列表碎片，和HHBaseRefreshListViewActivity一样
 */
public abstract class HHBaseRefreshListViewFragement<T> extends HHBaseDataFragment {
    /**
     * Created in initOnCreate. Every other method here uses it, so they all depend on initOnCreate
     * having run first.
     */
    private HHPageListHelper<T> listHelper;

    /**
     * 设置标题等信息
     */
    protected abstract void loadActivityInfo();

    /**
     * 在子线程中调用
     *
     * @param pageIndex 页码，从1开始
     */
    protected abstract List<T> getListDataInThread(int pageIndex);

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * @param position 数据的位置，不含列表头
     */
    protected abstract void onItemClickListener(int position);

    /**
     * 一页的条数，加载到的条数少于它时不再加载下一页
     */
    protected abstract int getPageSize();

    @Override
    public boolean initOnCreate() {
        listHelper = new HHPageListHelper<T>(getActivity(), getHandler()) {
            @Override
            protected List<T> getListDataInThread(int pageIndex) {
                return HHBaseRefreshListViewFragement.this.getListDataInThread(pageIndex);
            }

            @Override
            protected BaseAdapter instanceAdapter(List<T> list) {
                return HHBaseRefreshListViewFragement.this.instanceAdapter(list);
            }

            @Override
            protected int getPageSize() {
                return HHBaseRefreshListViewFragement.this.getPageSize();
            }

            @Override
            protected void onItemClickListener(int position) {
                HHBaseRefreshListViewFragement.this.onItemClickListener(position);
            }

            @Override
            protected void changeLoadState(HHLoadState state) {
                HHBaseRefreshListViewFragement.this.changeLoadState(state);
            }
        };
        // Runs before returning false, so titles and similar info are set before the first load
        // starts.
        loadActivityInfo();
        // Returning false makes HHBaseDataFragment.initPage start loading.
        return false;
    }

    @Override
    public void onPageLoad() {
        listHelper.load(1);
    }

    @Override
    public View initView() {
        return listHelper.listView;
    }

    @Override
    public void initValues() {
    }

    @Override
    public void initListeners() {
        // The helper itself handles pull-to-refresh.
        listHelper.listView.setOnRefreshListener(listHelper);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        listHelper.processHandlerMsg(msg);
    }

    /**
     * 重新加载第一页
     */
    public void onRefresh() {
        listHelper.onRefresh();
    }

    public HHRefreshListView getPageListView() {
        return listHelper.listView;
    }

    public List<T> getPageDataList() {
        return listHelper.list;
    }
}
