/*
 * Drives MainActivity and the door screens in Robolectric against the test server, and checks both
 * what the screens show and which records the server ends up holding. resident() puts an approved
 * property certificate straight into the server's records, so the community chooser and the door
 * list have data without going through the binding screens. Location reaches the app through the
 * opendoor.* system properties, which clearLocation removes after every test so that one test's
 * fix never reaches another. Most steps click and then settle or waitFor, because the app answers
 * on worker threads and posts the results back to the main looper.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.opendoor.data.MainDataManager;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.main.MainChooseDoorActivity;
import com.zenvirix.opendoor.ui.property.OpenDoorHistoryListActivity;
import com.zenvirix.opendoor.ui.user.UserDoorOpenActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home tab and its doors, opening a door by number from the "me" tab, and the open-door history. */
public class DoorJobsTest extends AppTest {

	@After
	public void clearLocation() {
		// Runs after each test whether it passed or failed. Clearing a property that was never set
		// does nothing.
		System.clearProperty("opendoor.lat");
		System.clearProperty("opendoor.lng");
		System.clearProperty("opendoor.address");
	}

	/** A logged-in user whose property in 阳光花园 (doors 东门, 1栋单元门) the back office has approved. */
	static String resident(String phone) {
		String uid = login(phone, "secret1").getUser_id();
		Map<String, String> cert = new LinkedHashMap<>();
		cert.put("property_cert_id", "900");
		cert.put("user_id", uid);
		cert.put("residential_id", "1");
		cert.put("house_num", "1-101");
		cert.put("apply_state", "2");
		// The record is added to the server's table directly, skipping the apply-and-approve flow.
		// residential_id 1 must name a seeded community, or the chooser and the door list find
		// nothing.
		server.records("property_cert").add(cert);
		return uid;
	}

	/** A finger pulling the view down from its top. */
	static void pull(View view) {
		// All three events share the down time t. The move from y 20 to y 300 is a 280-pixel
		// downward drag, and the home test relies on it to start a refresh.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		settle();
	}

	@Test
	public void homeSendsLocationChoosesCommunityOpensADoorAndRefreshes() {
		System.setProperty("opendoor.lat", "22.54");
		System.setProperty("opendoor.lng", "113.95");
		System.setProperty("opendoor.address", "深圳市南山区科技园路1号");
		String uid = resident("13900000001");
		settle(); // the location fix arrives while the splash shows
		MainActivity main = open(MainActivity.class);
		TextView title = main.findViewById(R.id.tv_main_title);
		// The address arriving in the user's server record shows that the app uploaded the fix. A
		// wait is needed because the upload runs on a worker thread.
		waitFor(() -> "深圳市南山区科技园路1号".equals(user(uid).get("address")));
		assertEquals("22.54", user(uid).get("lat"));
		// No default community has been chosen yet, so the title still shows the choose_community
		// prompt.
		assertEquals(main.getString(R.string.choose_community), title.getText().toString());

		// the community chooser lists the user's communities; choosing one makes it the default
		title.performClick();
		// The chooser is a popup filled after a server call, so the test waits for it before
		// reading its list.
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		ListView communities = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_win);
		// One certificate gives exactly one community row.
		assertEquals(1, communities.getAdapter().getCount());
		clickItem(communities, 0);
		waitFor(() -> "1".equals(user(uid).get("default_residential_id")));
		assertEquals("阳光花园", title.getText().toString());

		// the choose-door button lists the community's doors; tapping one opens it
		main.findViewById(R.id.tv_main_choose_door).performClick();
		// started() only reads the intent. open() then builds the door screen from it, because
		// Robolectric doesn't launch started activities itself.
		Intent choose = started();
		assertEquals(MainChooseDoorActivity.class.getName(), choose.getComponent().getClassName());
		MainChooseDoorActivity doors = open(MainChooseDoorActivity.class, choose);
		AdapterView<?> grid = find(doors.getWindow().getDecorView(), AdapterView.class);
		// Two doors are expected; position 1 is 1栋单元门, the door that gets opened.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertTrue(texts(grid.getAdapter().getView(1, null, grid)).contains("1栋单元门"));
		clickItem(grid, 1);
		// The door screen finishes itself with RESULT_OK once the open succeeds.
		waitFor(doors::isFinishing);
		assertEquals("开门成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(doors).getResultCode());
		// Handing the result back to main completes the for-result round trip, which Robolectric
		// leaves open.
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(doors).getResultIntent());
		List<Map<String, String>> records = server.records("open_record");
		assertEquals(1, records.size());
		assertEquals(uid, records.get(0).get("user_id"));
		assertEquals("1栋单元门", records.get(0).get("door_name"));

		// pull to refresh reloads the home info: a new unread message lights the message icon
		Map<String, String> msg = new LinkedHashMap<>();
		msg.put("info_id", "1");
		msg.put("user_id", uid);
		msg.put("state", "1");
		// A message with state 1 for this user is what the reload should report as unread.
		server.records("system_msg").add(msg);
		TextView system = main.findViewById(R.id.tv_main_system_msg);
		pull(main.findViewById(R.id.srl_main));
		// The message icon is the right-hand compound drawable, index 2. The wait ends once that
		// drawable was made from system_yes_msg.
		waitFor(() -> system.getCompoundDrawables()[2] != null
				&& shadowOf(system.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.system_yes_msg);
	}

	@Test
	public void homeSendsLoggedOutUserToLoginAndAsksForACommunity() {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.img_main_open_door).performClick();
		// Without a login, the open-door button starts LoginActivity and opens nothing.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		// logged in, no community chosen: the open-door button asks for one; with no property, the chooser asks for one
		login("13900000002", "secret1");
		main.findViewById(R.id.img_main_open_door).performClick();
		assertEquals(main.getString(R.string.choose_community), toast());
		// started() consumes each intent, so null means that no screen was started after the login
		// one.
		assertEquals(null, started());
		main.findViewById(R.id.tv_main_title).performClick();
		waitFor(() -> main.getString(R.string.please_bind_property).equals(toast()));
		// Without a property, the chooser shows the toast and no popup at all.
		assertEquals(null, shadowOf(app()).getLatestPopupWindow());
	}

	@Test
	public void aCommunityThatTheServerDoesNotSaveIsNotShownAsChosen() {
		String uid = resident("13900000005");
		MainActivity main = open(MainActivity.class);
		TextView title = main.findViewById(R.id.tv_main_title);
		title.performClick();
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
		// the account is gone from the server before the choice reaches it
		server.records("user").removeIf(u -> uid.equals(u.get("user_id")));
		clickItem(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_win), 0);
		waitFor(() -> "请先登录".equals(toast()));
		// The progress dialog opened by the choice must be closed again after that failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The title goes back to the prompt instead of keeping the community the user tapped.
		waitFor(() -> main.getString(R.string.choose_community).equals(title.getText().toString()));
	}

	@Test
	public void staffOpensADoorByNumberFromMeTab() {
		String uid = login("13900000003", "secret1").getUser_id();
		// Role 2 is set on the server record after login. The wait below shows that the me tab
		// then makes the open-door entry visible.
		user(uid).put("role_type", "2");
		MainActivity main = open(MainActivity.class);
		// Index 4 is the fifth tab, the me tab.
		tab(main, 4);
		View entry = main.findViewById(R.id.tv_user_open_door);
		waitFor(entry::isShown);
		entry.performClick();
		UserDoorOpenActivity door = open(UserDoorOpenActivity.class, started());
		EditText number = door.findViewById(R.id.et_user_door_num);
		View button = door.findViewById(R.id.tv_user_open_door);

		button.performClick();
		// With an empty field the check happens before any request, so the toast is there without
		// waiting.
		assertEquals(door.getString(R.string.user_plase_input_door_num), toast());
		number.setText("NOPE01");
		button.performClick();
		waitFor(() -> "门禁编号不存在".equals(toast()));
		// The spaces around the number don't stop the lookup, and CH001 opens the door named 南门.
		number.setText(" CH001 ");
		button.performClick();
		waitFor(() -> "开门成功".equals(toast()));
		assertEquals(1, server.records("open_record").size());
		assertEquals("南门", server.records("open_record").get(0).get("door_name"));
	}

	@Test
	public void historyPagesAndLongPressDeletes() {
		String uid = resident("13900000004");
		// This makes 31 records: the first page holds 30, so exactly one is left for the second
		// page.
		for (int i = 0; i < 31; i++) {
			MainDataManager.openDoor(i == 30 ? "2" : "1", uid);
		}
		OpenDoorHistoryListActivity history = open(OpenDoorHistoryListActivity.class);
		ListView list = history.getPageListView();
		waitFor(() -> history.getPageDataList().size() == 30);
		// The view at position 1, not 0, is read, because adapter position 0 is the list's header.
		assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("阳光花园——1栋单元门"));
		// scrolled to the bottom (the next frame lays the list out there), the next page loads
		list.setSelection(list.getCount() - 2);
		// Advancing the looper clock lets the frame that lays the list out at the bottom run, so
		// the next page is asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> history.getPageDataList().size() == 31);

		// a long press on the first row (after the list's header) deletes the newest record
		String newest = history.getPageDataList().get(0).getRecord_id();
		// Position 1 is the first data row because of the header. The listener is called directly,
		// with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		sure();
		waitFor(() -> history.getPageDataList().size() == 30);
		assertEquals("删除成功", toast());
		// The server must really lose the record, not just the list on screen.
		assertEquals(30, server.records("open_record").size());
		assertTrue(server.records("open_record").stream().noneMatch(r -> newest.equals(r.get("record_id"))));
	}
}
