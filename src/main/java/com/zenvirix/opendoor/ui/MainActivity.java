/*
 * Builds the app's main screen on the HHBaseMainActivity base as a five-tab bottom bar. It
 * supplies each tab's icon, label, button style and fragment. On start it checks for a new version
 * and clears the top bar. If a user is logged in, a background thread asks the server whether the
 * account is signed in elsewhere, and a 101 reply reaches processHandlerMsg, which opens
 * DiaLogActivity with a logged-off notice. It also lays an image over the bottom centre and only
 * finishes on a second back press within three seconds.
 */
package com.zenvirix.opendoor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseMainActivity;
import com.zenvirix.opendoor.R;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.fragment.MainFragment;
import com.zenvirix.opendoor.fragment.property.MainPropertyFragment;
import com.zenvirix.opendoor.fragment.red.RedIndexFragment;
import com.zenvirix.opendoor.fragment.topic.TopicIndexFragment;
import com.zenvirix.opendoor.fragment.user.UserCenterFragment;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.getui.DiaLogActivity;
import com.zenvirix.opendoor.utils.getui.PushModel;
import com.zenvirix.opendoor.utils.version.VersionUtils;

public class MainActivity extends HHBaseMainActivity {

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;
	/**
	 * Message code sent by the login-check thread and matched in processHandlerMsg.
	 */
	private static final int GET_LOGIN_STATE = 0;

	@Override
	protected int[] getDrawableIDs() {
		// One selector per tab, in the same order as the positions handled by getFragment.
		return new int[] { R.drawable.selector_rb_main1,
				R.drawable.selector_rb_main2, R.drawable.selector_rb_main3,
				R.drawable.selector_rb_main4, R.drawable.selector_rb_main5 };
	}

	@Override
	public void initValues() {
		super.initValues();
		VersionUtils.getInstence().updateNewVersion(getPageContext(), false);
		// Emptying the top layout leaves the main screen without a title bar.
		getBaseTopLayout().removeAllViews();
		getBaseBottomLayout().setBackgroundColor(Color.WHITE);
		// The check needs the stored user id and token, so it is skipped for guests.
		if (UserInfoUtils.isLogin(getPageContext())) {
			getLoginState();
		}
		// Added after the base setup so the overlay image is placed in the parent layout the base
		// has already built.
		addView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 判断别处是否登录
	 */
	private void getLoginState() {
		// The token is read here and captured as final for the thread, while the user id is read
		// inside the thread.
		final String device_token = UserInfoUtils.getToken(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = MainDataManager.isLogin(
						UserInfoUtils.getUserID(getPageContext()),
						device_token);
				// Only response code 101 triggers the notice; any other code or a failed request
				// is silently ignored.
				if (JsonParse.getResponceCode(result) == 101) {
					// The worker thread does not start the dialog itself; the handler passes the
					// message to processHandlerMsg.
					getHandler().sendEmptyMessage(GET_LOGIN_STATE);
				}
			}
		}).start();
	}

	@Override
	protected String[] getItemNames() {
		// Tab labels come from the main_table string array, in tab order.
		return getResources().getStringArray(R.array.main_table);
	}

	private void addView() {
		ImageView imageView = new ImageView(this.getPageContext());
		imageView.setImageResource(R.drawable.main_rb3);

		// The image is 60 by 45 dp, converted to pixels for the current screen density.
		int wight = HHDensityUtils.dip2px(getPageContext(), 60);
		int height = HHDensityUtils.dip2px(getPageContext(), 45);
		android.widget.FrameLayout.LayoutParams fl = new android.widget.FrameLayout.LayoutParams(
				wight, height);
		// Bottom-centred, then raised 25 dp by the bottom margin so it sits above the bar's lower
		// edge.
		fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		int mag = HHDensityUtils.dip2px(getPageContext(), 25);
		fl.setMargins(0, 0, 0, mag);
		getBaseFParentLayout().addView(imageView, fl);
		
	}

	@Override
	protected RadioButton getItemStyle() {
		// A new button is built on each call, so every tab gets its own instance.
		RadioButton radioButton = new RadioButton(this);
		int padding = HHDensityUtils.dip2px(this, 5);
		radioButton.setPadding(0, padding, 0, padding);

		radioButton.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.selector_main_text));
		radioButton.setTextSize(12);
		// With a null button drawable the radio circle is hidden, leaving only the tab icon and
		// text.
		radioButton.setButtonDrawable(null);
		radioButton.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		return radioButton;
	}

	@Override
	protected Fragment getFragment(int position) {
		Fragment fragment = null;
		// Positions 0 to 4 map to the five tabs; any other position falls back to a new home
		// fragment.
		switch (position) {
		case 0:
			fragment = new MainFragment();
			break;
		case 1:
			fragment = new MainPropertyFragment();
			break;
		case 2:
			fragment = new RedIndexFragment();
			break;
		case 3:
			fragment = new TopicIndexFragment();
			break;
		case 4:
			fragment = new UserCenterFragment();
			break;

		default:
			fragment = new MainFragment();
			break;
		}
		return fragment;
	}


	@Override
	protected Drawable getMainBottomBackgroundDrawable() {
		return getResources().getDrawable(R.drawable.main_bottom_bg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press counts; holding the key repeats are ignored,
		// and returning true stops the base class from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Description:再按一次返回键退出程序 <br>
	 *  
	 */
	private void dialog() {
		long nowTime = System.currentTimeMillis();
		// For example, a press at 10000 ms shows the toast, and a second at 12000 ms gives 2000,
		// not over 3000, so the screen finishes; a second at 13500 ms instead shows the toast
		// again and restarts the window.
		if ((nowTime - exitTime) > 3000) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.exit_soft);
			exitTime = nowTime;
		} else {
			finish();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_LOGIN_STATE:
			PushModel model = new PushModel();
			// The model is sent to DiaLogActivity under the "model" extra with type "-1" and the
			// logged-off title and message. NEW_TASK lets it start from this context.
			model.setType("-1");
			model.setTitle(getString(R.string.login_off));
			model.setContent(getString(R.string.other_login));
			Intent intent = new Intent(getPageContext(), DiaLogActivity.class);
			intent.putExtra("model", model);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
