/*
 * One leaderboard row: a plain bean whose getters a JSON library reads to build the rank,
 * playerName, score and level keys of each array entry sent to Unity.
 */
package com.cn.velvario.games.magicmaze.cmcc.mode;

// 排行榜的一行, sent to Unity as JSON
public class ScoreData {

	private int rank;
	private String playerName;
	private int score;
	private int level;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
