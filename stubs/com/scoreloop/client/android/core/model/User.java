// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: a player.
package com.scoreloop.client.android.core.model;

import android.os.Handler;
import android.os.Looper;

public class User {

	private String login;
	private String displayName;
	private Image image;

	User(String login) {
		this.login = login;
		this.displayName = login;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getDisplayName() {
		return displayName;
	}

	// the login that the server took, which names the player from then on
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getImageUrl() {
		return image == null ? null : image.getUrl();
	}

	// keeps an image that holds data as the player's, and answers later on the main thread
	public void assignImage(Image image, final Continuation<Boolean> continuation) {
		final boolean kept = image.getData().length > 0;
		if (kept) {
			this.image = image;
		}
		new Handler(Looper.getMainLooper()).post(() -> continuation.withValue(kept, null));
	}
}
