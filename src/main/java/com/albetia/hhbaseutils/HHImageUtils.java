/*
 * Shrinks an image file into a bounding box by power-of-two subsampling and re-encodes it as JPEG
 * at the given quality.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class HHImageUtils {
	private static HHImageUtils instance;

	private HHImageUtils() {
	}

	/**
	 * @param cacheDir
	 *            图片缓存文件夹，不存在时创建
	 */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		// Every call makes sure the folder exists, but the folder is not stored, and the same
		// instance comes back whatever path is passed.
		HHFileUtils.createDir(cacheDir);
		if (instance == null) {
			instance = new HHImageUtils();
		}
		return instance;
	}

	/**
	 * 把图片缩小到最大宽高以内，按quality压缩成jpg保存到savePath
	 * 
	 * @return 是否成功
	 */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding bounds only fills outWidth and outHeight without allocating pixels, so the
		// sample size is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// Doubles until both sides fit. For 4000x3000 into 1000x1000 it tries 1, 2, then 4, where
		// 4000/4 = 1000 and 3000/4 = 750.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		try (FileOutputStream out = new FileOutputStream(savePath)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			// Runs after compress whatever the outcome, freeing the bitmap's pixel memory.
			bitmap.recycle();
		}
	}
}
