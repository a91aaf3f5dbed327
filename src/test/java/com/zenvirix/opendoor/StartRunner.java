/*
 * Launches the app the way a launcher would and saves a picture of every screen it reaches. The
 * StandIn server starts first and is stopped in finally. The launcher activity from the manifest
 * is built, then the main looper is polled until it starts its next activity. That activity is
 * built next, and each RadioButton in its view tree is clicked in layout order. After each step,
 * show lays the window out at 1080×1920, prints its visible texts, and writes a PNG.
 */
package com.zenvirix.opendoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The start (mvn -B test -Pstart): the server stand-in, then the launcher activity of the manifest under Robolectric,
 * the splash handing over to the main screen, and each tab of the main screen; every screen shown is printed and saved
 * as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		StandIn server = StandIn.start();
		try {
			// The launch intent comes from the package manager, so the activity that starts is the
			// one the manifest marks as the launcher, loaded by its class name.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			show("splash", splash);
			Intent next = null;
			// Polls at most 100 times, 100 ms apart (about 10 seconds), idling the main looper so
			// the splash's posted work runs; if nothing starts, next stays null and the next
			// statement throws.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			Activity main = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			List<RadioButton> tabs = new ArrayList<RadioButton>();
			collect(main.getWindow().getDecorView(), tabs);
			for (int i = 0; i < tabs.size(); i++) {
				tabs.get(i).performClick();
				// Each tab gets 30 rounds of 100 ms (about 3 seconds) of idling so its page can
				// load before the picture is taken.
				for (int j = 0; j < 30; j++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}
				show("main-" + i, main);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the tree depth first in child order, so tabs are clicked in the order they appear in
	 * the layout.
	 */
	private static void collect(View view, List<RadioButton> tabs) {
		if (view instanceof RadioButton) {
			tabs.add((RadioButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), tabs);
			}
		}
	}

	/**
	 * Exact 1080×1920 measure specs give the root a size to draw at, whatever display Robolectric
	 * sets up; PNG is lossless, so the quality of 100 has no effect.
	 */
	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * A view that is not VISIBLE is skipped with its whole subtree, and empty texts are left out;
	 * each other text is appended as " [text]".
	 */
	private static void texts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
