/*
 * Mutable settings for a prompt dialog: an optional title, a message, and left and right buttons,
 * each with its own text, color resource id and listener.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHDialogListener;

/**
 * 提示弹窗的参数，颜色为颜色资源id，0为没有设置
 */
public class HHDialogParams {
    /**
     * Starts false, so the title flag must be turned on explicitly.
     */
    private boolean showTitle;
    /**
     * The only field with a non-false default: a new instance reports true until setShowAll(false)
     * is called.
     */
    private boolean showAll = true;
    private String title;
    private String message;
    private String leftMsg;
    /**
     * A color resource id, so pass R.color values rather than Color ints such as Color.WHITE.
     */
    private int leftColor;
    private String rightMsg;
    private int rightColor;
    /**
     * Both listeners are stored as given, and nothing here checks them for null.
     */
    private HHDialogListener negativeListener;
    private HHDialogListener positiveListener;

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeftMsg() {
        return leftMsg;
    }

    public void setLeftMsg(String leftMsg) {
        this.leftMsg = leftMsg;
    }

    public int getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public String getRightMsg() {
        return rightMsg;
    }

    public void setRightMsg(String rightMsg) {
        this.rightMsg = rightMsg;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public HHDialogListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(HHDialogListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public HHDialogListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(HHDialogListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
