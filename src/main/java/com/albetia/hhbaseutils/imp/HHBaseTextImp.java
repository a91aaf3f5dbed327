/*
 * Supplies the single line of text that HHBaseTextAdapter shows for each row.
 */
package com.albetia.hhbaseutils.imp;

/**
 * 可以显示为一行文字的条目
 */
public interface HHBaseTextImp {
    String getShowText();
}
