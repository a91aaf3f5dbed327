/*
 * Date and time picker in a popup, built in code: a bar with cancel and confirm text buttons above
 * five WheelViews for year, month, day, hour and minute. showAtLocation fills the wheels from the
 * given date, the year range and fixed ranges for the other fields. Moving the year or month wheel
 * rebuilds the day wheel for that month's length. Confirm builds a Date from the wheel positions,
 * hands it to the optional listener and closes the popup. setRange only takes effect if called
 * before showAtLocation, since the year adapter is made there.
 */
package com.zenvirix.wheelview;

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

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹窗：年、月、日、时、分五个滚轮，点确定回调选中的时间
 */
public class TimePopupWindow extends PopupWindow {
    /**
     * The unit shown after the centre value of each wheel, in the same order as the wheels array.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    /**
     * Index 0 is year, 1 month, 2 day, 3 hour and 4 minute; every method relies on this order.
     */
    private final WheelView[] wheels = new WheelView[5];
    /**
     * The defaults apply unless setRange is called first; year wheel index 0 stands for startYear.
     */
    private int startYear = 1990;
    private int endYear = 2100;
    private OnTimeSelectListener onTimeSelectListener;

    public enum Type {
        // 年月日时分
        ALL
    }

    public TimePopupWindow(Context context, Type type) {
        super(context);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout barLayout = new LinearLayout(context);
        barLayout.setBackgroundColor(0xFFF5F5F5);
        TextView cancelTextView = createButton(context, "取消", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelTextView.setOnClickListener(v -> dismiss());
        barLayout.addView(cancelTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sureTextView = createButton(context, "确定", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The selected date goes to the listener before the popup closes.
        sureTextView.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelect(getSelectDate());
            }
            dismiss();
        });
        barLayout.addView(sureTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(barLayout);
        LinearLayout wheelLayout = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setLabel(LABELS[i]);
            // The year wheel gets weight 4 against 3 for the others, giving its four-digit values
            // more width.
            wheelLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 4 : 3));
        }
        rootLayout.addView(wheelLayout);
        // 年或月变了，日的个数跟着变
        OnWheelChangedListener dayCountListener = (wheel, oldValue, newValue) -> updateDays();
        wheels[0].addChangingListener(dayCountListener);
        wheels[1].addChangingListener(dayCountListener);
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView createButton(Context context, String text, int gravity) {
        TextView textView = new TextView(context);
        int padding = HHDensityUtils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(gravity);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
        return textView;
    }

    /**
     * @param startYear 可选的第一年
     * @param endYear   可选的最后一年
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * 弹出选择器
     *
     * @param date 初始选中的时间
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adapters are rebuilt on each show, so a setRange made since the last show is applied
        // here.
        wheels[0].setAdapter(new NumericAdapter(startYear, endYear));
        wheels[1].setAdapter(new NumericAdapter(1, 12));
        wheels[2].setAdapter(new NumericAdapter(1, 31));
        wheels[3].setAdapter(new NumericAdapter(0, 23));
        wheels[4].setAdapter(new NumericAdapter(0, 59));
        // The year index is the offset from startYear: 2024 with startYear 1990 gives 34. A year
        // outside the range is clamped to the nearest end by setCurrentItem.
        wheels[0].setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        // Calendar.MONTH is zero-based, which matches the month wheel, where index 0 shows 01.
        wheels[1].setCurrentItem(calendar.get(Calendar.MONTH));
        // Called directly because the listener only fires when an index actually changes. The day
        // wheel must have the right length before the day is set below.
        updateDays();
        // Day of month 1 becomes index 0.
        wheels[2].setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields, so only the chosen year and month, on day 1,
        // decide the month's length.
        calendar.clear();
        calendar.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        // For example, year 2024 with month index 1 (February) gives 29 days, so the day wheel
        // holds 01 to 29.
        wheels[2].setAdapter(new NumericAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Setting the same index again clamps it to the new length: day index 30 (the 31st)
        // becomes 29 in a 30-day month.
        wheels[2].setCurrentItem(wheels[2].getCurrentItem());
    }

    private Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month index goes in as is, being zero-based like Calendar, while the day index gets
        // +1. Seconds and milliseconds stay zero after clear().
        calendar.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem());
        return calendar.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Both ends are included: 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Zero-padded to two digits: 5 shows as 05, while 2024 stays 2024.
            return String.format("%02d", min + index);
        }

        @Override
        public int getMaximumLength() {
            // The number of digits in the largest value, for example 2 for 59 and 4 for 2100.
            return String.valueOf(max).length();
        }
    }
}
