/*
 * Periodically uploads queued log events from the logEvent shared preferences. setActivity must
 * run first, since sendLog reads preferences through the activity; startTimer then runs sendLog on
 * a Timer thread. Each entry maps a time key to a Base64-encoded body that is decoded, posted, and
 * removed only on a 0|ok reply, so failures retry next tick.
 */
package com.elvano.singlesdk.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LogTimerUtils {
	private static LogTimerUtils mlogInstance = null;

	public static LogTimerUtils getInstance() {
		if (mlogInstance == null) {
			mlogInstance = new LogTimerUtils();
		}
		return mlogInstance;
	}
	Activity act;

	protected Activity activity;
	public void setActivity(Activity activity) {
		this.act = activity;
	}
	// ~ Instance fields
	// --------------------------------------------------------

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	String gameId;
	public boolean isRunning = false;
	/**
	 * logReport is in seconds, e.g. 30 means a first run after 30000 ms, then every 30000 ms;
	 * calling while running restarts with the new period.
	 */
	public void startTimer(int logReport) {
		if (mTimer == null)
			mTimer = new Timer();
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendLog();
				}
			};
		}

		if (!isRunning) {
			mTimer.schedule(mTimerTask, logReport * 1000, logReport * 1000);
			isRunning = true;
			Log.d("SingleSDK", "is Running");
		} else {
			Log.d("SingleSDK", "is  un Run");
			// stopTimer clears isRunning, so the recursive call takes the scheduling branch once.
			stopTimer();
			startTimer(logReport);
		}
	}

	public void sendLog() {
		if (!SharedPreferencesCrud.getInstance().isPreferencesEmpty(act,
				"logEvent")) {
			SharedPreferences sharedPreferences = act.getSharedPreferences(
					"logEvent", act.MODE_PRIVATE);

			Map<String, ?> allContent = sharedPreferences.getAll();
			for (Map.Entry<String, ?> entry : allContent.entrySet()) {
				String singleTime = entry.getKey();
				String msg = (String) entry.getValue();
				Log.d("SingleSDK", "msg:" + msg);
				String logParam =Base64Utils.decode(msg);
				Log.d("SingleSDK", "singleTime:" + singleTime
						+ " , loginParam" + logParam);
				String codemsg = HttpUtil.callHttpPost(
						"http://websdk.example/log", logParam, 5000);
				if (codemsg.equals("0|ok")) {
					Log.d("SingleSDK", "log:" + codemsg);
					SharedPreferencesCrud.getInstance().deleteLoad(act,
							"logEvent", singleTime);
				}
			}
		}
	}

	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and startTimer
	 * builds fresh ones.
	 */
	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		isRunning = false;
	}
}
