/*
 * Robolectric tests drive the settings screen and the screens it opens against the in-process
 * server that AppTest provides, whose tables are read through server.records. Most tests log in
 * first, open SettingActivity, and reach a page through next or starts, which click an entry and
 * check which activity it starts. Each step types into fields, clicks, and waits for an exact
 * toast through click, then checks the server records. me() finds the record of the test user, and
 * md5 builds the password hash the server stores. The cache and version tests instead write files
 * or edit server records before opening the screen.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.base.setting.AboutWeActivity;
import com.zenvirix.opendoor.base.setting.HelpAndFeedbackActivity;
import com.zenvirix.opendoor.base.setting.SettingActivity;
import com.zenvirix.opendoor.base.setting.UserEditPwdActivity;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.version.NewVersionUtils;
import com.zenvirix.opendoor.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

/** The settings screen and what it opens: passwords, feedback, about and share, cache, version check, log out. */
public class SettingJobsTest extends AppTest {
	/**
	 * Login name of the test user, used both to log in and to find that user's record in me().
	 */
	private static final String PHONE = "13800000014";

	/**
	 * Applies the 32-character MD5 twice, so md5("123456") is the double hash that the server is
	 * expected to keep in login_pwd and pay_pwd.
	 */
	private static String md5(String s) {
		return HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(s));
	}

	/**
	 * Picks the first user record whose login_name equals PHONE; get() throws if no record
	 * matches.
	 */
	private static Map<String, String> me() {
		return server.records("user").stream().filter(u -> PHONE.equals(u.get("login_name"))).findFirst().get();
	}

	/** Clicks an entry of the settings screen and opens the screen that it starts. */
	private static <T extends Activity> T next(Activity from, int id, Class<T> cls) {
		// Chains starts and open: the click must start exactly cls, and that same intent is then
		// used to build the page.
		return open(cls, starts(from, id, cls));
	}

	/**
	 * Settles after the click so the start is recorded, then takes the next started intent; a null
	 * intent fails here with a NullPointerException at getComponent.
	 */
	private static Intent starts(Activity from, int id, Class<?> cls) {
		from.findViewById(id).performClick();
		settle();
		Intent intent = started();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Calls equals on the expected text so that a null from toast(), before any toast is shown,
	 * just keeps the wait going.
	 */
	private static void click(Activity a, int id, String expectedToast) {
		a.findViewById(id).performClick();
		waitFor(() -> expectedToast.equals(toast()));
	}

	/** Picks an item of the latest option list dialog (share targets, camera or album). */
	private static void pick(int position) {
		// getChildAt only returns rows that the list has already laid out, and position is passed
		// as both the position and the row id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getChildAt(position), position, position);
		settle();
	}

	@Test
	public void changeLoginPasswordWrongOldRefusedThenSignedOut() {
		// Three submits on one page: a five-character old password is refused with old_pwd_fail, a
		// wrong old password is refused by the server, and the right one changes the password.
		login(PHONE, "123456");
		UserEditPwdActivity page = next(open(SettingActivity.class), R.id.tv_setting_pwd, UserEditPwdActivity.class);
		type(page, R.id.et_set_login_pwd_old, "12345");
		click(page, R.id.tv_set_login_pwd_submit, page.getString(R.string.old_pwd_fail));

		type(page, R.id.et_set_login_pwd_old, "654321");
		type(page, R.id.et_set_login_pwd_new, "abcdef");
		type(page, R.id.et_set_login_pwd_new_again, "abcdef");
		click(page, R.id.tv_set_login_pwd_submit, "原密码错误");
		// The stored hash is still that of the old password, so the refused request changed
		// nothing.
		assertEquals(md5("123456"), me().get("login_pwd"));

		// Only the old-password field is retyped; both new-password fields still hold "abcdef".
		type(page, R.id.et_set_login_pwd_old, "123456");
		click(page, R.id.tv_set_login_pwd_submit, "修改成功");
		assertEquals(md5("abcdef"), me().get("login_pwd"));
		// A successful change signs the user out and sends them to the login screen while this
		// page finishes.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertFalse(UserInfoUtils.isLogin(app()));
		assertTrue(page.isFinishing());
	}

	@Test
	public void setPayPasswordWithCodeAndLoginPassword() {
		login(PHONE, "123456");
		UserSetPayPwdActivity page = next(open(SettingActivity.class), R.id.tv_setting_pay_pwd, UserSetPayPwdActivity.class);
		// The code has to be requested first; server.verifyCode then returns the code that the
		// server holds for PHONE, and null would mean none was sent.
		click(page, R.id.tv_set_pay_pwd_get_code, "验证码已发送");
		String code = server.verifyCode(PHONE);
		assertNotNull(code);

		type(page, R.id.et_set_pay_pwd_code, code);
		type(page, R.id.et_set_login_pwd, "123456");
		// A five-digit pay password is refused with pay_type_fail before the confirmation field is
		// filled.
		type(page, R.id.et_set_pay_pwd_pay_pwd, "12345");
		click(page, R.id.tv_set_pay_pwd_submit, page.getString(R.string.pay_type_fail));

		type(page, R.id.et_set_login_pwd, "000000");
		type(page, R.id.et_set_pay_pwd_pay_pwd, "888888");
		type(page, R.id.et_set_pay_pwd_pay_pwd_again, "888888");
		click(page, R.id.tv_set_pay_pwd_submit, "登录密码错误");
		// After the refusal for a wrong login password, pay_pwd is still the empty string.
		assertEquals("", me().get("pay_pwd"));

		// Only the login password is corrected; the code and both pay-password fields keep what
		// was typed.
		type(page, R.id.et_set_login_pwd, "123456");
		click(page, R.id.tv_set_pay_pwd_submit, "支付密码设置成功");
		assertEquals(md5("888888"), me().get("pay_pwd"));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void feedbackWithTypePhoneAndPhotoIsHeldByServer() throws Exception {
		// The first submit with nothing typed asks for a description, and the phone "12345" is
		// refused next; only then are the type, a valid phone, and a photo given.
		login(PHONE, "123456");
		HelpAndFeedbackActivity page = next(open(SettingActivity.class), R.id.tv_feedback, HelpAndFeedbackActivity.class);
		click(page, R.id.tv_submit_info, page.getString(R.string.detailed_description_question));
		type(page, R.id.et_feed_back_content, "开门太慢");
		type(page, R.id.et_feed_back_phone, "12345");
		click(page, R.id.tv_submit_info, page.getString(R.string.input_true_phone));

		page.findViewById(R.id.rb_feed_back_type_2).performClick();
		type(page, R.id.et_feed_back_phone, "13900000001");
		// the add cell, then the album; the album answers with one photo
		GridView grid = page.findViewById(R.id.gv_add_avtivities);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		settle();
		pick(1);
		Intent album = started();
		// The album is asked for at most 6 photos; after one photo comes back, the grid has 2
		// cells, the photo and the add cell.
		assertEquals(6, album.getIntExtra("flag_select_count", 0));
		albumPhoto(page, album);
		assertEquals(2, grid.getAdapter().getCount());

		click(page, R.id.tv_submit_info, "提交成功，感谢您的反馈");
		assertTrue(page.isFinishing());
		// The first feedback record carries the content, type "2" from the second radio button,
		// the phone, and this user's id; one gallery row matches the one photo.
		Map<String, String> feedback = server.records("feedback").get(0);
		assertEquals("开门太慢", feedback.get("feed_back_content"));
		assertEquals("2", feedback.get("feed_back_type"));
		assertEquals("13900000001", feedback.get("telphone"));
		assertEquals(me().get("user_id"), feedback.get("user_id"));
		assertEquals(1, server.records("feedback_gallery").size());
	}

	@Test
	public void aboutUsOpensHelpPagesAndSharesTheApp() {
		login(PHONE, "123456");
		AboutWeActivity about = next(open(SettingActivity.class), R.id.tv_setting_about_we, AboutWeActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_num)).getText().toString());
		// Each pair holds an entry id and the helper page number it must load: 1 for usage help
		// and 4 for about us.
		for (int[] page : new int[][] { { R.id.tv_use_help, 1 }, { R.id.tv_about_us, 4 } }) {
			WebViewHelperActivity web = next(about, page[0], WebViewHelperActivity.class);
			WebView view = find(web.getWindow().getDecorView(), WebView.class);
			// The URL is loaded after the page opens, so the test waits for it before checking the
			// suffix.
			waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
			assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/page/helper/" + page[1]));
		}

		// WeChat is not installed here: nothing is shared and nothing is rewarded
		about.findViewById(R.id.tv_share_software).performClick();
		settle();
		pick(0);
		assertEquals(about.getString(R.string.hh_ui_wx_not_installed), toast());
		settle();
		assertEquals("0", me().get("point"));

		// WeChat's answer that the share went through earns the reward
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = 0;
		// The activity is only created and its onResp is called directly; errCode 0 is the WeChat
		// SDK's success code, and it raises point from "0" to "5" and shows the reward dialog.
		Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
		waitFor(() -> "5".equals(me().get("point")));
		waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享成功，获得5积分"));
	}

	@Test
	public void cacheSizeShownThenCleared() throws Exception {
		// 3 × 1024 = 3072 bytes, which the screen shows as "3.00KB"; the 100-byte Glide file added
		// below leaves that text unchanged.
		File dir = new File(ConstantParam.BASE_CACHR_DIR, "image");
		dir.mkdirs();
		Files.write(new File(dir, "a.jpg").toPath(), new byte[3 * 1024]);
		// Glide and its disk cache are set up once per test run, on the first test's folders: drop both
		Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
		Field disk = com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class.getDeclaredField("wrapper");
		disk.setAccessible(true);
		disk.set(null, null);
		File glide = com.bumptech.glide.Glide.getPhotoCacheDir(app());
		glide.mkdirs();
		Files.write(new File(glide, "b.0").toPath(), new byte[100]);
		SettingActivity page = open(SettingActivity.class);
		TextView size = page.findViewById(R.id.tv_setting_clear);
		waitFor(() -> "3.00KB".equals(size.getText().toString()));
		page.findViewById(R.id.ll_user_setting_clear).performClick();
		// After one click, the size reads "0KB", the base cache folder is gone, and the Glide file
		// is removed; that removal can finish later, so it is waited for.
		waitFor(() -> "0KB".equals(size.getText().toString()));
		assertFalse(new File(ConstantParam.BASE_CACHR_DIR).exists());
		waitFor(() -> !new File(glide, "b.0").exists());
		// A second click with nothing left to clear only shows no_clear.
		click(page, R.id.ll_user_setting_clear, page.getString(R.string.no_clear));
	}

	@Test
	public void versionCheckOffersNewerVersionAndSaysCurrentOtherwise() throws Exception {
		AboutWeActivity about = open(AboutWeActivity.class);
		// Without changing the record, the server's version is not newer, so the check only
		// reports that this is the latest version.
		click(about, R.id.tv_version_update, about.getString(R.string.new_last_version));

		// The map is the server's live record, so these puts change what the next version check
		// returns; the download URL here is a relative path on the same server.
		Map<String, String> version = server.records("version").get(0);
		version.put("version_num", "2");
		version.put("update_content", "修复开门问题");
		version.put("itunes_url", "/page/helper/1");
		View dialog = updateDialog(about);
		assertEquals("修复开门问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
		dialog.findViewById(R.id.tv_update_sure).performClick();
		NotificationManager nm = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping to update posts a progress notification under NewVersionUtils.NOTIFY_ID, which
		// is read from the notification manager's shadow.
		Notification progress = shadowOf(nm).getNotification(NewVersionUtils.NOTIFY_ID);
		assertNotNull(progress);
		// it comes down whole (also with the cache folder cleared), but it is no APK signed like this app: refused
		waitFor(() -> about.getString(R.string.version_download_failed).equals(toast()));
		// The notification's content view reached "100%", so the file came down in full; the
		// refusal then removes the APK file and cancels every notification.
		assertTrue(texts(progress.contentView.apply(app(), null)).contains("100%"));
		assertFalse(new File(ConstantParam.APK_DOWNLOAD_PATH).exists());
		assertEquals(0, shadowOf(nm).size());

		// a file server that sends no length (chunked): the download still ends, checked and refused the same way
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[5000]);
			}
		});
		files.start();
		try {
			version.put("itunes_url", "http://127.0.0.1:" + files.getAddress().getPort() + "/opendoor.apk");
			// Clears the earlier failure toast so that the wait below can only be met by this
			// second download.
			ShadowToast.reset();
			updateDialog(about).findViewById(R.id.tv_update_sure).performClick();
			waitFor(() -> about.getString(R.string.version_download_failed).equals(toast()));
			assertEquals(0, shadowOf(nm).size());
		} finally {
			// Stopped with no delay in finally, so a failed assertion still frees the port.
			files.stop(0);
		}
	}

	/** Asks the about page for an update and returns the dialog that offers it. */
	private static View updateDialog(AboutWeActivity about) {
		// Each tap opens a new dialog, so the wait searches every window of the window manager's
		// shadow for the first one that contains tv_update_content.
		about.findViewById(R.id.tv_version_update).performClick();
		WindowManager wm = (WindowManager) about.getSystemService(Context.WINDOW_SERVICE);
		// A one-element array lets the lambda store the view that it found, since a lambda cannot
		// assign a local variable.
		View[] dialog = new View[1];
		waitFor(() -> (dialog[0] = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v.findViewById(R.id.tv_update_content) != null).findFirst().orElse(null)) != null);
		return dialog[0];
	}

	@Test
	public void logOutFromSettings() {
		// Log out is offered only to a signed-in user, and sure() confirms the question that the
		// click raises.
		login(PHONE, "123456");
		SettingActivity page = open(SettingActivity.class);
		page.findViewById(R.id.tv_login_off).performClick();
		settle();
		sure();
		assertFalse(UserInfoUtils.isLogin(app()));
		Intent main = started();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Masks out the CLEAR_TASK bit so that other flags on the intent do not matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
		assertTrue(page.isFinishing());
	}

	@Test
	public void passwordEntriesSendGuestsToLoginAndPhonelessUsersToBinding() {
		// As a guest, the log-out entry is hidden and the password entry leads to the login
		// screen.
		SettingActivity page = open(SettingActivity.class);
		assertEquals(View.GONE, page.findViewById(R.id.tv_login_off).getVisibility());
		starts(page, R.id.tv_setting_pwd, LoginActivity.class);

		login(PHONE, "123456");
		// Blanks login_name in the "AdPlatform" preferences; commit writes synchronously, so the
		// screen opened next already sees a user without a phone.
		app().getSharedPreferences("AdPlatform", Context.MODE_PRIVATE).edit().putString("login_name", "").commit();
		page = open(SettingActivity.class);
		page.findViewById(R.id.tv_setting_pay_pwd).performClick();
		settle();
		sure();
		assertEquals(UserEditBundPhoneActivity.class.getName(), started().getComponent().getClassName());
		// After the confirmed prompt, the phone-binding screen is the only screen started.
		assertNull(started());
	}
}
