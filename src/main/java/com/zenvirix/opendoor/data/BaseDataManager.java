/*
 * Sends form posts and file uploads to the server and prepares images for upload. Every request
 * URL is SERVER_ADDRESS followed by the given path, so a path must not begin with a slash. Both
 * request methods return whatever string HHWebDataUtils returns.
 */
package com.zenvirix.opendoor.data;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.utils.CommonUtils;

import java.util.Map;

/**
 * 访问服务器的基础类
 */
public class BaseDataManager {

	/**
	 * 以表单提交参数，返回服务器的结果，连不上服务器时返回null
	 * 
	 * @param path
	 *            接口路径
	 * @param params
	 *            参数
	 */
	public static String getResultWithVersion(String path, Map<String, String> params) {
		return HHWebDataUtils.sendPostRequest(ConstantParam.SERVER_ADDRESS + path, params);
	}

	/**
	 * 上传文件
	 * 
	 * @param fileMap
	 *            字段名-本地文件路径
	 */
	public static String getUploadFileResultWithVersion(String path, Map<String, String> params,
			Map<String, String> fileMap) {
		return HHWebDataUtils.sendPostFileRequest(ConstantParam.SERVER_ADDRESS + path, params, fileMap);
	}

	/**
	 * 压缩要上传的图片，压缩失败时返回原图路径
	 */
	public static String compressImage(String path) {
		// The target path is created before compressing, and the boolean from compressImageFile
		// decides which path comes back.
		String file_path = CommonUtils.createCompressPath();
		return HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(path, 1000, 1000, file_path,
				70) ? file_path : path;
	}
}
