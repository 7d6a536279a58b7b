// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: an image and the url that names it.
package com.scoreloop.client.android.core.model;

public class Image {

	private final String url;
	private final byte[] data;

	protected Image(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getData() {
		return data;
	}
}
