/*
 * Extends the filter list with an optional icon on the left of each row, taken from imgIds by row
 * position.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.opendoor.imp.FilterCondition;

import java.util.List;

/**
 * 弹窗里的筛选条件列表，imgIds不为空时每行左侧显示对应的图标
 */
public class PopupWindowAdapter extends FilterTextViewAdapter {
    private final int[] imgIds;

    public PopupWindowAdapter(Context context, List<? extends FilterCondition> list, int[] imgIds) {
        super(context, list);
        this.imgIds = imgIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // When imgIds is null, or for rows beyond its length, the icon step is skipped.
        if (imgIds != null && position < imgIds.length) {
            textView.setCompoundDrawablesWithIntrinsicBounds(imgIds[position], 0, 0, 0);
            // Leaves a 10dp gap between the icon and the text.
            textView.setCompoundDrawablePadding(HHDensityUtils.dip2px(getContext(), 10));
        }
        return textView;
    }
}
