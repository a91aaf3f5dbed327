/*
 * Shows the about page with the version name, entries that open the help and about web pages, a
 * version update action and a share action. On page load a worker thread fetches share data. When
 * the server answers with code 100, the parsed ShareModel is stored in shareModel and a handler
 * message hands control back to processHandlerMsg. Tapping share builds an HHShareModel from
 * shareModel and opens the share window. If shareModel is still null, it first fetches share info
 * and opens the window from processHandlerMsg. After a share ends with request code 0, a
 * background reward request runs and its point value is shown in a dialog.
 */
package com.zenvirix.opendoor.base.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.base.setting.data.SettingDataManager;
import com.zenvirix.opendoor.base.setting.model.ShareModel;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.HandlerUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.version.VersionUtils;

import java.util.ArrayList;

/**
 * 关于我们页面
 * 
 */
public class AboutWeActivity extends HHShareActivity implements
		View.OnClickListener {

	/** 查询分享地址 **/
	private static final int GET_SHARE_ADDRESS = 0;
	/** 查询推荐信息 **/
	private static final int GET_SHARE_INFO = 1;
	/** 获取分享奖励 **/
	private static final int GET_SHARE_REWARD = 2;

	/** 更新版本按钮 **/
	private TextView versionUpdateTextView;
	/** 版本信息按钮 **/
	private TextView versionInfoTextView;
	/** app名称 **/
	private TextView appNameTextView;
	/** 使用帮助按钮 **/
	private TextView useHelpTextView;
	/** 关于我们按钮 **/
	private TextView aboutUsTextView;
	/** 评分 **/
	private TextView pingTextView;

	/**
	 * 分享软件
	 */
	private TextView shareSoftwareTextView;


	/**
	 * Set by the worker threads in getShareAddress and getShareInfo only on a code 100 reply; it
	 * stays null until one of them succeeds, and addShareInfo checks that null to decide whether
	 * to fetch first.
	 */
	private ShareModel shareModel;
	/**
	 * Sets the page title before the view is built and returns false to the base class lifecycle.
	 */
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.about_we);
		return false;
	}

	/**
	 * Marks the page as loaded at once so the layout shows without waiting for the network, then
	 * starts the share address request; a later successful reply sets the same SUCCESS state
	 * again.
	 */
	@Override
	public void onPageLoad() {
		changeLoadState(HHLoadState.SUCCESS);

		getShareAddress();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_setting_about_we, null);
		// 更新版本按钮
		versionUpdateTextView = (TextView) getViewByID(view,
				R.id.tv_version_update);
		// 版本信息按钮
		versionInfoTextView = (TextView) getViewByID(view,
				R.id.tv_version_info);
		// app名称
		appNameTextView = (TextView) getViewByID(view, R.id.tv_version_num);
		// 使用帮助按钮
		useHelpTextView = (TextView) getViewByID(view, R.id.tv_use_help);
		// 关于我们按钮
		aboutUsTextView = (TextView) getViewByID(view, R.id.tv_about_us);
		// 分享
		shareSoftwareTextView = (TextView) getViewByID(view,
				R.id.tv_share_software);
		return view;
	}

	@Override
	public void initValues() {
		// Registers this activity with the shared HHActivityUtils instance, then writes the
		// version name from VersionUtils into the view bound as appNameTextView.
		HHActivityUtils.getInstance().addActivity(this);
		appNameTextView.setText(VersionUtils.getInstence().getVersionName(
				getPageContext()));
	}

	@Override
	public void initListeners() {
		// Only the four views bound in initView get click listeners, and all of them route to
		// onClick below.
		versionUpdateTextView.setOnClickListener(this);
		useHelpTextView.setOnClickListener(this);
		aboutUsTextView.setOnClickListener(this);
		shareSoftwareTextView.setOnClickListener(this);
	}

	/**
	 * 获取分享地址
	 */
	private void getShareAddress() {
		UserInfoUtils.getUserID(getPageContext());
		// The request runs off the main thread; only a reply with code 100 is parsed and posted,
		// so on any other code nothing is posted and shareModel keeps its earlier value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = SettingDataManager.getShareAddress();
				int code = JsonParse.getResponceCode(json);
				if (code == 100) {
					// Builds a ShareModel from the reply through HHModelUtils using the "code" and
					// "result" keys; addShareInfo and processHandlerMsg read the field afterwards.
					shareModel = HHModelUtils.getModel("code", "result",
							ShareModel.class, json,true);
					Message msg = getNewHandlerMessage();
					msg.what = GET_SHARE_ADDRESS;
					sendHandlerMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Runs when a share ends: it always closes the progress dialog, and only for request code 0
	 * asks the server for a share reward for the current user id.
	 */
	@Override
	protected void onShareFinishListener(int shareType, int requestCode) {
		HHTipUtils.getInstance().dismissProgressDialog();
		if (requestCode == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json = MainDataManager
							.getShareReward(UserInfoUtils
									.getUserID(getPageContext()));
					// The error text is read before the code check so the else branch can send it
					// on; on code 100 the "point" value under "result" is sent as GET_SHARE_REWARD
					// and arrives as msg.obj.
					String handlerMsg = HandlerUtils.getHandlerMsg(json);
					int code = JsonParse.getResponceCode(json);
					if (code == 100) {
						String point = JsonParse.getResult(json, "result",
								"point");
						HandlerUtils.sendHandlerMessage(getHandler(),GET_SHARE_REWARD,code,point);
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code,handlerMsg);
					}
				}
			}).start();
		}
	}

	/**
	 * Image selection belongs to the base class contract; this page picks no images, so the body
	 * is empty.
	 */
	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {

	}

	/**
	 * Both web entries open WebViewHelperActivity and differ only in the title and the helper_id
	 * extra, "1" for help and "4" for about.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 使用帮助按钮
		case R.id.tv_use_help:
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.help_user));
			intent.putExtra("helper_id", "1");
			startActivity(intent);
			break;
		// 更新版本
		case R.id.tv_version_update:
			VersionUtils.getInstence().updateNewVersion(getPageContext(), true);
			break;
		// 关于我们按钮
		case R.id.tv_about_us:
			intent = new Intent(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("title", getString(R.string.about_we));
			intent.putExtra("helper_id", "4");
			startActivity(intent);
			break;
		//分享软件
		case R.id.tv_share_software:
			addShareInfo();

			break;
		}
	}

	/**
	 * 添加分享的内容
	 */
	private void addShareInfo() {
		// With share data already loaded the window opens at once; otherwise getShareInfo fetches
		// it and processHandlerMsg opens the window when GET_SHARE_INFO arrives.
		if (shareModel != null){
			// 添加基础分享信息
			HHShareModel model = new HHShareModel();
			model.setTitle(shareModel.getShare_title());
			model.setDescription(shareModel.getShare_content());
			// The logo thumbnail is set only when decoding the mipmap yields a bitmap; the image
			// URL is an empty string and the link comes from the server data.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.share_logo);
			if (bitmap != null) {
				model.setThumpBitmap(bitmap);
			}
			model.setImageUrl("");
			model.setLinkUrl(shareModel.getShare_url());
			showShareWindow(model);
		}else{
			getShareInfo();
		}

	}

	/**
	 * 获取分享信息
	 */
	private void getShareInfo() {
		// Uses a different request from getShareAddress but fills the same shareModel field; a
		// reply with any code other than 100 posts nothing, so the share window does not open.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = SettingDataManager.getShareModel();
				int code = JsonParse.getResponceCode(json);
				if (code == 100) {
					shareModel = HHModelUtils.getModel("code", "result",
							ShareModel.class, json,true);
					sendHandlerMessage(GET_SHARE_INFO);
				}
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base handling runs first, then any progress dialog is closed for every message type.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SHARE_ADDRESS:
			changeLoadState(HHLoadState.SUCCESS);
			break;
			// Builds the same HHShareModel as addShareInfo, relying on shareModel having been set
			// by getShareInfo just before this message was sent.
			case GET_SHARE_INFO:
				// 添加基础分享信息
				HHShareModel model = new HHShareModel();
				model.setTitle(shareModel.getShare_title());
				model.setDescription(shareModel.getShare_content());
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.share_logo);
				if (bitmap != null) {
					model.setThumpBitmap(bitmap);
				}
				model.setImageUrl("");
				model.setLinkUrl(shareModel.getShare_url());
				showShareWindow(model);
				break;
			case GET_SHARE_REWARD:
				// The point string from msg.obj fills the format placeholder of the share_reward
				// text.
				String hint = String.format(getString(R.string.share_reward), msg.obj);
				HHLog.i("zxk","hint=="+hint);

				// Both dialog buttons only dismiss the dialog; the last argument, false, is handed
				// to DialogUtils.showOptionDialog unchanged.
				DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, false);
				break;
		}
	}
}
