/*
 * Constants set once at class load: a server base address and cache paths under one
 * external-storage folder. Directory paths end in a slash, so file names can be appended directly.
 */
package com.zenvirix.opendoor.constant;

import android.os.Environment;

/**
 * 常量
 */
public class ConstantParam {
	/**
	 * 服务器地址，由系统属性opendoor.server设置
	 */
	public static final String SERVER_ADDRESS = System.getProperty("opendoor.server", "http://127.0.0.1:8089/");
	/**
	 * 缓存根目录
	 */
	public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory() + "/opendoor/";
	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image/";
	public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
	public static final String VIDEO_SAVE_CACHE = BASE_CACHR_DIR + "video/";
	/**
	 * 新版本安装包的保存路径
	 */
	public static final String APK_DOWNLOAD_PATH = BASE_CACHR_DIR + "opendoor.apk";
}
