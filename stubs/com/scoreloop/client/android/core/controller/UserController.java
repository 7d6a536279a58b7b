// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: submits a player, whose login the server takes or refuses.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.User;

public class UserController extends RequestController {

	private static final int LOGIN_INVALID = 1;
	private static final int LOGIN_TOO_SHORT = 2;
	private static final int MIN_LOGIN_LENGTH = 3;

	private User user;

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setUser(User user) {
		this.user = user;
	}

	// a login has at least three characters, each a letter, a digit or _
	public void submitUser() {
		String login = user.getLogin();
		int details = (login.length() < MIN_LOGIN_LENGTH ? LOGIN_TOO_SHORT : 0)
				| (login.matches("[\\p{L}\\p{N}_]*") ? 0 : LOGIN_INVALID);
		if (details != 0) {
			answer(new RequestControllerException("login refused: " + login, details));
			return;
		}
		user.setDisplayName(login);
		answer(null);
	}
}
