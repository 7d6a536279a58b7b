// Stand-in for the Umeng analytics service: it logs each event under the tag "MobclickAgent" and
// sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {

	public static final String TAG = "MobclickAgent";

	public static void onEventBegin(Context context, String event) {
		Log.i(TAG, "onEventBegin " + event);
	}

	public static void onEventEnd(Context context, String event) {
		Log.i(TAG, "onEventEnd " + event);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onEvent(Context context, String event, HashMap<String, String> values) {
		Log.i(TAG, "onEvent " + event + " " + values);
	}
}
