/*
 * Entry point for the app's own update check: a lazily created singleton that builds a
 * NewVersionUtils on each call, wiring its lookup to the version endpoint and its finish callback
 * to this object's downloading flag. NewVersionUtils sets that flag when a download starts and
 * clears it on failure or stop. Direct install is turned on before every check starts.
 */
package com.zenvirix.opendoor.utils.version;

import android.content.Context;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 自带版本的更新
 */
public class VersionUtils {
	private static VersionUtils mVersionUtils;
	private NewVersionUtils versionUtils;
	public static final String tag = VersionUtils.class.getName();
	/** 是否在下载 */
	private boolean isDownloading = false;

	public static VersionUtils getInstence() {
		if (mVersionUtils == null) {
			mVersionUtils = new VersionUtils();
		}
		return mVersionUtils;
	}

	public void setDownloading(boolean isDownLoad) {
		this.isDownloading = isDownLoad;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * 获取版本名称
	 */
	public String getVersionName(Context context) {
		return HHAppUtils.getVerName(context);
	}

	/**
	 * 停止更新
	 */
	public void stopUpdate() {
		// Logs 0 when no check has been started yet.
		HHLog.i("chen", "stopUpdate==" + (versionUtils == null ? 0 : versionUtils));
		if (versionUtils != null) {
			versionUtils.stopUpdate();
		}
	}

	/**
	 * 更新版本(isShow为true的时候会有各种提示，false的时候只会提示更新信息)
	 */
	public void updateNewVersion(final Context context, boolean isShow) {
		// Each call replaces the previous helper, so stopUpdate only reaches the one created last.
		versionUtils = new NewVersionUtils(context,
				ConstantParam.APK_DOWNLOAD_PATH, isShow) {
			@Override
			public VersionModel getNewVersionInfo() {
				// checkVersion blocks on the network, which is fine here because this method runs
				// on the helper's worker thread; the reply is parsed into a VersionModel by the
				// library call.
				String result = checkVersion();
				return HHModelUtils.getModel("code", "result",
						VersionModel.class, result, true);
			}

			@Override
			public void uploadFinish(int finishType) {
				switch (finishType) {
				case APP_DOWNLOAD_COMPLETE:// 下载完成
					isDownloading = false;
					break;
				case APP_DOWNLOAD_FAILED:
					// The failure toast is the only reaction here, because the handler already
					// cleared the downloading flag before calling this.
					HHTipUtils.getInstance().showToast(
							context, R.string.version_download_failed);
					break;
				}
			}
		};
		versionUtils.installDirect(true);
		versionUtils.getNewVersion();
	}

	/**
	 * 获取更新信息
	 */
	private String checkVersion() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", "1");
		return BaseDataManager.getResultWithVersion("system/checksoftversion", map);
	}
}
