/*
 * Adapter that shows one text per row from an inflated TextView layout; subclasses change only the
 * text through getText, or style the view that getView returns.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.imp.BaseStringListener;

import java.util.List;

/**
 * 每行一段文字的列表适配器，文字由getText决定：BaseStringListener取名称，其他取toString
 */
public class BaseStringListAdapter<T> extends HHBaseAdapter<T> {

    public BaseStringListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    protected String getText(T item) {
        // String.valueOf turns a null item into the text "null" instead of throwing.
        return item instanceof BaseStringListener ? ((BaseStringListener) item).getName() : String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView; recycled views are reused as they are.
        TextView textView = convertView == null
                ? (TextView) View.inflate(getContext(), R.layout.appcls_item_text, null) : (TextView) convertView;
        textView.setText(getText(getList().get(position)));
        return textView;
    }
}
