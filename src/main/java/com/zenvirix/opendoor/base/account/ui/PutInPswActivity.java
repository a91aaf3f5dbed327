/*
 * Shows a six-digit PIN keypad in a full-screen popup and hands the finished code to a subclass.
 * Each digit tap appends to psw and fills the next dot image, and delete clears the newest dot.
 * When the sixth digit arrives, the string and the popup go to onPswInPutComplete. The forget link
 * calls forgetPSw. psw, length and the dot views are shared state that putInPsw resets and rebinds
 * on every call, so putInPsw must run before any key handling or setForgetPwdText.
 */
package com.zenvirix.opendoor.base.account.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.opendoor.R;

/**
 * Subclasses supply what happens on completion and on the forget link, while this activity is the
 * click listener for every key in the popup.
 */
public abstract class PutInPswActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Created on the first putInPsw and then reused; each call gives it a freshly inflated content
	 * view.
	 */
	private PopupWindow popupWindow;
	//已输入的密码
	private String psw = "";
	//忘记密码
	private TextView findTextView;


	/**
	 * Dot slots for digits one to six; slot n shows the round drawable while length is at least n.
	 */
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
	//记录输入的密码的位数
	private int length = 0;

	/**
	 * 弹出输入框
	 */
	protected void putInPsw(String isBind) {
		// A reopened popup starts empty, matching the new view whose dots carry no image yet.
		psw = "";
		length = 0;
		// 1.设置上弹出窗口的视图
		View view = View.inflate(getPageContext(), R.layout.pwd_window_putin, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view);
		}
		// 2.初始化控件
		TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_putin_cancel), textView1 = (TextView) getViewByID(view, R.id.tv_psw_1), textView2 = (TextView) getViewByID(view, R.id.tv_psw_2), textView3 = (TextView) getViewByID(view, R.id.tv_psw_3), textView4 = (TextView) getViewByID(view, R.id.tv_psw_4), textView5 = (TextView) getViewByID(view, R.id.tv_psw_5), textView6 = (TextView) getViewByID(view, R.id.tv_psw_6), textView7 = (TextView) getViewByID(view, R.id.tv_psw_7), textView8 = (TextView) getViewByID(view, R.id.tv_psw_8), textView9 = (TextView) getViewByID(view, R.id.tv_psw_9), textView0 = (TextView) getViewByID(view, R.id.tv_psw_0);
		findTextView = (TextView) getViewByID(view, R.id.tv_psw_find);
		imageView1 = (ImageView) getViewByID(view, R.id.img_psw1);
		imageView2 = (ImageView) getViewByID(view, R.id.img_psw2);
		imageView3 = (ImageView) getViewByID(view, R.id.img_psw3);
		imageView4 = (ImageView) getViewByID(view, R.id.img_psw4);
		imageView5 = (ImageView) getViewByID(view, R.id.img_psw5);
		imageView6 = (ImageView) getViewByID(view, R.id.img_psw6);

		//根据屏幕宽度计算密码点的长宽
		int psw_width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 87.0F)) / 6;
		// Side of each square dot, with integer division. For example, a 1080 px screen at density
		// 3 gives 87 dp = 261 px, so (1080 - 261) / 6 = 136 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(psw_width, psw_width);
		imageView1.setLayoutParams(layoutParams);
		imageView2.setLayoutParams(layoutParams);
		imageView3.setLayoutParams(layoutParams);
		imageView4.setLayoutParams(layoutParams);
		imageView5.setLayoutParams(layoutParams);
		imageView6.setLayoutParams(layoutParams);
		ImageView delImageView = (ImageView) getViewByID(view, R.id.img_psw_del);

		// Every key routes to onClick below, which tells them apart by view id.
		cancelTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		textView5.setOnClickListener(this);
		textView6.setOnClickListener(this);
		textView7.setOnClickListener(this);
		textView8.setOnClickListener(this);
		textView9.setOnClickListener(this);
		textView0.setOnClickListener(this);
		delImageView.setOnClickListener(this);
		findTextView.setOnClickListener(this);

		imageView1 = (ImageView) getViewByID(view, R.id.img_psw1);


		// 3.窗口设置
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);// popupWindow获得焦点
		popupWindow.setOutsideTouchable(false);
		// MATCH_PARENT in both directions makes the popup cover the screen below the anchor.
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 4.显示PopupWindow
		popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		// 4.1.添加动画
		popupWindow.setAnimationStyle(R.style.hh_window_share_anim);

		//如果isBind==0,说明没有绑定支付密码，那么需要显示“设置支付密码”
		if ("0".equals(isBind)) {
			// Only the string "0" changes the link text; any other value, null included, keeps the
			// text from the layout, because each call inflates a new view.
			setForgetPwdText(getString(R.string.set_pay_pwd));
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {

			case R.id.img_psw_del: delPsw(); break;
			case R.id.tv_psw_0: addPsw("0"); break;
			case R.id.tv_psw_1: addPsw("1"); break;
			case R.id.tv_psw_2: addPsw("2"); break;
			case R.id.tv_psw_3: addPsw("3"); break;
			case R.id.tv_psw_4: addPsw("4"); break;
			case R.id.tv_psw_5: addPsw("5"); break;
			case R.id.tv_psw_6: addPsw("6"); break;
			case R.id.tv_psw_7: addPsw("7"); break;
			case R.id.tv_psw_8: addPsw("8"); break;
			case R.id.tv_psw_9: addPsw("9"); break;
			case R.id.tv_psw_find: forgetPSw(); break;
			case R.id.tv_putin_cancel:
				// Dismissing does not notify the subclass; the typed digits stay in psw until the
				// next putInPsw clears them.
				popupWindow.dismiss();
				break;


		}
	}

	/**
	 * 删除密码
	 */
	private void delPsw() {
		// length is the count of typed digits, so the dot at that index is the newest one. With
		// three digits, imageView3 is cleared and "123" becomes "12". With length 0, nothing is
		// cleared.
		switch (length) {
			case 1:
				imageView1.setImageResource(0);
				break;
			case 2:
				imageView2.setImageResource(0);
				break;
			case 3:
				imageView3.setImageResource(0);
				break;
			case 4:
				imageView4.setImageResource(0);
				break;
			case 5:
				imageView5.setImageResource(0);
				break;
			case 6:
				imageView6.setImageResource(0);
				break;
		}
		// The guard keeps substring from running on an empty psw.
		if (length > 0) {
			psw = psw.substring(0, psw.length() - 1);
			length--;
		}
	}

	/**
	 * 添加密码
	 *
	 * @param num 点击的数字
	 */
	private void addPsw(String num) {
		// Input is capped at six digits; taps beyond that are ignored, so the password is handed
		// on once.
		if (length < 6) {
			psw = psw + num;
			length++;
		} else {
			return;
		}
		// length is at least 1 after the increment, so the case that matches is the dot just
		// filled.
		switch (length) {
			case 0:break;
			case 1:
				imageView1.setImageResource(R.drawable.account_pwd_round);
				break;
			case 2:
				imageView2.setImageResource(R.drawable.account_pwd_round);
				break;
			case 3:
				imageView3.setImageResource(R.drawable.account_pwd_round);
				break;
			case 4:
				imageView4.setImageResource(R.drawable.account_pwd_round);
				break;
			case 5:
				imageView5.setImageResource(R.drawable.account_pwd_round);
				break;
			case 6:
				imageView6.setImageResource(R.drawable.account_pwd_round);
				//长度为6的时候
				onPswInPutComplete(psw, popupWindow);
				// psw is not cleared here, so further digit taps are ignored until the subclass or
				// a delete shortens it; the popup is passed so the subclass can dismiss it.
				break;
		}
	}

	/**
	 * 设置忘记密码处显示的文字
	 */
	public void setForgetPwdText(String hint) {
		// findTextView is bound in putInPsw, so this only works after the popup has been built at
		// least once.
		findTextView.setText(hint.toString().trim());
	}

	/**
	 * 点击忘记密码是需要执行的方法
	 */
	protected abstract void forgetPSw();
	/**
	 * 密码输入完成时调用
	 */
	protected abstract void onPswInPutComplete(String code, final PopupWindow popupWindow);
}
