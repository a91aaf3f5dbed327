/*
 * Drives the account screens the way a user would: typing into fields, clicking, and waiting for a
 * toast or the next started activity. Each check then covers both the app's stored login state,
 * read through UserInfoUtils, and the user records the server keeps. Tests that need an existing
 * account first create one with the app's own LoginDataManager calls. Third-party sign-in is
 * exercised through the buttons, OtherLoginUtils and the WechatLogin local broadcast. Being logged
 * in elsewhere is exercised through a second login call for the same phone with another device
 * name.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.opendoor.base.setting.SettingActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.model.LoginType;
import com.zenvirix.opendoor.model.ParmInfo;
import com.zenvirix.opendoor.ui.ForgetPwdActivity;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.RegisterActivity;
import com.zenvirix.opendoor.utils.OtherLoginUtils;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.getui.DiaLogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Register, log in, forgotten password, third-party login, log out and the logged-in-elsewhere notice. */
public class AccountJobsTest extends AppTest {
	private static final String PHONE = "13800000007";

	/**
	 * Returns the first user record whose field equals value, or null; a record without that field
	 * never matches.
	 */
	private static Map<String, String> user(String key, String value) {
		return server.records("user").stream().filter(u -> value.equals(u.get(key))).findFirst().orElse(null);
	}

	/** A user made on the stand-in through the app's calls, not logged in on the device. */
	private static void registered(String pwd) {
		// Asks for a code with the app's own call, then registers with the code the server
		// recorded for this phone.
		LoginDataManager.getPhoneCode(PHONE, "1");
		LoginDataManager.userRegist(PHONE, server.verifyCode(PHONE), pwd, "device0");
	}

	/** Types a phone and password into the login screen and presses "log in". */
	private static void logIn(LoginActivity login, String pwd) {
		type(login, R.id.et_phone_login_phone, PHONE);
		type(login, R.id.et_login_pwd, pwd);
		// Remembering the earlier toast lets the wait end on a new toast text or on the screen
		// finishing. A repeat of the same text does not satisfy it.
		String before = toast();
		login.findViewById(R.id.tv_login_sure).performClick();
		waitFor(() -> login.isFinishing() || toast() != null && !toast().equals(before));
	}

	@Test
	public void registerFromLoginScreenThenLogIn() {
		LoginActivity login = open(LoginActivity.class);
		// The register screen is opened from the tap on the no-account link.
		RegisterActivity reg = open(RegisterActivity.class, click(login, R.id.tv_login_no_account));
		type(reg, R.id.et_register_phone, PHONE);
		reg.findViewById(R.id.tv_register_get_code).performClick();
		// The code is read back from the server, so the typed code is the one the server expects.
		waitFor(() -> server.verifyCode(PHONE) != null && "验证码已发送".equals(toast()));
		type(reg, R.id.et_register_code, server.verifyCode(PHONE));
		type(reg, R.id.et_register_pwd, "secret7");
		type(reg, R.id.et_register_pwd_again, "secret7");
		((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
		reg.findViewById(R.id.tv_register_sure).performClick();
		Intent[] next = new Intent[1];
		// A one-slot array lets the lambda keep the intent the register screen started.
		waitFor(() -> (next[0] = started()) != null);
		assertEquals("注册成功", toast());
		assertTrue(reg.isFinishing());
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		Map<String, String> u = user("login_name", PHONE);
		// The expected nickname ends with the last four digits of PHONE, 0007.
		assertEquals("用户0007", u.get("nick_name"));

		// Opening login with that intent carries over the register screen's request, which is
		// checked at the end.
		LoginActivity again = open(LoginActivity.class, next[0]);
		logIn(again, "secret7");
		assertTrue(again.isFinishing());
		// The stored user id must be the server's id for the new account.
		assertEquals(u.get("user_id"), UserInfoUtils.getUserID(app()));
		// the register screen asked for the main screen to follow the login
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void registerRefusesAKnownPhoneAndAnUntickedAgreement() {
		registered("secret7");
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.et_register_phone, PHONE);
		reg.findViewById(R.id.tv_register_get_code).performClick();
		// Asking for a code for a phone that is already registered is refused with the
		// already-registered toast.
		waitFor(() -> "该手机号已注册".equals(toast()));

		type(reg, R.id.et_register_code, "123456");
		type(reg, R.id.et_register_pwd, "secret7");
		type(reg, R.id.et_register_pwd_again, "secret8");
		reg.findViewById(R.id.tv_register_sure).performClick();
		// Read straight after the click with no wait. Mismatched passwords are reported before the
		// unticked agreement.
		assertEquals(reg.getString(R.string.no_same), toast());
		type(reg, R.id.et_register_pwd_again, "secret7");
		reg.findViewById(R.id.tv_register_sure).performClick();
		assertEquals(reg.getString(R.string.input_agree), toast());
		((CheckBox) reg.findViewById(R.id.cb_register_agree)).setChecked(true);
		reg.findViewById(R.id.tv_register_sure).performClick();
		// With every field valid, the server still refuses and the screen stays open.
		waitFor(() -> "该手机号已注册".equals(toast()) && !reg.isFinishing());
		// No second record was created for the phone.
		assertEquals(1, server.records("user").stream().filter(u -> PHONE.equals(u.get("login_name"))).count());
	}

	@Test
	public void logInFromTheMeTabRemembersThePasswordAndShowsTheUser() {
		registered("secret7");
		// The controller is kept so the main screen can be paused and resumed below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		settle();
		tab(main, 4);
		// Before login, the user-name field shows the click-to-login text.
		assertEquals(main.getString(R.string.click_login), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		LoginActivity login = open(LoginActivity.class, click(main, R.id.tv_user_name));
		((CheckBox) login.findViewById(R.id.cb_login_remeber_pwd)).setChecked(true);
		logIn(login, "secret7");
		assertTrue(login.isFinishing());
		assertEquals("登录成功", toast());
		assertEquals(user("login_name", PHONE).get("user_id"), UserInfoUtils.getUserID(app()));

		// Pausing and resuming makes the tab show the logged-in user's nickname.
		controller.pause().resume();
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString().equals("用户0007"));
		// the login screen now offers the remembered phone and password
		LoginActivity next = open(LoginActivity.class);
		assertEquals(PHONE, ((EditText) next.findViewById(R.id.et_phone_login_phone)).getText().toString());
		assertEquals("secret7", ((EditText) next.findViewById(R.id.et_login_pwd)).getText().toString());
	}

	@Test
	public void logInRefusesAWrongEmptyOrShortPassword() {
		registered("secret7");
		LoginActivity login = open(LoginActivity.class);
		// Three failures, each with a different toast so that logIn's wait ends each time: a wrong
		// password, an empty one and a five-character one.
		logIn(login, "wrong77");
		assertEquals("手机号或密码错误", toast());
		logIn(login, "");
		assertEquals(login.getString(R.string.input_pwd), toast());
		logIn(login, "12345");
		assertEquals(login.getString(R.string.pwd_fail), toast());
		// None of them closes the screen or stores a login.
		assertFalse(login.isFinishing());
		assertFalse(UserInfoUtils.isLogin(app()));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		registered("secret7");
		LoginActivity login = open(LoginActivity.class);
		ForgetPwdActivity forget = open(ForgetPwdActivity.class, click(login, R.id.tv_login_forget_pwd));
		type(forget, R.id.et_forget_pwd_phone, PHONE);
		forget.findViewById(R.id.tv_forget_pwd_get_code).performClick();
		waitFor(() -> server.verifyCode(PHONE) != null && "验证码已发送".equals(toast()));
		type(forget, R.id.et_forget_pwd_code, server.verifyCode(PHONE));
		type(forget, R.id.et_forget_pwd_pwd, "newpass7");
		type(forget, R.id.et_forget_pwd_pwd_again, "newpass7");
		forget.findViewById(R.id.tv_forget_pwd_sure).performClick();
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", toast());

		// The login screen left under the reset screen is reused: the old password now fails and
		// the new one logs in.
		logIn(login, "secret7");
		assertEquals("手机号或密码错误", toast());
		logIn(login, "newpass7");
		assertTrue(login.isFinishing());
		assertTrue(UserInfoUtils.isLogin(app()));
	}

	@Test
	public void signInButtonsSayTheUserDidNotSignIn() {
		LoginActivity login = open(LoginActivity.class);
		// QQ answers as cancelled, and WeChat asks for its app to be installed.
		click(login, R.id.tv_qq_login);
		assertEquals(login.getString(R.string.cancel), toast());
		click(login, R.id.tv_wx_login);
		assertEquals(login.getString(R.string.please_install_the_wechat_application_first), toast());
		// Sina is started through OtherLoginUtils directly; settle() lets its result arrive before
		// the toast is read.
		OtherLoginUtils.getInstence().thirdLogin(LoginType.Sina);
		settle();
		assertEquals(login.getString(R.string.cancel), toast());
		assertFalse(login.isFinishing());
		// The progress dialog must be closed after the failed sign-ins.
		assertFalse("progress left up", ShadowDialog.getLatestDialog().isShowing());
		assertFalse(UserInfoUtils.isLogin(app()));
	}

	@Test
	public void weChatSignInLogsInOnTheServer() {
		// Counts login_success broadcasts; only the accepted WeChat answer may send one.
		int[] heard = new int[1];
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard[0]++;
			}
		}, new IntentFilter("login_success"));
		// OtherLoginUtils lives as long as the process; a login screen closed before lets go of the last test's app
		Robolectric.buildActivity(LoginActivity.class).setup().destroy();
		registered("secret7");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_wx_login);
		// an answer without the user's details is refused, not read as someone's account
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("WechatLogin"));
		waitFor(() -> "第三方授权失败".equals(toast()));
		assertFalse(UserInfoUtils.isLogin(app()));
		// what WXEntryActivity hands on after a WeChat sign-in
		ParmInfo info = new ParmInfo();
		info.setOpenId("wx-open-7");
		info.setNickName("微信用户");
		info.setAvatar("http://img/7.png");
		info.setType(LoginType.Wechat);
		// The ParmInfo goes under the para extra. The server then holds a user whose wei_xin_code
		// is the open id.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("WechatLogin").putExtra("para", info));
		waitFor(login::isFinishing);
		Map<String, String> u = user("wei_xin_code", "wx-open-7");
		assertEquals("微信用户", u.get("nick_name"));
		assertEquals(u.get("user_id"), UserInfoUtils.getUserID(app()));
		// Exactly one broadcast was heard, because the refused answer sent none.
		assertEquals(1, heard[0]);
	}

	@Test
	public void logOutFromSettings() {
		login(PHONE, "secret7");
		String token = UserInfoUtils.getToken(app());
		// The token stored on the device is the one the server holds for the user.
		assertEquals(token, user("login_name", PHONE).get("device_token"));
		SettingActivity setting = open(SettingActivity.class);
		setting.findViewById(R.id.tv_login_off).performClick();
		settle();
		// Logout asks for confirmation in a dialog, and its sure button goes ahead.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.hh_tv_dialog_sure).performClick();
		settle();
		Intent next = started();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertFalse(UserInfoUtils.isLogin(app()));
		// The server's device token is cleared after logout, possibly later, hence the wait.
		waitFor(() -> user("login_name", PHONE).get("device_token").isEmpty());
	}

	@Test
	public void aDeviceThatRefusesItsIdLogsInAndOutByItsAndroidId() {
		// no push client id yet, and the device id refused to the app, as from Android 10 on
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// With the phone-state permission off, this ANDROID_ID is what the device token checked
		// below is built from.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		registered("secret7");
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "secret7");
		assertTrue(login.isFinishing());
		// The device token is the 16-character MD5 of the ANDROID_ID with _user appended.
		assertEquals(HHEncryptUtils.encodeMD5_16("a1b2c3d4e5f60718") + "_user", user("login_name", PHONE).get("device_token"));
		SettingActivity setting = open(SettingActivity.class);
		setting.findViewById(R.id.tv_login_off).performClick();
		sure();
		assertFalse(UserInfoUtils.isLogin(app()));
		// Logout clears the server's token in this case too.
		waitFor(() -> user("login_name", PHONE).get("device_token").isEmpty());
	}

	@Test
	public void loggedInElsewhereShowsTheNotice() {
		login(PHONE, "secret7");
		// the same account logs in on another device
		assertEquals(100, JsonParse.getResponceCode(LoginDataManager.userLogin("1", PHONE, "secret7", "", "other-device")));
		open(MainActivity.class);
		Intent[] next = new Intent[1];
		// The wait goes on until the started activity is DiaLogActivity.
		waitFor(() -> (next[0] = started()) != null && next[0].getComponent().getClassName().equals(DiaLogActivity.class.getName()));
		DiaLogActivity notice = open(DiaLogActivity.class, next[0]);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = texts(dialog.getWindow().getDecorView());
		// The dialog text must contain both the logged-off and the other-login strings; shown is
		// printed on failure.
		assertTrue(shown, shown.contains(notice.getString(R.string.login_off)) && shown.contains(notice.getString(R.string.other_login)));
		// Confirming the notice logs out, opens the login screen and closes the notice.
		dialog.findViewById(R.id.hh_tv_dialog_sure).performClick();
		settle();
		assertFalse(UserInfoUtils.isLogin(app()));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}
}
