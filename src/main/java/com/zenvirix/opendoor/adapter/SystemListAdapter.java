/*
 * Binds each SystemModel's title and add time into an inflated row, reusing recycled rows and
 * setting the title colour on every bind.
 */
package com.zenvirix.opendoor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.model.SystemModel;

import java.util.List;

/**
 * 系统消息列表适配器：已读（state为"2"）的标题用灰色
 */
public class SystemListAdapter extends HHBaseAdapter<SystemModel> {

    public SystemListAdapter(Context context, List<SystemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.appcls_item_system, null);
        }
        TextView titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_appcls_system_title);
        TextView timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_appcls_system_time);
        SystemModel model = getList().get(position);
        titleTextView.setText(model.getInfo_title());
        // Any state other than "2", null included, gets the darker #333333; setting the colour on
        // every bind stops recycled rows from keeping an earlier row's grey.
        titleTextView.setTextColor("2".equals(model.getState()) ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        timeTextView.setText(model.getAdd_time());
        return convertView;
    }
}
