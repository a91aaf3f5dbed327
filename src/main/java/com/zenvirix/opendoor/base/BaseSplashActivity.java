/*
 * Base splash screen that shows a start image, makes sure the cache folders exist, and after a
 * delay calls the subclass hook onSplashImageFinish. Subclasses supply the image resource and the
 * finish action, and may override the delay or switch to a locally stored image path. The Timer
 * field is shared by the scheduling code, its task and onDestroy.
 */
package com.zenvirix.opendoor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.HHConfigUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面
 */
public abstract class BaseSplashActivity extends HHBaseActivity {

	private ImageView mSplashImageView;
	private RelativeLayout mSplashLayout;
	private Animation mAnimation;
	private Timer timer;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		mSplashImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.hh_img_splash);
		mSplashLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
		return view;
	}

	// 是否使用本地图片
	protected boolean isUseLocalFile() {
		return false;
	}

	/**
	 * 设置启动图片id
	 * 
	 * @return 启动图片id
	 */
	protected abstract int getSplashImageID();

	/**
	 * 启动屏幕显示时间*.<b> 默认1500</b>
	 *
	 * @return 时间
	 */
	protected int getSplashLastTime() {
		return 1500;
	}

	/**
	 * 界面显示完成回调
	 */
	protected abstract void onSplashImageFinish();

	@Override
	public void initValues() {
		// 创建文件夹
		if (!HHFileUtils.isFileExist(ConstantParam.BASE_CACHR_DIR)) {
			HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
			HHFileUtils.createDir(ConstantParam.LOG_SAVE_CACHE);
		}
		timer = new Timer();
		// 设置图片
		setSplashImage();
		// The task runs on the Timer's own thread after getSplashLastTime() ms, 1500 by default.
		// It cancels the timer on its first run, so the 1000 ms period never fires a second time,
		// and onSplashImageFinish is called off the main thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				onSplashImageFinish();
				timer.cancel();
				timer = null;
			}
		}, getSplashLastTime(),1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay ends cancels the hand-over to the next screen.
		Timer timer = this.timer;
		// The field is read once into a local because the timer task may set it to null on its own
		// thread. Checking and cancelling the local keeps the check and the cancel on the same
		// reference.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	private SharedPreferences getSharedPreferences() {
		return getSharedPreferences("preference_file", Context.MODE_PRIVATE);
	}

	/**
	 * 设置显示本地图片
	 */
	private void setSplashImage() {
		// With local files enabled, a stored path is loaded with Glide. An empty path writes an
		// empty string for that key through HHConfigUtils and falls back to the resource from
		// getSplashImageID.
		if (isUseLocalFile()) {
			String path = UserInfoUtils.getUserInfo(getPageContext(), "preference_splash_drawable_local_path");
			Log.i("cyb","setSplashImage path=="+path);
			// 判断本地图片路径是否存在
			if (TextUtils.isEmpty(path)) {
				HHConfigUtils.setConfigInfo(this, "preference_file", "preference_splash_drawable_local_path", "");
				mSplashImageView.setImageResource(getSplashImageID());
			} else {
				Glide.with(this).load(path).into(mSplashImageView);
			}
		} else {
			mSplashImageView.setImageResource(getSplashImageID());
		}
	}

	protected final RelativeLayout getSplashLayout(){return mSplashLayout;}
}
