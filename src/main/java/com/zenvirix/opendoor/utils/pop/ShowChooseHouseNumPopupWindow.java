/*
 * Popup for picking a building, floor and room number. The constructor builds a bar with cancel
 * and confirm texts above three wheels whose items run from 1 to the matching MAX entry, labelled
 * by LABELS. Confirm reads each wheel's zero-based index, adds one, joins building and floor with
 * a dash and appends the room as two digits. It passes that string to the listener if one is set,
 * then dismisses; cancel only dismisses.
 */
package com.zenvirix.opendoor.utils.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.wheelview.WheelAdapter;
import com.zenvirix.wheelview.WheelView;

import java.util.Date;

/**
 * 房产编号选择弹窗：楼栋、楼层、房号三个滚轮，确定后回调"楼栋-楼层房号"，如1栋1层01号为"1-101"
 */
public class ShowChooseHouseNumPopupWindow extends PopupWindow {
    /**
     * LABELS, MAX and wheels are matched by index: 0 is the building, 1 the floor and 2 the room.
     */
    private static final String[] LABELS = {"栋", "层", "号"};
    /**
     * Item counts per wheel: buildings 1-99, floors 1-40, rooms 1-20.
     */
    private static final int[] MAX = {99, 40, 20};
    private final WheelView[] wheels = new WheelView[3];
    private OnTimeSelectListener onTimeSelectListener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public ShowChooseHouseNumPopupWindow(Context context, Type type) {
        super(context);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout barLayout = new LinearLayout(context);
        barLayout.setBackgroundColor(0xFFF5F5F5);
        barLayout.addView(createButton(context, R.string.cancel, Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sureTextView = createButton(context, R.string.sure, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    // Example: indexes 2, 11 and 4 give "3-1205". %02d pads rooms below 10, so
                    // room 5 becomes "05" while room 20 stays "20".
                    onTimeSelectListener.onTimeSelect((wheels[0].getCurrentItem() + 1) + "-" + (wheels[1].getCurrentItem() + 1)
                            + String.format("%02d", wheels[2].getCurrentItem() + 1));
                }
                dismiss();
            }
        });
        barLayout.addView(sureTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(barLayout);
        LinearLayout wheelLayout = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            // Copied into a final local so each anonymous adapter keeps its own wheel's maximum.
            final int max = MAX[i];
            wheels[i] = new WheelView(context);
            wheels[i].setLabel(LABELS[i]);
            wheels[i].setAdapter(new WheelAdapter() {
                @Override
                public int getItemsCount() {
                    return max;
                }

                @Override
                public String getItem(int index) {
                    // Shown values are one more than the index, matching the +1 applied on
                    // confirm.
                    return String.valueOf(index + 1);
                }

                @Override
                public int getMaximumLength() {
                    // Length of the widest item, for example 2 characters for 99 and for 40.
                    return String.valueOf(max).length();
                }
            });
            wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        rootLayout.addView(wheelLayout);
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView createButton(Context context, int textId, int gravity) {
        TextView textView = new TextView(context);
        int padding = HHDensityUtils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(gravity);
        textView.setText(textId);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
        // Every button made here dismisses by default; the confirm button's later
        // setOnClickListener replaces this listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return textView;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * 弹出选择器，date不使用，各滚轮从第一项开始
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String houseNum);
    }
}
