// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: the answer to a call.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {

	void withValue(T value, Exception error);
}
