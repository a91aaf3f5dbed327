/*
 * Keeps at most one toast and one progress dialog on screen through a shared singleton. Each new
 * toast cancels the previous one, and each new dialog first dismisses the current one. The
 * overloads resolve string resources and default cancelable to true before calling the full
 * methods.
 */
package com.albetia.hhbaseutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示：吐司和进度弹窗，同一时间只显示一个进度弹窗
 */
public class HHTipUtils {
    private static final HHTipUtils instance = new HHTipUtils();
    private Toast toast;
    private ProgressDialog progressDialog;

    private HHTipUtils() {
    }

    public static HHTipUtils getInstance() {
        return instance;
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public void showToast(Context context, String text) {
        // 新的吐司替换还在显示的吐司
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the stored toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showProgressDialog(Context context, int resId) {
        showProgressDialog(context, context.getString(resId), true);
    }

    public void showProgressDialog(Context context, String text) {
        showProgressDialog(context, text, true);
    }

    public void showProgressDialog(Context context, int resId, boolean cancelable) {
        showProgressDialog(context, context.getString(resId), cancelable);
    }

    /**
     * @param cancelable 返回键能否关闭弹窗
     */
    public void showProgressDialog(Context context, String text, boolean cancelable) {
        dismissProgressDialog();
        // A dialog needs a window, so this context should be an activity, unlike on the toast
        // path.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 弹窗所在的页面已经关闭
            }
            // Cleared even when dismiss failed, so a later call does not try to dismiss a dialog
            // that is already gone.
            progressDialog = null;
        }
    }
}
