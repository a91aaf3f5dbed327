/*
 * Thin path checks on java.io.File. createDir returns true when the path already exists; otherwise
 * it returns whether mkdirs built every missing level.
 */
package com.albetia.hhbaseutils;

import java.io.File;

/**
 * 文件工具类
 */
public class HHFileUtils {

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 创建文件夹（包括上级文件夹）
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}
}
