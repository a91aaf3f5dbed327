/*
 * String list adapter that keeps the base row text and centres it both horizontally and
 * vertically.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹窗的文字列表适配器，文字居中
 */
public class PopWindowStringAdapter extends BaseStringListAdapter<String> {

    public PopWindowStringAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // Applied on every bind, so each row is centred whether it was just inflated or recycled.
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
