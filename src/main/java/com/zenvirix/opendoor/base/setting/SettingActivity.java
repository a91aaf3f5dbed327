/*
 * Shows the settings list: password and payment password setup, feedback, cache clearing with its
 * current size, the about page and logout. Both password entries first need a login and then a
 * non-empty login name. Without a login they open LoginActivity, and with an empty login name they
 * show a dialog that leads to phone binding. Logout cancels notifications, resets stored user data
 * and restarts MainActivity in a fresh task.
 */
package com.zenvirix.opendoor.base.setting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.utils.ClearUtils;
import com.zenvirix.opendoor.utils.DialogUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.glide.GlideCacheUtil;

/**
 * 设置页
 * 
 */
public class SettingActivity extends HHBaseActivity implements View.OnClickListener {

	/** 设置交易密码 **/
	private TextView setPayPwdTextView;
	/** 设置密码 **/
	private TextView setPwdTextView;
	/** 意见反馈 **/
	private TextView feedbackTextView;
	/** 清除缓存 **/
	private LinearLayout clearLinearLayout;
	/** 关于我们 **/
	private TextView aboutWeTextView;
	/** 退出登录 **/
	private TextView loginOffTextView;
	/** 清除缓存大小 **/
	private TextView clearTextView;



	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_setting, null);
		// 设置交易密码
		setPayPwdTextView = (TextView) getViewByID(view,
				R.id.tv_setting_pay_pwd);
		// 设置密码
		setPwdTextView = (TextView) getViewByID(view, R.id.tv_setting_pwd);
		// 意见反馈
		feedbackTextView = (TextView) getViewByID(view, R.id.tv_feedback);
		// 清除缓存
		clearLinearLayout = (LinearLayout) getViewByID(view,
				R.id.ll_user_setting_clear);
		// 关于我们
		aboutWeTextView = (TextView) getViewByID(view,
				R.id.tv_setting_about_we);
		// 退出登录
		loginOffTextView = (TextView) getViewByID(view,
				R.id.tv_login_off);
		// 清除缓存大小
		clearTextView = (TextView) getViewByID(view,
				R.id.tv_setting_clear);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
		// Measures the size of BASE_CACHR_DIR and writes it into clearTextView.
		ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR,
				clearTextView, getPageContext());
		// The logout entry is hidden when no user is logged in, so it cannot be tapped then.
		if (!UserInfoUtils.isLogin(getPageContext())) {
			loginOffTextView.setVisibility(View.GONE);
		}

	}

	@Override
	public void initListeners() {
		setPayPwdTextView.setOnClickListener(this);
		setPwdTextView.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		clearLinearLayout.setOnClickListener(this);
		aboutWeTextView.setOnClickListener(this);
		loginOffTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置密码
		case R.id.tv_setting_pwd:
			// With an empty login name the bind phone dialog is shown instead of the password
			// page; the payment password entry below uses the same checks.
			if (UserInfoUtils.isLogin(getPageContext())) {
				if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))){
					showDialog();
				}else {
					startActivity(new Intent(getPageContext(),
							UserEditPwdActivity.class));
				}
			} else {
				startActivity(new Intent(getPageContext(),
						LoginActivity.class));
			}
			break;
		// 关于我们
		case R.id.tv_setting_about_we:
			startActivity(new Intent(getPageContext(), AboutWeActivity.class));
			break;
		// 意见反馈
		case R.id.tv_feedback:
			startActivity(new Intent(getPageContext(),
					HelpAndFeedbackActivity.class));
			break;
		// 清除缓存
		case R.id.ll_user_setting_clear:
			// Clears the cache directory, with clearTextView passed for updating, and then also
			// clears Glide's image cache.
			ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR,
					clearTextView, getPageContext(), true);

			GlideCacheUtil.getInstance().clearImageAllCache(getPageContext());

			break;

		// 设置支付密码
		case R.id.tv_setting_pay_pwd:
			// Same login and login name checks as the password entry, leading to
			// UserSetPayPwdActivity.
			if (UserInfoUtils.isLogin(getPageContext())) {
				if (TextUtils.isEmpty(UserInfoUtils.getLoginName(getPageContext()))){
					showDialog();
				}else {
					startActivity(new Intent(getPageContext(),
							UserSetPayPwdActivity.class));
				}
			} else {
				 startActivity(new Intent(getPageContext(),
                            LoginActivity.class));
			}
			break;
		// 退出登录
		case R.id.tv_login_off:
			showLoginOutDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示退出弹框
	 */
	private void showLoginOutDialog() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_login_out), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						// On confirm, the app's notifications are cancelled and the user data is
						// reset before MainActivity starts.
						NotificationManager manager = (NotificationManager) getPageContext()
								.getSystemService(
										Context.NOTIFICATION_SERVICE);
						manager.cancelAll();
						UserInfoUtils.resetUserInfo(getPageContext());
						// 跳转到首页
						Intent intent = new Intent(getPageContext(),
								MainActivity.class);
						// NEW_TASK with CLEAR_TASK removes the existing activities of the task, so
						// going back cannot return to pages from the logged in session.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 设置手机号码的弹框
	 */
	private void showDialog() {
		// Confirming opens UserEditBundPhoneActivity; either button closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_set_phone), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {

						startActivity(new Intent(getPageContext(),
								UserEditBundPhoneActivity.class));
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * This page sends itself no handler messages, so the body is empty.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}


}
