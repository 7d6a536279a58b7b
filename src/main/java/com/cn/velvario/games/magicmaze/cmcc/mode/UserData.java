/*
 * Holds one player's standing in a mode as a bean whose getters give the JSON keys sent to Unity;
 * which fields are set depends on the mode.
 */
package com.cn.velvario.games.magicmaze.cmcc.mode;

// 玩家的排名数据, sent to Unity as JSON; what a mode leaves unset stays out of it
public class UserData {

	private String userName;
	private String userImage;
	/**
	 * Boxed Integers start as null, and nulls are dropped when written as JSON, so a mode-0 answer
	 * carries no bossKills key and a mode-1 answer no level key.
	 */
	private Integer ranking;
	private Integer level;
	private Integer score;
	private Integer bossKills;
	private Integer killMonsterNum;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public Integer getRanking() {
		return ranking;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getBossKills() {
		return bossKills;
	}

	public void setBossKills(Integer bossKills) {
		this.bossKills = bossKills;
	}

	public Integer getKillMonsterNum() {
		return killMonsterNum;
	}

	public void setKillMonsterNum(Integer killMonsterNum) {
		this.killMonsterNum = killMonsterNum;
	}
}
