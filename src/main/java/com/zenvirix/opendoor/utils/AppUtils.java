/*
 * Returns the app's version name by passing the application context to the base library's version
 * lookup.
 */
package com.zenvirix.opendoor.utils;

import com.albetia.hhbaseutils.HHAppUtils;
import com.zenvirix.opendoor.base.AlbetiaApplication;

/**
 * 版本号
 *
 */
public class AppUtils {
	/**
	 * 获取版本号名称
	 *
	 * @return 返回版本号的字符串
	 */
	public static String getVerName() {
		return HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext());
	}

}
