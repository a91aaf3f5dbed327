/*
 * Base for a shareable page that shows a pull-to-refresh, paged list. initOnCreate builds an
 * HHPageListHelper whose hooks forward to this class's abstract methods, so subclasses supply page
 * data, the adapter, the page size and item clicks. The helper's list view becomes the page
 * content, onPageLoad asks it for page 1, and every handler message is passed to it. The helper
 * must exist before the other lifecycle methods run, since each of them reads listHelper.
 */
package com.zenvirix.opendoor.ui.topic;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHPageListHelper;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 可以分享的下拉刷新分页列表页面，列表部分同HHBaseRefreshListViewActivity
 */
public abstract class BaseRefreshListViewShareActivity<T> extends HHShareActivity {
    /**
     * Created in initOnCreate and null until then; every other method here depends on it.
     */
    private HHPageListHelper<T> listHelper;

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

    protected abstract int getPageSize();

    @Override
    public boolean initOnCreate() {
        // The helper posts to this page's handler, so its paging results come back through
        // processHandlerMsg.
        listHelper = new HHPageListHelper<T>(this, getHandler()) {
            @Override
            protected List<T> getListDataInThread(int pageIndex) {
                return BaseRefreshListViewShareActivity.this.getListDataInThread(pageIndex);
            }

            @Override
            protected BaseAdapter instanceAdapter(List<T> list) {
                return BaseRefreshListViewShareActivity.this.instanceAdapter(list);
            }

            @Override
            protected int getPageSize() {
                return BaseRefreshListViewShareActivity.this.getPageSize();
            }

            @Override
            protected void onItemClickListener(int position) {
                BaseRefreshListViewShareActivity.this.onItemClickListener(position);
            }

            @Override
            protected void changeLoadState(HHLoadState state) {
                // Load state changes reported by the helper are applied to this page's own loading
                // view.
                BaseRefreshListViewShareActivity.this.changeLoadState(state);
            }
        };
        // Called after the helper exists, so subclasses can already use getPageListView while
        // setting the title.
        loadActivityInfo();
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
        // The helper itself is the refresh listener, so pull gestures reach it directly.
        listHelper.listView.setOnRefreshListener(listHelper);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message goes to the helper; a subclass that sends its own messages must override
        // this and handle them first.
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

    public int getPageIndex() {
        return listHelper.getPageIndex();
    }

    /**
     * 整个页面（标题栏、内容、底部）的布局
     */
    public View getBaseView() {
        return getBaseParentLayout();
    }
}
