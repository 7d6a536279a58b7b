// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: a request to the server, and the server's scores.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class RequestController {

	// every score submitted while the process runs
	static final List<Score> SCORES = new ArrayList<Score>();

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	// the scores of a mode, best (highest) result first, ranked from 1
	static List<Score> ranked(int mode) {
		List<Score> entries = new ArrayList<Score>();
		for (Score score : SCORES) {
			if (Integer.valueOf(mode).equals(score.getMode())) {
				entries.add(score);
			}
		}
		entries.sort(Comparator.comparing(Score::getResult).reversed());
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setRank(i + 1);
		}
		return entries;
	}

	// answers the observer later on the main thread, as the server's reply would come
	void answer(final Exception failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (failure == null) {
				observer.requestControllerDidReceiveResponse(this);
			} else {
				observer.requestControllerDidFail(this, failure);
			}
		});
	}
}
