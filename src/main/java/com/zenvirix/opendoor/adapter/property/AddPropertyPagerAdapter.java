/*
 * Pager adapter whose pages are ready-made views, each added to the pager container when its page
 * is created.
 */
package com.zenvirix.opendoor.adapter.property;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.adapter.HHPagerAdapter;

import java.util.List;

/**
 * 以View为页面的分页适配器（身份证正反面等）
 */
public class AddPropertyPagerAdapter extends HHPagerAdapter<View> {

    public AddPropertyPagerAdapter(Context context, List<View> views) {
        super(views, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position, View view) {
        // The view itself is the page key returned to the pager; it must not already have a
        // parent, or addView throws.
        container.addView(view);
        return view;
    }
}
