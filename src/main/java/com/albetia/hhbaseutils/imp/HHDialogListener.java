/*
 * Callback for a dialog button click; it gets the dialog and the clicked view.
 */
package com.albetia.hhbaseutils.imp;

import android.app.Dialog;
import android.view.View;

/**
 * 弹窗按钮的点击
 */
public interface HHDialogListener {
    void onClick(Dialog dialog, View view);
}
