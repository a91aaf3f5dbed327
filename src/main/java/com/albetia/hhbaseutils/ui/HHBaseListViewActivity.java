/*
 * List page that connects an anonymous HHPageListHelper to the subclass's abstract methods and
 * lets the helper own the list view, the data list and the paging. Returning false from
 * initOnCreate makes the parent show LOADING and call onPageLoad, which loads page 1. The helper's
 * result comes back through processHandlerMsg. On success, the helper's changeLoadState(SUCCESS)
 * creates the content, whose view is the helper's list.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 分页列表页面：子线程调用getListDataInThread加载数据，instanceAdapter的适配器显示，滑到底部加载下一页
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseDataActivity {
    HHPageListHelper<T> listHelper;

    /**
     * 设置标题等页面信息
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
        // Created in initOnCreate, which initPage calls from onCreate before onPageLoad or any
        // content method, so those methods find it set.
        listHelper = new HHPageListHelper<T>(this, getHandler()) {
            @Override
            protected List<T> getListDataInThread(int pageIndex) {
                return HHBaseListViewActivity.this.getListDataInThread(pageIndex);
            }

            @Override
            protected BaseAdapter instanceAdapter(List<T> list) {
                return HHBaseListViewActivity.this.instanceAdapter(list);
            }

            @Override
            protected int getPageSize() {
                return HHBaseListViewActivity.this.getPageSize();
            }

            @Override
            protected void onItemClickListener(int position) {
                HHBaseListViewActivity.this.onItemClickListener(position);
            }

            @Override
            protected void changeLoadState(HHLoadState state) {
                // Routes the helper's states to the page; the first SUCCESS is what creates the
                // content.
                HHBaseListViewActivity.this.changeLoadState(state);
            }
        };
        loadActivityInfo();
        // Returning false makes initPage show LOADING and call onPageLoad.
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
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handler message goes to the helper, which ignores all but MSG_LIST.
        listHelper.processHandlerMsg(msg);
    }

    public HHRefreshListView getPageListView() {
        return listHelper.listView;
    }

    public List<T> getPageDataList() {
        return listHelper.list;
    }

    /**
     * @return 最后加载的页码
     */
    public int getPageIndex() {
        return listHelper.getPageIndex();
    }
}
