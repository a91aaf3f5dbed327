/*
 * Generic findViewById: the result is cast to the type the caller expects, so a type mismatch
 * throws at the call site.
 */
package com.albetia.hhbaseutils;

import android.view.View;

/**
 * 控件查找
 */
public class HHViewHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewByID(View view, int id) {
        return (T) view.findViewById(id);
    }
}
