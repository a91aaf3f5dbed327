/*
 * Shows a time picker popup anchored to the bottom of the screen and writes the chosen date into a
 * TextView, formatted with the given pattern.
 */
package com.zenvirix.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;

import java.util.Date;

/**
 * Wheel 选择器工具类
 */
public class WheelUtils {

    /**
     * @param context   context
     * @param type      选择器类型（年月日时分秒、年月、月日、时分 ）
     * @param outFormat 输出格式
     * @param textView  显示位
     */
    public static void showTimeWindow(final Context context, TimePopupWindow.Type type, final String outFormat, final TextView textView) {
        // The type chooses which fields the picker offers, such as year to second, year and month,
        // month and day, or hour and minute.
        TimePopupWindow pwTime = new TimePopupWindow(context, type);
        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                textView.setText(HHFormatUtils.convertToString(date, outFormat));
            }
        });
        //弹出选择器
        pwTime.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, new Date());
    }
}
