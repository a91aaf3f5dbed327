/*
 * Starts from the launcher intent, whichever activity the manifest names for it, and follows its
 * hand-over to MainActivity. It then clicks each of the five bottom tabs in turn. For each tab it
 * checks the button's label against the main_table array, and that only the marker view of that
 * tab's fragment is shown.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvirix.opendoor.ui.MainActivity;

import org.junit.Test;

/** The start: from the launcher, the splash ends in the main screen, whose tabs each show their fragment. */
public class MainScreenTest extends AppTest {

	@Test
	public void splashHandsOverToMainAndEachTabShowsItsFragment() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The class is taken from the package manager, so the test doesn't depend on the launcher
		// activity's name.
		open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		MainActivity main = open(MainActivity.class, next(MainActivity.class));
		RadioGroup tabs = find(main.getWindow().getDecorView(), RadioGroup.class);
		assertEquals(5, tabs.getChildCount());
		// a view of each tab's fragment: MainFragment, MainPropertyFragment, RedIndexFragment, TopicIndexFragment,
		// UserCenterFragment
		int[] views = { R.id.tv_main_choose_door, R.id.srl_property_main, R.id.lv_red_index_list, R.id.tl_topic_index_tab,
				R.id.tv_user_my_post };
		String[] names = main.getResources().getStringArray(R.array.main_table);
		for (int i = 0; i < 5; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertEquals(names[i], tab.getText().toString());
			tab.performClick();
			settle();
			for (int j = 0; j < 5; j++) {
				android.view.View view = main.findViewById(views[j]);
				// isShown is false for a view that is hidden or has a hidden parent, and a missing
				// view counts as not shown, so the check passes only when i == j alone is shown.
				assertEquals("tab " + i + ", view of tab " + j, i == j, view != null && view.isShown());
			}
		}
	}
}
