/*
 * Drives the app's messaging and crash paths end to end against the server records inherited from
 * AppTest. message() seeds system_msg records, and the list screen then opens, marks read, deletes
 * and clears them through taps. push() feeds the push intent service a client id and payloads, so
 * the test can check the stored token and the dialogs those payloads open. The crash test calls
 * the default uncaught-exception handler directly, then checks the process kill, the restart of
 * the splash screen and the error record it uploads. Most steps wait with waitFor until the
 * server's records or the screens show the change.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;

import com.zenvirix.opendoor.ui.BrowerActivity;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.SplashActivity;
import com.zenvirix.opendoor.ui.main.SystemListActivity;
import com.zenvirix.opendoor.ui.property.PropertyNowPayListActivity;
import com.zenvirix.opendoor.utils.HHCrashHandler;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.utils.getui.DiaLogActivity;
import com.zenvirix.opendoor.utils.getui.GetuiIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** System messages, push (client id and messages) and the crash report. */
public class MessageJobsTest extends AppTest {

	/** A message that the back office sent to the user. */
	static void message(String id, String uid, String title, String type) {
		// Each message starts unread (state 1; a tap turns it to 2), and its info_url ends in its
		// id so the opened link can be matched to the row. add_time puts the id in its day field,
		// so only single-digit ids give a well-formed time.
		Map<String, String> m = new LinkedHashMap<>();
		m.put("info_id", id);
		m.put("user_id", uid);
		m.put("info_title", title);
		m.put("state", "1");
		m.put("type", type);
		m.put("info_url", "http://127.0.0.1/page/helper/" + id);
		m.put("add_time", "2024-05-0" + id + " 10:00:00");
		// Appended in call order, so messages().get(n) is the (n+1)th message seeded, which the
		// read checks below rely on.
		server.records("system_msg").add(m);
	}

	/**
	 * Returns the server's live list, so conditions passed to waitFor see each change the screens
	 * make.
	 */
	static List<Map<String, String>> messages() {
		return server.records("system_msg");
	}

	@Test
	public void systemMessagesOpenMarkReadDeleteAndClear() {
		String uid = login("13700000001", "secret1").getUser_id();
		message("1", uid, "物业费账单", "9");
		message("2", uid, "欢迎入住", "1");
		message("3", uid, "停水通知", "1");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tv_main_system_msg).performClick();
		SystemListActivity list = open(SystemListActivity.class, started());
		ListView view = list.getPageListView();
		waitFor(() -> list.getPageDataList().size() == 3);
		// Adapter position 0 holds no message; positions 1, 2 and 3 are ids 3, 2 and 1, as this
		// assert and the reads below show.
		assertTrue(texts(view.getAdapter().getView(1, null, view)).contains("停水通知"));

		// a tap marks it read and opens its link; a type 9 message opens the bills to pay
		clickItem(view, 2);
		// Position 2 is id 2, the second record seeded; its state turns to 2 once the read request
		// reaches the server.
		waitFor(() -> "2".equals(messages().get(1).get("state")));
		Intent page = next(BrowerActivity.class);
		assertEquals("http://127.0.0.1/page/helper/2", page.getStringExtra("url"));
		clickItem(view, 3);
		// Position 3 is id 1, whose type 9 sends it to the bills screen rather than a web page.
		waitFor(() -> "2".equals(messages().get(0).get("state")));
		Intent pay = next(PropertyNowPayListActivity.class);
		// type_id 0 opens the unpaid list with no type filter.
		assertEquals("0", pay.getStringExtra("type_id"));

		// a long press deletes one
		view.getOnItemLongClickListener().onItemLongClick(view, null, 1, 0);
		sure();
		waitFor(() -> list.getPageDataList().size() == 2);
		assertEquals("删除成功", toast());
		assertTrue(messages().stream().noneMatch(m -> "3".equals(m.get("info_id"))));

		// the top bar's "clear all" empties the list
		list.findViewById(R.id.hh_ll_top_more).performClick();
		sure();
		waitFor(() -> messages().isEmpty());
		// The toast comes only after the clear request returns, so it is waited for like the
		// records.
		waitFor(() -> "清空成功".equals(toast()));
	}

	@Test
	public void pushRegistersClientIdAndShowsAMessage() {
		String uid = login("13700000002", "secret1").getUser_id();
		// the push SDK, set up when the app started, hands the app's intent service a client id
		Intent registered = shadowOf(app()).getNextStartedService();
		assertEquals(GetuiIntentService.class.getName(), registered.getComponent().getClassName());
		String cid = registered.getStringExtra("clientid");
		// Running the service with that intent is what sends the client id to the server and
		// stores it on the device.
		Robolectric.buildService(GetuiIntentService.class, registered).create().startCommand(0, 1);
		waitFor(() -> cid.equals(user(uid).get("device_token")));
		assertEquals(cid, UserInfoUtils.getToken(app()));

		// Type 1 only shows its title and content; the user stays logged in.
		push("{\"type\":\"1\",\"title\":\"开门提醒\",\"content\":\"东门已开启\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("开门提醒") && shown.contains("东门已开启"));
		dialog.findViewById(R.id.hh_tv_dialog_sure).performClick();
		settle();
		assertFalse(dialog.isShowing());
		assertTrue(UserInfoUtils.isLogin(app()));

		// type -1: the account was logged in elsewhere; OK logs out and opens the login screen
		push("{\"type\":\"-1\",\"title\":\"下线通知\",\"content\":\"您的账号已在其他设备登录\"}");
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		settle();
		assertFalse(UserInfoUtils.isLogin(app()));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	/** A pass-through message handed to the app's intent service as the push SDK does, and the dialog it opens. */
	private static void push(String json) {
		// The payload goes in as UTF-8 bytes under the key the push SDK uses for pass-through
		// data.
		Intent intent = new Intent(app(), GetuiIntentService.class).putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
		Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
		// The service must answer by starting DiaLogActivity; opening it makes its dialog the
		// latest one for the test to read.
		Intent dialog = started();
		assertEquals(DiaLogActivity.class.getName(), dialog.getComponent().getClassName());
		open(DiaLogActivity.class, dialog);
	}

	@Test
	public void crashRestartsSplashWhichUploadsTheError() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof HHCrashHandler);
		// Called on the test thread with a made-up exception, so nothing really crashes but the
		// handler runs its full path.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("door sensor broke"));
		// ShadowProcess records the kill rather than ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent restart = started();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		open(SplashActivity.class, restart);
		// The report is uploaded only when the splash screen opens, so the test waits for one
		// app_error record.
		waitFor(() -> server.records("app_error").size() == 1);
		assertTrue(server.records("app_error").get(0).get("error_info").contains("IllegalStateException: door sensor broke"));
		assertEquals("1", server.records("app_error").get(0).get("device_type"));
	}
}
