// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: what a request answers.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidFail(RequestController controller, Exception exception);

	void requestControllerDidReceiveResponse(RequestController controller);
}
