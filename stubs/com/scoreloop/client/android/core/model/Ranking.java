// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: a player's best score in a mode and its rank.
package com.scoreloop.client.android.core.model;

public class Ranking {

	private final Integer rank;
	private final Score score;

	public Ranking(Integer rank, Score score) {
		this.rank = rank;
		this.score = score;
	}

	public Integer getRank() {
		return rank;
	}

	public Score getScore() {
		return score;
	}
}
