/*
 * Replays a script of Unity calls against a live activity and prints, after each line, only what
 * is new: Unity messages, the latest toast, the dialog on screen and any started activities.
 * Counters remember how much of the Unity log and of the toast count has already been printed.
 * Each step idles the main looper before printing, so posted answers print with the call that
 * caused them.
 */
package com.cn.velvario.games.magicmaze.cmcc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts MagicMazeActivity and this class does Unity's part. It reads the calls
 * in the file named by -Dcalls, one a line: a public method's name, then its String arguments separated
 * by spaces; "click LABEL" presses that button of the dialog on screen, and
 * "result REQUEST_CODE RESULT_CODE [URI or FILE]" hands the activity an activity result, as the image
 * picker does. After each line it prints what came back. Surefire's default includes leave it out of
 * mvn test; -Dtest=UnityHost runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	/**
	 * Buttons are tried in this order both when printing a dialog and when matching a click label.
	 */
	private static final int[] BUTTONS = { DialogInterface.BUTTON_NEGATIVE,
			DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE };

	@Test
	public void run() throws Exception {
		MagicMazeActivity activity = Robolectric.buildActivity(MagicMazeActivity.class).setup().get();
		// The count of Unity log lines already printed; the loop below prints from here to the end
		// and leaves it at the log's size.
		int messages = 0;
		int toasts = 0;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// Words are split on runs of spaces, so a method argument cannot hold a space; only a
			// click label is joined back together.
			String[] words = line.split(" +");
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if (words[0].equals("click")) {
				click(String.join(" ", args));
			} else if (words[0].equals("result")) {
				// Without a third word the result carries no Intent at all.
				Intent data = args.length > 2 ? new Intent().setData(uri(args[2])) : null;
				shadowOf(activity).callOnActivityResult(Integer.parseInt(args[0]),
						Integer.parseInt(args[1]), data);
			} else {
				// Only a public method with one String parameter per word after its name is found;
				// for example "getScore 0 2" calls getScore("0", "2").
				Class<?>[] types = new Class<?>[args.length];
				Arrays.fill(types, String.class);
				MagicMazeActivity.class.getMethod(words[0], types).invoke(activity, (Object[]) args);
			}
			shadowOf(Looper.getMainLooper()).idle();

			List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(UnityPlayer.TAG);
			for (; messages < sent.size(); messages++) {
				System.out.println("  unity: " + sent.get(messages).msg);
			}
			// Only the newest toast is printed, so when a step shows two, only the second appears.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Only the latest dialog is looked at, and only while it is showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				AlertDialog alert = (AlertDialog) dialog;
				StringBuilder shown = new StringBuilder("  dialog: ")
						.append(shadowOf(alert).getTitle()).append(" | ")
						.append(shadowOf(alert).getMessage());
				for (int which : BUTTONS) {
					Button button = alert.getButton(which);
					if (button != null && button.getText().length() > 0) {
						shown.append(" [").append(button.getText()).append("]");
					}
				}
				System.out.println(shown);
			}
			// Drains every activity started during this step; a chooser also shows the Intent it
			// wraps.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("  started: " + describe(started));
				Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
				if (inner != null) {
					System.out.println("    inner: " + describe(inner));
				}
			}
		}
	}

	private static void click(String label) {
		// Expects the latest dialog to be an alert dialog; a label that matches no button is
		// reported and the run goes on.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : BUTTONS) {
			Button button = dialog.getButton(which);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				return;
			}
		}
		System.out.println("  no button " + label);
	}

	private static Uri uri(String text) {
		// Text with a colon is taken as a URI, and anything else as a file path made absolute
		// against the working directory, so picture.png becomes a file URI of its full path.
		return text.contains(":") ? Uri.parse(text) : Uri.fromFile(new File(text).getAbsoluteFile());
	}

	private static String describe(Intent intent) {
		// String.valueOf prints a null action as "null".
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getType() != null) {
			text.append(" type=").append(intent.getType());
		}
		if (intent.getData() != null) {
			text.append(" data=").append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// The wrapped Intent is skipped here because run prints it on its own line.
				if (!key.equals(Intent.EXTRA_INTENT)) {
					text.append(' ').append(key).append('=').append(extras.get(key));
				}
			}
		}
		return text.toString();
	}
}
