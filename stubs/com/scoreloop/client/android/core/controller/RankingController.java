// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: loads a player's best score in a mode and its rank.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

public class RankingController extends RequestController {

	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	public Ranking getRanking() {
		return ranking;
	}

	public void loadRankingForUserInGameMode(User user, int mode) {
		for (Score score : ranked(mode)) {
			if (score.getUser() == user) {
				ranking = new Ranking(score.getRank(), score);
				answer(null);
				return;
			}
		}
		answer(new RequestControllerException("no score of "
				+ user.getDisplayName() + " in mode " + mode, 0));
	}
}
