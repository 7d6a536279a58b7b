// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: a refused request, with the details (bits) of why.
package com.scoreloop.client.android.core.controller;

public class RequestControllerException extends Exception {

	private final int details;

	RequestControllerException(String message, int details) {
		super(message);
		this.details = details;
	}

	public boolean hasDetail(int detail) {
		return (details & detail) != 0;
	}
}
