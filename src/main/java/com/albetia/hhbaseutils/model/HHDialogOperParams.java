/*
 * Plain holder of list-dialog options, filled through setters. Nothing is validated, so any int
 * left at its default of 0 reads as not set.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHDialogOperListener;

import java.util.List;

/**
 * 列表弹窗的参数：sourcesType 0 字符串数组资源，1 String数组，2 List；
 * textColor、dividerColor为颜色资源id，textSize单位sp，dpPadding、dpMargin单位dp，0为没有设置
 */
public class HHDialogOperParams {
    /**
     * Selects which of resId (0), resArray (1) or resList (2) holds the items. Nothing here keeps
     * the other two empty, so a reader has to branch on this value.
     */
    private int sourcesType;
    /**
     * A string-array resource id, which only matters when sourcesType is 0.
     */
    private int resId;
    private String[] resArray;
    private List<String> resList;
    private int textColor;
    private int textPosition;
    private int textSize;
    /**
     * Values are in dp, so 12 means 12 × density pixels, for example 24 px on a density-2 screen.
     */
    private int dpPadding;
    private int dpMargin;
    private int dividerColor;
    private HHDialogOperListener itemClickListener;

    public int getSourcesType() {
        return sourcesType;
    }

    public void setSourcesType(int sourcesType) {
        this.sourcesType = sourcesType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String[] getResArray() {
        return resArray;
    }

    /**
     * Stores the caller's array reference, so later edits to that array show through.
     */
    public void setResArray(String[] resArray) {
        this.resArray = resArray;
    }

    public List<String> getResList() {
        return resList;
    }

    /**
     * Likewise, the list reference itself is stored.
     */
    public void setResList(List<String> resList) {
        this.resList = resList;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @return 文字的Gravity，0为没有设置
     */
    public int getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getDpPadding() {
        return dpPadding;
    }

    public void setDpPadding(int dpPadding) {
        this.dpPadding = dpPadding;
    }

    public int getDpMargin() {
        return dpMargin;
    }

    public void setDpMargin(int dpMargin) {
        this.dpMargin = dpMargin;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public HHDialogOperListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Stored as given; null is not rejected here.
     */
    public void setItemClickListener(HHDialogOperListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
