/*
 * Checks mobile-number text against a fixed pattern, and formats or truncates dates using the
 * default locale and time zone.
 */
package com.albetia.hhbaseutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式工具类
 */
public class HHFormatUtils {

	/**
	 * 是否是手机号
	 */
	public static boolean isMobile(String mobile) {
		// matches() must cover the whole string: 11 digits, the first 1 and the second 3 to 9. For
		// example, "13912345678" passes and "12912345678" fails.
		return mobile.matches("1[3-9]\\d{9}");
	}

	public static String convertToString(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 当前时间，精度截到format所含的单位
	 */
	public static Date getNowFormatDate(String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		try {
			// Formatting and then parsing drops the units the pattern lacks, so with "yyyy-MM-dd"
			// the result is today at midnight.
			return dateFormat.parse(dateFormat.format(new Date()));
		} catch (ParseException e) {
			return new Date();
		}
	}
}
