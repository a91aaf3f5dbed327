/*
 * Checks a server for a newer app build and, once the user confirms, downloads the package file to
 * a fixed path while showing progress in a notification. getNewVersion runs the subclass's
 * getNewVersionInfo on a worker thread and posts the result to the handler, which compares version
 * numbers and opens an overlay dialog. Confirming the dialog calls showNotification, which builds
 * the ongoing notification and then starts getNewApk on another thread. The download thread
 * reports progress, completion or failure only through handler messages, so notification and
 * install work run on the handler's thread. The notification object, versionModel and the stop
 * flag are shared between those threads, and the downloading flag lives in the VersionUtils
 * singleton.
 */
package com.zenvirix.opendoor.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Subclasses supply the version lookup and the finish callback; the no-argument constructor leaves
 * context, manager and savePath null, and the check, download and notification paths all read
 * them.
 */
public abstract class NewVersionUtils {
	private Context context;
	private NotificationManager manager;
	/**
	 * Resource ids are looked up by name once in the constructor and reused for every progress
	 * update of the remote notification layout.
	 */
	private int processTextID;
	private int processBarID;
	/**
	 * Built in showNotification before the download starts; the progress and completion handling
	 * read its contentView, so those messages rely on that order.
	 */
	private Notification notification;
	public static final String tag = NewVersionUtils.class.getName();

	protected NewVersionUtils() {
	}

	public NewVersionUtils(Context context, String savePath, boolean isShow) {
		this.context = context;
		this.isShow = isShow;
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		processTextID = HHSystemUtils.getResourceID(context, "tv_progress",
				"id");
		processBarID = HHSystemUtils.getResourceID(context,
				"pb_version_count", "id");
		this.savePath = savePath;
	}

	/**
	 * File path the APK is written to and later opened by the install intent; its parent folders
	 * are created just before writing.
	 */
	private String savePath;
	
	/**
	 * Set when the check result reaches the handler, and read later by downLoadApk and getNewApk
	 * for the download address.
	 */
	private VersionModel versionModel;
	/**
	 * Message codes for the handler; APP_DOWNLOAD_COMPLETE and APP_DOWNLOAD_FAILED are also passed
	 * on to uploadFinish.
	 */
	public static final int GET_NEW_VERSION = 2000;
	public static final int APP_DOWNLOAD_COMPLETE = 2001;
	public static final int APP_DOWNLOAD_ING = 2002;
	public static final int APP_DOWNLOAD_FAILED = 2003;

	/**
	 * When false, a failed check and the latest-version case stay silent, so only the update
	 * dialog can appear.
	 */
	private boolean isShow;
	/**
	 * Volatile so the download thread sees the write made by stopUpdate on another thread.
	 */
	private volatile boolean flag = false;// 标志位，true为继续下载，false为取消下载
	/**
	 * When true, completion opens the installer at once instead of posting a tap-to-install
	 * notification.
	 */
	private boolean installDirect = false;

	/**
	 * 获取版本更新信息
	 */
	public abstract VersionModel getNewVersionInfo();

	/**
	 * 下载完成或失败时做什么操作
	 */
	public abstract void uploadFinish(int finishType);

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this object and handleMessage runs there; all dialog, toast and notification
	 * changes go through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_NEW_VERSION:
				// 获取完成，并判断是否需要更新
				HHTipUtils.getInstance().dismissProgressDialog();
				// A null result from getNewVersionInfo is treated as a network failure.
				if (msg.obj == null) {
					if (isShow) {
						int errorID = HHSystemUtils.getResourceID(context,
								"net_error", "string");
						HHTipUtils.getInstance().showToast(context,
								errorID);
					}
					return;
				}
				versionModel = (VersionModel) msg.obj;
				String code = versionModel.getVersion_num();
				Log.i(tag, "get new vertion.version code is==="
						+ code);
				if (TextUtils.isEmpty(code)) {
					if (isShow) {
						int versionNullID = HHSystemUtils.getResourceID(
								context, "version_null", "string");
						HHTipUtils.getInstance().showToast(context,
								versionNullID);
					}
					return;
				} else {
					// Example: installed code 12 and server "13" opens the dialog, while server
					// "12" or "11" only shows the latest-version tip when isShow is true; the
					// server value must be a plain integer for Integer.valueOf.
					int oldCode = HHAppUtils.getVerCode(context, null);
					int newCode = Integer.valueOf(versionModel.getVersion_num());
					if (newCode > oldCode) {
						getVersionUpdateDialog(versionModel);
					} else {
						if (isShow) {
							int newVersionID = HHSystemUtils.getResourceID(
									context, "new_last_version", "string");
							HHTipUtils.getInstance().showToast(
									context, newVersionID);
						}
					}
				}
				break;
			case APP_DOWNLOAD_COMPLETE:
				// The callback runs before install or notification, so VersionUtils clears its
				// downloading flag first.
				uploadFinish(APP_DOWNLOAD_COMPLETE);
				// The package file is handed to the system installer through a file URI with the
				// package MIME type.
				if (installDirect) {// 直接安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + savePath),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				} else {// 用户点击后进行安装
					int downFinishID = HHSystemUtils.getResourceID(context,
							"down_finish", "string");
					int clickID = HHSystemUtils.getResourceID(context,
							"click_install", "string");
					// The old remote layout is set to 100%, then the notification is replaced
					// under the same NOTIFY_ID by a builder-made one whose tap opens the
					// installer.
					RemoteViews remoteView = notification.contentView;
					remoteView.setTextViewText(processTextID,
							context.getString(downFinishID));
					remoteView.setProgressBar(processBarID, 100, 100, false);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND
							| Notification.DEFAULT_VIBRATE;// 默认声音和默认震动
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + savePath),
							"application/vnd.android.package-archive");
					PendingIntent i = PendingIntent.getActivity(
							context.getApplicationContext(), 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					Notification.Builder b = new Notification.Builder(context.getApplicationContext());
					b.setContentTitle(context.getString(downFinishID));
					b.setContentText(context.getString(clickID));
					b.setSmallIcon(R.mipmap.logo);
					b.setContentIntent(i);
					notification = b.getNotification();
					manager.notify(NOTIFY_ID, notification);
				}
				break;
			case APP_DOWNLOAD_ING:
				// msg.obj is the even percentage posted by getNewApk; notifying again with the
				// same id refreshes the existing notification in place.
				RemoteViews remoteView = notification.contentView;
				remoteView.setTextViewText(processTextID,
						getProgressString((Integer) msg.obj));
				remoteView.setProgressBar(processBarID, 100,
						(Integer) msg.obj, false);
				manager.notify(NOTIFY_ID, notification);
				break;
			case APP_DOWNLOAD_FAILED:
				// Clearing the shared flag lets a later confirm in the dialog start a new
				// download; the progress notification is removed.
				VersionUtils.getInstence().setDownloading(false);
				uploadFinish(APP_DOWNLOAD_FAILED);
				manager.cancel(NOTIFY_ID);
				break;
			}
		};
	};

	/**
	 * 显示版本更新对话框
	 */
	@SuppressLint("WrongViewCast")
	private void getVersionUpdateDialog(final VersionModel model) {
		// Layout and view ids are resolved by name, so the layout must contain these three
		// TextViews.
		int viewID = HHSystemUtils.getResourceID(context,
				"dialog_version_update", "layout");
		int cancelID = HHSystemUtils.getResourceID(context,
				"tv_update_cancel", "id");
		int contentID = HHSystemUtils.getResourceID(context,
				"tv_update_content", "id");
		int sureID = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final View view = View.inflate(context, viewID, null);
		TextView cancelTextView = (TextView) view.findViewById(cancelID);
		TextView sureTextView = (TextView) view.findViewById(sureID);
		TextView contentTextView = (TextView) view.findViewById(contentID);
		contentTextView.setText(model.getUpdate_content());
		// Cancelling a forced update (value "1") finishes the host, which requires context to be
		// an Activity.
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				windowManager.removeView(view);
				if ("1".equals(model.getIs_must_update())) {
					((Activity) context).finish();
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				windowManager.removeView(view);
				// A download starts only when none is running; on a forced update the user is then
				// sent to the home screen while the download continues in the background.
				if (!VersionUtils.getInstence().isDownloading()) {
					VersionUtils.getInstence().setDownloading(true);
					showNotification();
				}
				if ("1".equals(model.getIs_must_update())) {
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					context.startActivity(homeIntent);
				}
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Example: a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px width; the height
		// is half the screen height.
		params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 40);
		params.height = HHScreenUtils.getScreenHeight(context)/2;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		windowManager.addView(view, params);
	}

	public static final int NOTIFY_ID = 10000;

	/**
	 * Posts an ongoing, non-clearable notification with a remote progress layout at 0% under
	 * NOTIFY_ID, then starts the download, so progress messages always find notification set.
	 */
	protected void showNotification() {
		int downID = HHSystemUtils.getResourceID(context, "downloading",
				"string");
		int removeViewID = HHSystemUtils.getResourceID(context,
				"dialog_version_notify", "layout");
		int imageID = HHSystemUtils.getResourceID(context, "img_app_icon",
				"id");
		ApplicationInfo appInfo = context.getApplicationInfo();
		// The logo id written here serves as both the status icon and the image in the remote
		// layout.
		appInfo.icon = R.mipmap.logo;
		// 创建通知
		notification = new Notification(appInfo.icon,
				context.getString(downID), System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_NO_CLEAR;
		// 创建远程布局
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				removeViewID);
		remoteView.setTextViewText(processTextID, getProgressString(0));
		remoteView.setProgressBar(processBarID, 100, 0, false);
		remoteView.setImageViewResource(imageID, appInfo.icon);// 设置ICON
		Intent intent = new Intent("xxx");// 点击通知时执行的INTENT
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);// 延迟INTENT
		notification.contentView = remoteView;// 更新通知
		notification.contentIntent = pendingIntent;
		manager.notify(NOTIFY_ID, notification);
		downLoadApk();
	}

	/**
	 * 下载APK
	 */
	private void downLoadApk() {
		// With no download address the notification just posted is removed and no thread starts.
		if (TextUtils.isEmpty(versionModel.getItunes_url())) {
			manager.cancel(NOTIFY_ID);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNewApk();
			}
		}).start();
	}

	/**
	 * 下载APK
	 */
	private void getNewApk() {
		// 已下载大小
		long down = 0;
		try {
			flag = true;// 初始化标志位，可以下载
			URL url = new URL(versionModel.getItunes_url());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only a read timeout is set; a 6-second gap in the data throws, which ends in
			// APP_DOWNLOAD_FAILED.
			conn.setReadTimeout(6 * 1000);
			conn.setRequestMethod("GET");
			Log.i(tag, "启动下载111----------");
			// Returns -1 when the server sends no length; both the progress check and the final
			// check branch on that.
			int filecount = conn.getContentLength();
			Log.i(tag, "启动下载----------file：" + filecount);
			InputStream is = conn.getInputStream();
			File file = new File(savePath);
			// clearing the cache removes the folder that the splash made
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// flag is tested after each read, so stopUpdate ends the loop after the chunk already
			// read, and that chunk is not written.
			while ((len = is.read(buf)) != -1 && flag) {
				// Example: filecount 10240 and down 1024 before the read give pass 10; after a
				// 1024-byte read down is 2048 and now 20, which is even and differs, so 20 is
				// posted.
				int pass = (int) (down * 100 / filecount);
				down += len;
				int now = (int) (down * 100 / filecount);
				Log.i(tag, "下载进度==" + now);
				// Progress is posted only when the percentage changes and lands on an even value,
				// which limits notification updates; with no content length (-1) there is none.
				if (filecount > 0 && (now % 2) == 0 && pass != now) {
					Message msg = handler.obtainMessage();
					msg.what = APP_DOWNLOAD_ING;
					msg.obj = now;
					handler.sendMessage(msg);
				}
				fos.write(buf, 0, len);
			}
			is.close();
			fos.close();
			conn.disconnect();
			// Nothing is reported when the download was stopped or the byte count differs from the
			// content length; without a content length (-1) the end of the stream completes it.
			if (flag && (filecount == -1 || down == filecount)) {
				// The finished file must carry this app's package name and exactly the installed
				// app's signature set; otherwise it is deleted and reported as failed.
				if (isSignedLikeInstalledApp(file.getAbsolutePath())) {
					handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
				} else {
					file.delete();
					handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
				}
			}
		} catch (Exception e) {
			Log.i(tag, "下载文件异常===" + e.getMessage() + "=="
					+ e.getClass());
			// Any exception on the way, such as a bad URL or a failed connection, ends here as a
			// failure report.
			handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the signatures of the package file and of the installed app and compares them as sets,
	 * so order does not matter; a missing, unsigned or differently named package, or no installed
	 * record, gives false.
	 */
	private boolean isSignedLikeInstalledApp(String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Formats the resource string with the number and appends a percent sign, so the string needs
	 * a matching integer format specifier.
	 */
	private String getProgressString(int progress) {
		int downCountID = HHSystemUtils.getResourceID(context,
				"version_down_count", "string");
		String now = String.format(context.getString(downCountID), progress);
		now += "%";
		return now;
	}

	/**
	 * 获取网络版本号，并判断是否需要更新
	 */
	public void getNewVersion() {
		// The progress dialog shown here is dismissed by the handler whether or not the lookup
		// succeeds.
		if (isShow) {
			int tipID = HHSystemUtils.getResourceID(context,
					"check_version_update", "string");
			HHTipUtils.getInstance().showProgressDialog(context, tipID);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = GET_NEW_VERSION;
				// getNewVersionInfo runs on this worker thread, so it may block on the network;
				// its result, even null, goes to the handler.
				msg.obj = getNewVersionInfo();
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 是否直接安装APK，用于自动更新
	 */
	public void installDirect(boolean installDirect) {
		this.installDirect = installDirect;
	}

	/**
	 * 停止更新
	 */
	public void stopUpdate() {
		// Cancels every notification of this app, not only NOTIFY_ID, makes the loop stop after
		// its current chunk, and clears the shared downloading flag so a later confirm downloads.
		manager.cancelAll();
		flag = false;
		VersionUtils.getInstence().setDownloading(false);
	}
}
