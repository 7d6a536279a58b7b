/*
 * Drives MagicMazeActivity under Robolectric as Unity would. The tests call its public methods,
 * then check the messages it sends to Unity, which appear as log lines under UnityPlayer.TAG,
 * along with analytics log lines, toasts, dialogs and started intents. Leaderboard answers are
 * posted to the main looper, so the helpers idle that looper before reading logs; without that a
 * test would miss the reply to its call. Every test starts from an empty score list, which the
 * submit helper fills through the activity itself.
 */
package com.cn.velvario.games.magicmaze.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scoreloop.client.android.core.controller.RequestController;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicMazeActivityTest {

	private ActivityController<MagicMazeActivity> controller;
	private MagicMazeActivity activity;

	@Before
	public void start() throws Exception {
		// the leaderboard lives as long as the process: each test starts with an empty one
		Field scores = RequestController.class.getDeclaredField("SCORES");
		// The list is package-private in another package, so it is reached by reflection; this
		// must run before any submit.
		scores.setAccessible(true);
		((List<?>) scores.get(null)).clear();
		// setup() takes the activity through create, start and resume, which is why the analytics
		// log already holds onEventBegin PlayTime and onResume when a test begins.
		controller = Robolectric.buildActivity(MagicMazeActivity.class).setup();
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		// Idling first delivers posted work, such as leaderboard replies, dialogs and toasts, so
		// the log read afterwards includes what they sent.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The most recent message to Unity, or null when none has been sent.
	 */
	private static String lastUnity() {
		List<String> messages = logs(UnityPlayer.TAG);
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/**
	 * Checks that a message has the form call(argument) and returns what is inside the
	 * parentheses; for example "HighScore.GetUser(GetFail)" with a 17-character call gives the
	 * text from index 18 up to the closing parenthesis, "GetFail".
	 */
	private static String argument(String message, String call) {
		assertTrue(message, message.startsWith(call + "("));
		return message.substring(call.length() + 1, message.length() - 1);
	}

	/**
	 * isRange "0" loads from rank 1, "1" the previous page and "2" the next, as the paging test
	 * shows.
	 */
	private JSONArray scores(String gameMode, String isRange) {
		activity.getScore(gameMode, isRange);
		return JSON.parseArray(argument(lastUnity(), "HighScore.GetScore"));
	}

	private JSONObject user(String mode) {
		activity.getUser(mode);
		return JSON.parseObject(argument(lastUnity(), "HighScore.GetUser"));
	}

	/**
	 * Requires the success callback, so later assertions can rely on the score being stored.
	 */
	private void submit(String score, String gameMode, String level, String deadTimes) {
		activity.SubmitScore(score, gameMode, level, deadTimes);
		assertEquals("HighScore.ScoreSubmitCallBack(submitSuccess)", lastUnity());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertFailedDialog() {
		// The failure dialog appears only once the refused answer is delivered, so the looper is
		// idled before checking it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog().isShowing());
		assertEquals("失败!", shadowOf(dialog()).getMessage());
	}

	// ---- start and the shell's calls

	@Test
	public void startReportsToAnalyticsAndSetsUpPurchase() {
		// Pausing adds onPause after the two entries setup logged; purchase setup logs its init
		// result once.
		controller.pause();
		assertEquals(Arrays.asList("onEventBegin PlayTime", "onResume", "onPause"),
				logs(MobclickAgent.TAG));
		assertEquals(Arrays.asList("init: 初始化成功"), logs("Purchase"));
	}

	@Test
	public void gameExitToRateGivesGoldAndOpensMarket() {
		// With "goto" the dialog offers rating, and pressing it both grants 1500 gold through
		// HomePage.GoldResult and opens the game's market page.
		activity.gameExit("喜欢吗？", "goto");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出游戏", shadowOf(dialog()).getTitle());
		assertEquals("喜欢吗？", shadowOf(dialog()).getMessage());
		assertEquals("退出", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("去评价", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("HomePage.GoldResult(1500)", lastUnity());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.cn.velvario.games.magicmaze", market.getDataString());
	}

	@Test
	public void gameExitToLookOpensMarketWithoutGold() {
		// With "other" the button reads 去看看 and opens the market page without granting gold.
		activity.gameExit("看看别的", "other");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("去看看", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(lastUnity());
		assertEquals("market://details?id=com.cn.velvario.games.magicmaze",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void showTipShowsALongToast() {
		activity.showTip("提示");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提示", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void sendEmailOpensAChooserForMail() {
		// The version string becomes the subject of a mail wrapped in a chooser.
		activity.sendEmail("1.0.3");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Please select", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@studio.example", mail.getDataString());
		assertEquals("1.0.3", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void getLanguageSendsTheDefaultLocalesLanguage() {
		activity.getLanguage();
		// Built from the default locale at run time, so the test holds under whatever locale it
		// runs in.
		assertEquals("DataInit.getLanguage(" + Locale.getDefault().getLanguage() + ")", lastUnity());
	}

	// ---- leaderboard

	@Test
	public void getScoreListsTheBestTenAndPages() {
		for (int i = 1; i <= 12; i++) {
			submit(String.valueOf(i * 100), "0", String.valueOf(i), "0");
		}
		// Twelve scores, 100 to 1200 in steps of 100 for levels 1 to 12, so a page of ten leaves
		// two for the second page.
		activity.getScore("0", "0");
		// The progress dialog is still up because the answer is only posted; lastUnity idles the
		// looper, which delivers the list and closes the dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		JSONArray first = JSON.parseArray(argument(lastUnity(), "HighScore.GetScore"));
		assertFalse(progress.isShowing());
		assertEquals(10, first.size());
		JSONObject best = first.getJSONObject(0);
		assertEquals(1, best.getIntValue("rank"));
		assertEquals("player", best.getString("playerName"));
		assertEquals(1200, best.getIntValue("score"));
		assertEquals(12, best.getIntValue("level"));
		// Ranks 1 to 10 hold 1200 down to 300.
		assertEquals(300, first.getJSONObject(9).getIntValue("score"));

		// Asking for the previous page while on the first only shows a toast.
		activity.getScore("0", "1");
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
		// The next page starts at rank 11 and holds the last two, 200 and 100.
		JSONArray second = scores("0", "2");
		assertEquals(2, second.size());
		assertEquals(11, second.getJSONObject(0).getIntValue("rank"));
		assertEquals(100, second.getJSONObject(1).getIntValue("score"));
		// Twelve scores do not reach 11 + 10 = 21, so there is no further page and only a toast
		// shows.
		activity.getScore("0", "2");
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		// Going back ten from rank 11 lands on rank 1 and gives the same list as the first load.
		assertEquals(first, scores("0", "1"));
	}

	@Test
	public void modeOneRanksByResultAndListsTheDeadTimes() {
		// Mode 1 orders rows by the submitted score, so 80 comes before 50, while each row's score
		// field carries the dead times, 3 for the 80 and 7 for the 50; the mode-0 score is left
		// out.
		submit("50", "1", "2", "7");
		submit("80", "1", "5", "3");
		submit("999", "0", "9", "0");
		JSONArray list = scores("1", "0");
		assertEquals(2, list.size());
		assertEquals(3, list.getJSONObject(0).getIntValue("score"));
		assertEquals(5, list.getJSONObject(0).getIntValue("level"));
		assertEquals(7, list.getJSONObject(1).getIntValue("score"));
	}

	@Test
	public void getScoreWithoutScoresSendsNothing() {
		// With no scores no list is sent, yet the progress dialog still closes.
		activity.getScore("0", "0");
		assertNull(lastUnity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void getUserSendsTheBestScoreOfTheMode() {
		// Both mode-0 scores belong to the session's player, and the lookup takes that player's
		// first entry in ranked order: 700 at level 4, ranked 1.
		submit("700", "0", "4", "0");
		submit("500", "0", "6", "0");
		submit("40", "1", "3", "12");
		JSONObject zero = user("0");
		assertEquals(1, zero.getIntValue("ranking"));
		assertEquals(4, zero.getIntValue("level"));
		assertEquals(700, zero.getIntValue("score"));
		assertFalse(zero.containsKey("bossKills"));
		// In mode 1 the level argument comes back as bossKills and the dead times as
		// killMonsterNum, while level stays unset, so its key is absent.
		JSONObject one = user("1");
		assertEquals(3, one.getIntValue("bossKills"));
		assertEquals(12, one.getIntValue("killMonsterNum"));
		assertEquals(40, one.getIntValue("score"));
		assertFalse(one.containsKey("level"));
		assertEquals(zero.getString("userName"), one.getString("userName"));
	}

	@Test
	public void getUserWithoutScoreFails() {
		// The player has a score only in mode 1, so the mode-0 lookup fails and Unity gets
		// GetFail.
		submit("10", "1", "1", "1");
		activity.getUser("0");
		assertEquals("HighScore.GetUser(GetFail)", lastUnity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- player profile

	@Test
	public void updateUserRenamesThePlayer() {
		submit("100", "0", "1", "0");
		// With "false" no picture is asked for and only the name is submitted.
		activity.updateUser("Maze_Runner", "false");
		assertEquals("HighScore.updateUserResult(success)", lastUnity());
		assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
		// The score submitted before the rename now lists the new name, so rows take the player's
		// name when listed.
		assertEquals("Maze_Runner", scores("0", "0").getJSONObject(0).getString("playerName"));
		assertEquals("Maze_Runner", user("0").getString("userName"));
	}

	@Test
	public void updateUserRefusesShortAndSpecialNames() {
		// "ab" has two characters, fewer than the three required, so it is refused as too short;
		// "maze-runner!" is long enough but holds - and !, which are neither letters, digits nor
		// _.
		activity.updateUser("ab", "false");
		assertFailedDialog();
		assertEquals("输入的用户名太短", ShadowToast.getTextOfLatestToast());
		activity.updateUser("maze-runner!", "false");
		assertFailedDialog();
		assertEquals("无效的用户名，请查看是否具有特殊字符", ShadowToast.getTextOfLatestToast());
		assertNull(lastUnity());
	}

	@Test
	public void updateUserWithAPictureFromThePicker() throws Exception {
		// With "true" and no picture chosen yet, the activity opens the image picker instead of
		// submitting.
		activity.updateUser("Painter", "true");
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());

		File picture = File.createTempFile("avatar", ".png");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		Uri uri = Uri.fromFile(picture);
		// A cancelled result keeps no picture, so the next call opens the picker again.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED,
				new Intent().setData(uri));
		activity.updateUser("Painter", "true");
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

		// An accepted result stores the Uri; the next call submits the picture and answers with
		// updateUser(success), not the updateUserResult of a rename.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK,
				new Intent().setData(uri));
		activity.updateUser("Painter", "true");
		assertEquals("HighScore.updateUser(success)", lastUnity());
		assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
		// getUser needs a mode-0 score, so one is submitted before the image url is read back as
		// userImage.
		submit("100", "0", "1", "0");
		JSONObject painter = user("0");
		assertEquals("Painter", painter.getString("userName"));
		assertEquals(uri.toString(), painter.getString("userImage"));
	}

	@Test
	public void unreadablePictureShowsTheFailedDialog() {
		// Counts the messages sent so far, so the final check shows that the failed read adds
		// none.
		int sent = logs(UnityPlayer.TAG).size();
		// The file does not exist, so reading the picture fails and the failed dialog shows.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("no-such-picture.png"))));
		activity.updateUser("Painter", "true");
		assertFailedDialog();
		assertEquals(sent, logs(UnityPlayer.TAG).size());
	}

	// ---- coins

	@Test
	public void buyCoinsUnpaidGivesNoCoins() {
		// The purchase is not marked paid, so no coins reach Unity, no analytics event beyond the
		// start-up ones is logged and no toast shows.
		activity.buyCoinsByCMCC("Shop", "30000687401501");
		assertNull(lastUnity());
		assertEquals(Arrays.asList("onEventBegin PlayTime", "onResume"), logs(MobclickAgent.TAG));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void buyCoinsPaidGivesTheCoinsOfThePayCode() {
		// The Android id set here is what the analytics event reports as Player.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		activity.purchase.setPaid(true);
		activity.buyCoinsByCMCC("Shop", "30000687401506");
		assertEquals("Shop.GoldResult(30000)", lastUnity());
		// Index 2 skips the two start-up entries, onEventBegin PlayTime and onResume.
		String event = logs(MobclickAgent.TAG).get(2);
		assertTrue(event, event.startsWith("onEvent buyCoinsForCMCC "));
		assertTrue(event, event.contains("CoinsConut=30000") && event.contains("Price=30")
				&& event.contains("Player=device-1"));
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
	}
}
