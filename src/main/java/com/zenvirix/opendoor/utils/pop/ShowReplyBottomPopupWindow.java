/*
 * Bottom menu whose rows are the strings of an array resource. The constructor builds the view and
 * wires a cancel button, row taps and taps on the blank area. It then loads the rows through
 * notifyDataCahnage, which later calls also use to swap both the rows and the callback. A row tap
 * reports its position and then dismisses the menu.
 */
package com.zenvirix.opendoor.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.adapter.PopWindowStringAdapter;
import com.zenvirix.opendoor.imp.OnItemClickListenerForPop;

import java.util.Arrays;

/**
 * 底部操作菜单，菜单项来自字符串数组，点击后回调其位置并关闭
 */
public class ShowReplyBottomPopupWindow extends PopupWindow {
    private final ListView listView;
    /**
     * Not final because notifyDataCahnage replaces it. The row listener reads it at tap time, so a
     * tap reaches the callback set most recently.
     */
    private OnItemClickListenerForPop onItemClickListener;

    public ShowReplyBottomPopupWindow(Context context, int arrayId, OnItemClickListenerForPop onItemClickListener) {
        super(context);
        final View view = View.inflate(context, R.layout.item_bottom_popup_window, null);
        listView = HHViewHelper.getViewByID(view, R.id.listView);
        HHViewHelper.getViewByID(view, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is the row's index in the string array, and the callback runs
                // before the window closes.
                ShowReplyBottomPopupWindow.this.onItemClickListener.onItemClicked(position);
                dismiss();
            }
        });
        // 点在菜单上方的空白处时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finished tap (ACTION_UP) whose y lies above pop_layout's top closes the
                // menu. Returning true, also for ACTION_DOWN, is what lets the later ACTION_UP
                // reach this listener.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < view.findViewById(R.id.pop_layout).getTop()) {
                    dismiss();
                }
                return true;
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg)));
        // The first rows and callback go through the same path as any later swap.
        notifyDataCahnage(context, arrayId, onItemClickListener);
    }

    /**
     * 换成新的菜单项和点击回调
     */
    public void notifyDataCahnage(Context context, int arrayId, OnItemClickListenerForPop onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Arrays.asList keeps the resource order, so for an array of three items a tap on the
        // second row reports 1.
        listView.setAdapter(new PopWindowStringAdapter(context,
                Arrays.asList(context.getResources().getStringArray(arrayId))));
    }
}
