// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: the session of this device's player.
package com.scoreloop.client.android.core.model;

public class Session {

	private static final Session CURRENT = new Session();

	// a login of its own, so that a name shows before the player picks one
	private final User user = new User("player");

	public static Session getCurrentSession() {
		return CURRENT;
	}

	public User getUser() {
		return user;
	}
}
