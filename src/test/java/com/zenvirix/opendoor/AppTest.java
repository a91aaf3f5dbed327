package com.zenvirix.opendoor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Base of the app's tests: the server stand-in (started once, reset before each test) and the steps of a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandIn server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StandIn.start();
		}
		server.reset();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads finish meanwhile. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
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
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Idles for a while, for what has no visible end. */
	protected static void settle() {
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
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** All the texts shown under a view. */
	protected static String texts(View view) {
		StringBuilder builder = new StringBuilder();
		texts(view, builder);
		return builder.toString();
	}

	private static void texts(View view, StringBuilder builder) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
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

	/** A user on the stand-in, as the register screen makes one, logged in through the app's own login call. */
	protected static LoginModel login(String phone, String pwd) {
		if (server.records("user").stream().noneMatch(u -> phone.equals(u.get("login_name")))) {
			LoginDataManager.getPhoneCode(phone, "1");
			LoginDataManager.userRegist(phone, server.verifyCode(phone), pwd, UserInfoUtils.getToken(app()));
		}
		String json = LoginDataManager.userLogin("1", phone, pwd, "", UserInfoUtils.getToken(app()));
		LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
		UserInfoUtils.saveUserInfo(app(), model);
		return model;
	}
}
