/*
 * Callback for choosing a row in a list dialog; it gets the dialog and the row position.
 */
package com.albetia.hhbaseutils.imp;

import android.app.Dialog;

/**
 * 列表弹窗条目的点击
 */
public interface HHDialogOperListener {
    void onClick(Dialog dialog, int position);
}
