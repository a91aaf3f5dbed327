/*
 * Filter option list that reuses the base text row and sets its colour on every bind: options
 * whose isChoose value is the string "1" use the main colour, and all others use black text.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.FilterCondition;

import java.util.List;

/**
 * 筛选条件列表适配器，isChoose()为"1"的条件用主题色显示
 */
public class FilterTextViewAdapter extends BaseStringListAdapter<FilterCondition> {

    @SuppressWarnings("unchecked")
    public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list) {
        // An unchecked cast of the static type only; items are only read as FilterCondition, so a
        // list of any subtype works.
        super(context, (List<FilterCondition>) list);
    }

    @Override
    protected String getText(FilterCondition item) {
        // Reads the name directly instead of going through the base instanceof check.
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // The colour is set on every bind, so recycled rows never keep an old highlight.
        textView.setTextColor(ContextCompat.getColor(getContext(),
                "1".equals(getList().get(position).isChoose()) ? R.color.main_base_color : R.color.black_text));
        return textView;
    }
}
