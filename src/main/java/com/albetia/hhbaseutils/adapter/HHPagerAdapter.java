/*
 * Builds one ViewPager page per list item. The framework call is forwarded together with the item,
 * and page removal and identity checks assume the returned object is the page view itself.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 翻页适配器基类，每页是list中的一项
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
    private final List<T> list;
    private final Context context;

    public HHPagerAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 创建第position页的界面，加到container中并返回
     */
    public abstract Object instantiateItem(ViewGroup container, int position, T model);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem(container, position, list.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casting to View means the subclass must return the view it added to container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity match, so the returned object must be that same view instance.
        return view == object;
    }

    public Context getContext() {
        return context;
    }
}
