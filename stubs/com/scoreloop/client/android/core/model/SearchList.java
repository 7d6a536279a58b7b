// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: which scores a list shows; here there is only the global list.
package com.scoreloop.client.android.core.model;

public class SearchList {

	private static final SearchList GLOBAL = new SearchList();

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}
}
