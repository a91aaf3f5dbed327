/*
 * Centred row of dots that marks one position by setting each dot's selected state, so how
 * selected and unselected dots look comes from the circle background drawable.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.R;

/**
 * 一排小圆点，标出当前选中的页
 */
public class HHSelectCircleView extends LinearLayout {

    public HHSelectCircleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public HHSelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 添加圆点，第一个为选中
     *
     * @param count 圆点个数
     */
    public void addChild(int count) {
        // The dots are 8dp across; a margin of half that on each side leaves an 8dp gap between
        // neighbours.
        int size = HHDensityUtils.dip2px(getContext(), 8);
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.hh_selector_circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            // Dots are appended, so calling addChild again adds to the existing dots rather than
            // replacing them.
            addView(view, params);
        }
        setSelectPosition(0);
    }

    public void setSelectPosition(int position) {
        // A position outside 0 to childCount-1 leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
