/*
 * Measures and empties a cache folder and shows the result in a TextView. getCacheSize sums file
 * sizes on an AsyncTask and writes a KB or MB string. clear deletes the folder on a worker thread,
 * then posts CLEAR to the handler, which closes the progress dialog and either zeroes the TextView
 * or shows a toast. The single shared instance keeps the last measured size, and clear reads it to
 * decide whether there is anything to delete.
 */
package com.zenvirix.opendoor.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.opendoor.R;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearUtils {
	private float size = 0;
	private Dialog dialog;
	private final int CLEAR = 0;

	private static ClearUtils clearUtils;

	/**
	 * Created on the first call; later calls return the same instance, so size and clearTask are
	 * shared by every caller.
	 */
	public static ClearUtils getInstance() {
		if (clearUtils == null)
			clearUtils = new ClearUtils();
		return clearUtils;
	}

	/**
	 * 清除缓存完成后的处理
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if (null != dialog) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case CLEAR:
				// msg.obj is the TextView when clear ran with is_show true. Otherwise it is a
				// Context, this cast throws, and the catch shows the success toast instead.
				try {
					((TextView) msg.obj).setText(R.string.size_zero);
					size = 0;
				} catch (Exception e) {
					HHTipUtils.getInstance().showToast((Context) msg.obj, R.string.clear_success);
				}
				break;
			}
		}

	};

	private AsyncTask<Void, Void, Long> clearTask;

	public void getCacheSize(final String path, final TextView sizeTextView, final Context context) {
		Log.i("cyb", "缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				// Converts bytes to whole KB by integer division, e.g. 1,500 bytes gives 1.
				return getSize(path) / 1024;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if (!this.isCancelled()) {
					size = result;
					String showSize;
					// size is in KB here. 3,072 KB becomes 3.00 with the MB suffix, while 500 KB
					// stays 500.00 with the KB suffix.
					if (size >= 1024) {
						size = size / 1024;
						// 保留两位小数要加String.format()
						showSize = String.format("%.2f", size) + context.getString(R.string.Mb);
					} else {
						// 保留两位小数要加String.format()
						showSize = String.format("%.2f", size) + context.getString(R.string.kb);
					}
					Log.i("cyb", "缓存大小 showSize==" + showSize);
					sizeTextView.setText(showSize);
				}
			}

		};
		clearTask.execute();
	}

	/**
	 * Cancels a size count that is still pending or running; a cancelled task never writes to the
	 * TextView.
	 */
	public void clearTask() {
		if (null != clearTask && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
			clearTask.cancel(true);
		}
	}

	public void clear(final String path, final TextView sizeTextView, final Context context, final boolean is_show) {
		// With is_show true and size still 0, whether never measured or zeroed by an earlier
		// clear, only a toast appears. With is_show false the folder is deleted whatever size
		// holds.
		if (size == 0 && is_show) {
			HHTipUtils.getInstance().showToast(context, R.string.no_clear);
		} else {
			HHTipUtils.getInstance().showProgressDialog(context, R.string.clearing);
			new Thread(new Runnable() {

				@Override
				public void run() {
					deleteFile(path);
					sizeTextView.setTag(context);
					Message msg = handler.obtainMessage();
					msg.what = CLEAR;
					if (is_show) {
						msg.obj = sizeTextView;
					} else {
						msg.obj = context;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 
	 * 方法名：getSize <br/>
	 * 功能描述：获取文件夹大小 <br/>
	 * 
	 * @param f
	 */
	private long getSize(String f) {
		// Recursive total in bytes; a path that does not exist counts as 0.
		long size = 0;
		File file = new File(f);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					size = size + getSize(files[i].getAbsolutePath());
				}
			} else {
				size = size + file.length();
			}
		}
		return size;
	}

	/**
	 * 
	 * 方法名：deleteFile <br/>
	 * 功能描述：删除文件 <br/>
	 * 
	 * @param path
	 */
	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] f = file.listFiles();
				for (File f1 : f) {
					deleteFile(f1.getAbsolutePath());
				}
				// Children are removed first because File.delete only removes an empty directory.
				file.delete();
			}
		}
	}
}
