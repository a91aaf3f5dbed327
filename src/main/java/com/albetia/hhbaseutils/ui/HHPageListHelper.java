/*
 * Paging engine behind the list pages. load runs getListDataInThread on a new thread and posts the
 * page number and its data as an MSG_LIST message to the page's handler, and processHandlerMsg
 * merges the result on the main thread. Page 1 clears and refills list, while later pages append
 * to it and notify the adapter. onScroll requests a further page only when no load is running and
 * the last page was full.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表，列表活动和列表碎片共用：在子线程加载第pageIndex页，返回null为加载失败，第一页为空时显示没有数据，
 * 上一页是满的且滑到底部时加载下一页，刷新时重新加载第一页
 */
public abstract class HHPageListHelper<T> implements AbsListView.OnScrollListener, HHRefreshListView.OnRefreshListener {
    /**
     * 列表加载结果的消息，页面的processHandlerMsg也会收到
     */
    public static final int MSG_LIST = 1000;
    public final HHRefreshListView listView;
    public final List<T> list = new ArrayList<T>();
    private final Context context;
    private final Handler handler;
    private final View footerView;
    private BaseAdapter adapter;
    /**
     * Updated only when a page returns data, so an empty or failed page leaves it at the last good
     * page.
     */
    private int pageIndex = 1;
    /**
     * Size of the latest result, 0 when it was empty or failed. A value below getPageSize stops
     * further scroll loads.
     */
    private int lastPageCount;
    /**
     * Set before the thread starts and cleared on the main thread when the result arrives.
     */
    private boolean loading;

    public HHPageListHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        listView = new HHRefreshListView(context);
        footerView = View.inflate(context, R.layout.hh_include_footer, null);
        listView.setOnScrollListener(this);
        // 位置减去列表头（下拉刷新头）的个数
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With one refresh header, raw position 1 becomes item 0. Clicks on the footer fall at
            // list.size() or beyond and are dropped.
            position -= listView.getHeaderViewsCount();
            if (position >= 0 && position < list.size()) {
                onItemClickListener(position);
            }
        });
    }

    protected abstract List<T> getListDataInThread(int pageIndex);

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    protected abstract int getPageSize();

    protected abstract void onItemClickListener(int position);

    protected abstract void changeLoadState(HHLoadState state);

    public void load(final int page) {
        loading = true;
        new Thread() {
            @Override
            public void run() {
                List<T> data = getListDataInThread(page);
                // arg1 carries the requested page, so the main thread applies the result to the
                // right page.
                handler.sendMessage(handler.obtainMessage(MSG_LIST, page, 0, data));
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    /**
     * 处理列表加载的结果，其他消息不处理
     */
    @SuppressWarnings("unchecked")
    public void processHandlerMsg(Message msg) {
        if (msg.what != MSG_LIST) {
            return;
        }
        loading = false;
        listView.onRefreshComplete();
        List<T> data = (List<T>) msg.obj;
        lastPageCount = data == null ? 0 : data.size();
        // Null and empty both count as nothing. On page 1 the list is cleared and FAILED or NODATA
        // is shown; on later pages the loaded items stay and only a toast appears.
        if (lastPageCount == 0) {
            if (msg.arg1 == 1) {
                list.clear();
                changeLoadState(data == null ? HHLoadState.FAILED : HHLoadState.NODATA);
            } else {
                HHTipUtils.getInstance().showToast(context, data == null ? R.string.hh_net_error : R.string.hh_no_data);
            }
            listView.removeFooterView(footerView);
            return;
        }
        pageIndex = msg.arg1;
        if (pageIndex == 1) {
            list.clear();
        }
        list.addAll(data);
        // With a page size of 20, a result of 20 items keeps or adds the footer and allows another
        // page, while 12 items remove the footer and stop paging.
        if (lastPageCount < getPageSize()) {
            listView.removeFooterView(footerView);
        } else if (listView.getFooterViewsCount() == 0) {
            // Checking the count first keeps the footer from being added twice.
            listView.addFooterView(footerView, null, false);
        }
        if (pageIndex == 1) {
            // SUCCESS first creates or reveals the content that holds this list view, and then a
            // new adapter is built over list.
            changeLoadState(HHLoadState.SUCCESS);
            adapter = instanceAdapter(list);
            listView.setAdapter(adapter);
        } else {
            // Later pages reuse the adapter set for page 1 and only notify it of the change.
            adapter.notifyDataSetChanged();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers when the last row, footer included, is on screen. For example, 25 rows with 18
        // first and 7 visible gives 25 >= 25.
        if (!loading && lastPageCount >= getPageSize() && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load(pageIndex + 1);
        }
    }
}
