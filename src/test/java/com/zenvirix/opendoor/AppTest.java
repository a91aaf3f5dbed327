package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Base of the app's tests: the server stand-in (started once, reset before each test) and the steps of a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test class in the run. DataLayerTest replaces it after
	 * stopping it.
	 */
	protected static StandIn server;

	@Before
	public void startServer() throws Exception {
		// Started once, on the first test. Later tests only reset it, so each test sees the seed
		// data again without a restart.
		if (server == null) {
			server = StandIn.start();
		}
		server.reset();
		// Granted before every test, because Robolectric gives each test a fresh application with
		// no runtime permissions granted.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads finish meanwhile. */
	protected static void waitFor(BooleanSupplier condition) {
		// Up to 500 rounds of 20 ms, about ten seconds, before the final check fails with "timed
		// out".
		for (int i = 0; i < 500; i++) {
			// idle() runs only work already posted to the main thread. The sleep gives worker
			// threads time to post theirs.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more check after the last sleep, so a condition that turned true during it still
		// passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Idles for a while, for what has no visible end. */
	protected static void settle() {
		// 15 rounds of 20 ms, about 300 ms, for work with no condition to wait on.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app(), cls));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** The activity that the app started last, or null. */
	protected static Intent started() {
		// Each call takes the intent off Robolectric's queue, so a second call sees only a later
		// start, or null.
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static String toast() {
		// Null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** All the texts shown under a view. */
	protected static String texts(View view) {
		StringBuilder builder = new StringBuilder();
		texts(view, builder);
		return builder.toString();
	}

	private static void texts(View view, StringBuilder builder) {
		// Hidden and gone views are skipped with all their children, so texts of other tabs and
		// hidden sections never match.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Every text ends with '|', so a test can match a whole text as "|text|".
			builder.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), builder);
			}
		}
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The screen that the app started last, which must be of the class given. */
	protected static Intent next(Class<?> cls) {
		Intent[] intent = new Intent[1];
		// An array of one, so the lambda can keep the intent it polled. Each poll consumes one
		// started intent.
		waitFor(() -> (intent[0] = started()) != null);
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	/** The first view of the class given under a view, depth first, or null. */
	protected static <T> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		// The loop condition also does the ViewGroup check, so a leaf that doesn't match falls
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks a bottom tab of the main screen. */
	protected static void tab(Activity main, int index) {
		// The child index is taken as the tab position, so the RadioGroup's children must be the
		// tab buttons in order.
		find(main.getWindow().getDecorView(), RadioGroup.class).getChildAt(index).performClick();
		settle();
	}

	protected static void click(View view) {
		// performClick is false when the view has no click listener, so clicking a dead view fails
		// the test.
		assertTrue(view.performClick());
		settle();
	}

	/** Clicks a view and returns the screen that it starts. */
	protected static Intent click(Activity a, int id) {
		// Unlike click(View), this doesn't assert that a listener handled the click.
		a.findViewById(id).performClick();
		settle();
		return started();
	}

	/** Yes on the latest dialog. */
	protected static void sure() {
		// Settles first, so the dialog raised by the preceding click exists before it is looked
		// up.
		settle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The enter key on a text field. */
	protected static void enter(EditText edit) {
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		// The position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The view of a list's data row i (after its header rows). */
	protected static View rowView(ListView list, int i) {
		// Header rows come first in the adapter. With one header, data row 0 is at adapter
		// position 1.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Clicks a list's data row i (after its header rows). */
	protected static void clickRow(ListView list, int i) {
		clickItem(list, i + list.getHeaderViewsCount());
	}

	/** The album's answer to a request: one small photo file made here. */
	protected static void albumPhoto(Activity activity, Intent request) throws IOException {
		// nanoTime in the name makes every call write a new file.
		File file = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("flag_result", new ArrayList<>(List.of(file.getPath()))));
		settle();
	}

	/** The stand-in's record of the user with the id given. */
	protected static Map<String, String> user(String uid) {
		return server.records("user").stream().filter(u -> uid.equals(u.get("user_id"))).findFirst().get();
	}

	/** A user on the stand-in, as the register screen makes one, logged in through the app's own login call. */
	protected static LoginModel login(String phone, String pwd) {
		// Registers only for an unknown phone. For a known phone, pwd must be the password it
		// registered with, or the login below fails.
		if (server.records("user").stream().noneMatch(u -> phone.equals(u.get("login_name")))) {
			// Asks for a code first, so that verifyCode has one for this phone.
			LoginDataManager.getPhoneCode(phone, "1");
			LoginDataManager.userRegist(phone, server.verifyCode(phone), pwd, UserInfoUtils.getToken(app()));
		}
		String json = LoginDataManager.userLogin("1", phone, pwd, "", UserInfoUtils.getToken(app()));
		LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
		// Saved, so screens opened afterwards see this user as logged in.
		UserInfoUtils.saveUserInfo(app(), model);
		return model;
	}
}
