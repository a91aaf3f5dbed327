package com.zenvirix.opendoor.base.setting.imp;

import android.view.View;

/**
 * 适配器里的控件被点击
 */
public interface AdapterClickListener {
    /**
     * @param position 条目的位置
     * @param view     被点击的控件
     */
    void onAdapterClick(int position, View view);
}
