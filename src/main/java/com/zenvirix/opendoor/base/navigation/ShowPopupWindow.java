/*
 * A PopupWindow with two layouts, chosen by constructor. The Context-only constructor builds a
 * full-screen filter overlay whose list is filled later by showListView, and a tap on its backdrop
 * view closes it. The list constructor builds a panel of names with a cancel button that closes on
 * a release above the panel. In both, choosing a row reports it to the given listener and then
 * dismisses the window.
 */
package com.zenvirix.opendoor.base.navigation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.PopWindowStringAdapter;
import com.zenvirix.opendoor.adapter.PopupWindowAdapter;
import com.zenvirix.opendoor.imp.BaseOnItemClickListener;
import com.zenvirix.opendoor.imp.FilterCondition;
import com.zenvirix.opendoor.imp.OnItemChooseCilckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出popuwindow 的类
 */
public class ShowPopupWindow extends PopupWindow {
    /**
     * Set only by the Context-only constructor; init uses its own local root view.
     */
    private View view;
    private ListView listView;

    public ShowPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.include_filter_popup_window, null);
        listView = (ListView) view.findViewById(R.id.lv_pop_win);
        View bjView = HHViewHelper.getViewByID(view, R.id.view_pop_win);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.anim_fade);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        // This later call replaces the half-transparent ColorDrawable, so the window background
        // ends up as this empty BitmapDrawable.
        setBackgroundDrawable(new BitmapDrawable());
        bjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 给popuwindow添加listwiew
     *
     * @param context
     * @param list
     * @param clickListener
     */
    public void showListView(final Context context, final List<? extends FilterCondition> list,
                             final OnItemChooseCilckListener clickListener) {
        // Passes null for the icon ids.
        showListView(context, list, clickListener, null);
    }

    /**
     * 另一个listview的适配器
     *
     * @param context
     * @param list
     * @param clickListener
     */
    public void showListView(final Context context, final List<? extends FilterCondition> list,
                             final OnItemChooseCilckListener clickListener, int[] imgids) {

        // The adapter shows the same list that the click handler reads, so row positions match
        // between display and callback.
        listView.setAdapter(new PopupWindowAdapter(context, list, imgids));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the row position with its FilterCondition id and name and null as the
                // last argument, then closes the window.
                clickListener.OnItemCilckListener(position, list.get(position).getId(), list.get(position).getName(),
                        null);
                dismiss();
            }
        });
    }

    /**
     * Only getName is read from each item, so the listener receives just a position and must look
     * the item up in its own dataList.
     */
    public ShowPopupWindow(Context context, List<? extends ShowPopupWindowImp> dataList, final BaseOnItemClickListener onItemClickListener) {
        super(context);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Index i always equals the current size, so this appends and keeps the names in
            // dataList order.
            list.add(i, dataList.get(i).getName());
        }
        init(context, list, onItemClickListener);
    }


    private void init(final Context context, final List<String> list, final BaseOnItemClickListener onItemClickListener) {
        //获取弹出框2的视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_bottom_popup_window, null);
        listView = (ListView) view.findViewById(R.id.listView);
        TextView textView = (TextView) view.findViewById(R.id.tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClicked(position);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
        setBackgroundDrawable(dw);
        PopWindowStringAdapter adapter = new PopWindowStringAdapter(context, list);
        listView.setAdapter(adapter);
        // Touches that child views do not take reach the root. On release above the top of
        // pop_layout the window is dismissed: with that top at 600 px, a release at y = 300 closes
        // it and one at y = 700 does not. Returning true consumes every such touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
