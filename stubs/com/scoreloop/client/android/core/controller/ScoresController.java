// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: loads a mode's scores a range at a time.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {

	private int mode;
	private int rangeLength;
	private int rangeStart = 1;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	// the global list is the only one here
	public void setSearchList(SearchList searchList) {
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	public List<Score> getScores() {
		return scores;
	}

	public void loadRangeAtRank(int rank) {
		rangeStart = rank;
		load();
	}

	public boolean hasPreviousRange() {
		return rangeStart > 1;
	}

	public void loadPreviousRange() {
		rangeStart = Math.max(1, rangeStart - rangeLength);
		load();
	}

	public boolean hasNextRange() {
		return ranked(mode).size() >= rangeStart + rangeLength;
	}

	public void loadNextRange() {
		rangeStart += rangeLength;
		load();
	}

	private void load() {
		List<Score> entries = ranked(mode);
		int from = Math.min(rangeStart - 1, entries.size());
		scores = new ArrayList<Score>(entries.subList(from,
				Math.min(from + rangeLength, entries.size())));
		answer(null);
	}
}
