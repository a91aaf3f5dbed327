/*
 * Runs a countdown in whole seconds on a TextView, keeping it unclickable while time runs and
 * restoring the send-code text when it ends.
 */
package com.zenvirix.opendoor.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvirix.opendoor.R;

/**
 * @ClassName: ShowTimerUtils
 */
public class ShowTimerUtils {
	private static ShowTimerUtils timerUtils;
	
	public static ShowTimerUtils getInstence()
	{
		if(timerUtils == null)
		{
			timerUtils = new ShowTimerUtils();
		}
		return timerUtils;
	}
	/**
	 * Each call starts a new timer and keeps no reference to it, so no timer can be cancelled
	 * here. Example: latterTime 60 gives 60000 ms with 1000 ms ticks, and 42,700 ms left shows 42
	 * because of integer division.
	 */
	public void showTimer(final TextView view,int latterTime,final Context context)
	{
		CountDownTimer timer = new CountDownTimer(latterTime*1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			    view.setClickable(false);
				String latter = String.format(context.getString(R.string.get_code_latter), millisUntilFinished/1000);
				view.setText(latter);
			}
			
			@Override
			public void onFinish() {
				view.setText(R.string.user_send_code);
				view.setClickable(true);
			}
		};
		timer.start();
	}
}
