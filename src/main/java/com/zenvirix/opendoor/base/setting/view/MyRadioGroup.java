/*
 * Keeps a single RadioButton checked among buttons nested at any depth, which a plain RadioGroup
 * does only for direct children. After inflation, a recursive walk attaches one shared listener to
 * every button it finds and records the initially checked id. Later checks go through that
 * listener, which unchecks the previous button by id and reports the new id. Buttons added after
 * inflation are never bound.
 */
package com.zenvirix.opendoor.base.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton可以放在任意层级的子布局里，同一时间只有一个被选中
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Id of the current choice; it is NO_ID until a button is checked. Buttons need distinct ids,
     * because the old button is looked up by id.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks, and repeat checks of the current button, are ignored. Unchecking the old
            // button below re-enters this listener with isChecked false, so it returns at once.
            if (!isChecked || buttonView.getId() == checkedId) {
                return;
            }
            View old = findViewById(checkedId);
            checkedId = buttonView.getId();
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
            if (listener != null) {
                listener.onCheckedChanged(MyRadioGroup.this, checkedId);
            }
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRadioButtons(this);
    }

    private void bindRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                // If several buttons are checked in XML, the last one in walk order becomes
                // checkedId, and the others are not unchecked here.
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
