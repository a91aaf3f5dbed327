/*
 * Backs a BaseAdapter with a list. The count and items are read straight from the list, and each
 * item's id is its position. The list is kept as passed, so changes to it show after
 * notifyDataSetChanged.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，数据是list
 */
public abstract class HHBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public HHBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }
}
