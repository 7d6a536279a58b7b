// Part of the stand-in for the Scoreloop client SDK and its server, which keeps the leaderboard
// in memory for the running process: an image read through a ContentResolver.
package com.scoreloop.client.android.core.addon;

import android.content.ContentResolver;
import android.net.Uri;

import com.scoreloop.client.android.core.model.Image;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AndroidImage extends Image {

	public AndroidImage(Uri uri, ContentResolver resolver) throws FileNotFoundException {
		super(uri.toString(), read(uri, resolver));
	}

	private static byte[] read(Uri uri, ContentResolver resolver) throws FileNotFoundException {
		try (InputStream in = resolver.openInputStream(uri)) {
			return in.readAllBytes();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new FileNotFoundException(uri + ": " + e.getMessage());
		}
	}
}
