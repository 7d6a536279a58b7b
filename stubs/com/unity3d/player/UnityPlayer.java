// Stand-in for the Unity engine's receiving side: each message that the activity sends to a game
// object is written to the Android log under the tag "Unity", so that a run shows it and a test reads it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
