/*
 * Shows each HHBaseTextImp item as a plain TextView styled from HHDialogOperParams, where a value
 * of zero means not set.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHBaseTextImp;
import com.albetia.hhbaseutils.model.HHDialogOperParams;

import java.util.List;

/**
 * 一行文字的列表，文字的颜色、位置、大小和内边距取自列表弹窗的参数，没有设置的用默认值
 */
public class HHBaseTextAdapter extends HHBaseAdapter<HHBaseTextImp> {
    private final HHDialogOperParams params;

    public HHBaseTextAdapter(Context context, List<HHBaseTextImp> list, HHDialogOperParams params) {
        super(context, list);
        this.params = params;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Styling is applied only to new views. A recycled convertView already carries it, so only
        // its text is reset.
        if (textView == null) {
            textView = new TextView(getContext());
            // A gravity of 0 means centered.
            textView.setGravity(params.getTextPosition() == 0 ? Gravity.CENTER : params.getTextPosition());
            if (params.getTextColor() != 0) {
                // textColor is a color resource id, read as a state list so that pressed or
                // selected colors can apply.
                textView.setTextColor(getContext().getColorStateList(params.getTextColor()));
            }
            if (params.getTextSize() != 0) {
                // The size uses TextView's default unit, scaled pixels.
                textView.setTextSize(params.getTextSize());
            }
            // Padding is given in dp, converted to pixels, and applied equally to all four sides.
            int padding = HHDensityUtils.dip2px(getContext(), params.getDpPadding());
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(getItem(position).getShowText());
        return textView;
    }
}
