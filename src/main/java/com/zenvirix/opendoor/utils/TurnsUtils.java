/*
 * Static helpers that turn strings into numbers with a fallback value, and format a double to a
 * fixed count of decimals by truncating.
 */
package com.zenvirix.opendoor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串与数字的转换
 */
public class TurnsUtils {

    /**
     * 整数部分，例如 "12.50" 得到 12；不是数字时为defaultValue
     */
    public static int getInt(String str, int defaultValue) {
        try {
            // intValue drops the fraction toward zero, so "-3.9" gives -3; a null string fails on
            // trim and returns defaultValue.
            return new BigDecimal(str.trim()).intValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 保留count位小数，多出的位数舍去，例如 (95.238, 2) 得到 "95.23"
     */
    public static String setDecimalCount(double value, int count) {
        // RoundingMode.DOWN cuts toward zero, so -1.239 with count 2 gives "-1.23"; String.valueOf
        // keeps the printed digits rather than the binary expansion.
        return new BigDecimal(String.valueOf(value)).setScale(count, RoundingMode.DOWN).toPlainString();
    }
}
