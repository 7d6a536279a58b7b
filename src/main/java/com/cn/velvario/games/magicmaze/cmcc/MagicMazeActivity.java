/*
 * Connects a Unity game to Android services through public methods that take string arguments and
 * report back with UnityPlayer.UnitySendMessage to named Unity objects such as "HighScore",
 * "HomePage" and "DataInit". Most methods post their work to the UI thread, then start a Scoreloop
 * request whose observer dismisses the shared progress dialog built in onCreateDialog and forwards
 * a status string or a fastjson payload. Coin purchases go through the Purchase singleton set up
 * in onCreate, and IAPListener turns the returned pay code into a coin count and price that it
 * sends to Unity and to Umeng analytics. Calls share state through fields: the current
 * ScoresController for paging, the picked image Uri for avatar updates, and the Unity object that
 * gets purchase results.
 */
package com.cn.velvario.games.magicmaze.cmcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cn.velvario.games.magicmaze.cmcc.mode.ScoreData;
import com.cn.velvario.games.magicmaze.cmcc.mode.UserData;
import com.cn.velvario.games.magicmaze.cmcc.utils.CommonUtils;
import com.scoreloop.client.android.core.addon.AndroidImage;
import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Image;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * Runs the Unity player through UnityPlayerActivity and also serves as the Context for its own
 * dialogs, toasts, intents and SDK calls.
 */
public class MagicMazeActivity extends UnityPlayerActivity {

	private static final int RQF_PAY = 1;
	/**
	 * Dialog ids passed to showDialog, dismissDialog and removeDialog and resolved in
	 * onCreateDialog; every leaderboard and profile request shares the DIALOG_PROGRESS instance.
	 */
	private static final int DIALOG_PROGRESS = 0;
	private static final int DIALOG_SUBMITTED = 1;
	private static final int DIALOG_FAILED = 2;
	/**
	 * Reused buffer for one leaderboard page; getScore clears it on every call and the response
	 * callback refills it before it is serialized.
	 */
	private List<ScoreData> newScoreList = new ArrayList<ScoreData>();
	/**
	 * Created only by a first-page request (isRange "0") and kept so later previous/next calls can
	 * page the same listing; while it is null, paging calls do nothing.
	 */
	private ScoresController myScoresController;
	/**
	 * JSON of the last page sent to Unity; reset to null at the start of each getScore call.
	 */
	private String scoreData;
	private Context mContext;
	String id = "YOUR_ID";
	String id2 = "YOUR_ID2";
	/**
	 * Set by onActivityResult when the image picker returns a non-empty Uri, and read by
	 * updateUser when isUpdatePic is "true".
	 */
	private Uri imageUrl;
	/**
	 * Filled by IAPListener from the pay code of a finished order and read by the GoldResult
	 * message and purchaseTrack; a pay code with no match leaves the previous values in place.
	 */
	private String coinsCount;
	private String coinsPrice;
	private IAPListener mListener;
	/**
	 * Name of the Unity object that gets GoldResult after a purchase; buyCoinsByCMCC sets it
	 * before placing the order.
	 */
	private String returnValue = "";
	public Purchase purchase;
	private ProgressDialog mProgress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Begins the "PlayTime" event that the exit button in gameExit ends before the process is
		// killed.
		MobclickAgent.onEventBegin(mContext, "PlayTime");
		// The listener has to exist before init, because the same instance is passed to init and
		// later to every order.
		mListener = new IAPListener(this);
		purchase = Purchase.getInstance();
		// setAppInfo and init sit in separate try blocks, so a failure in setAppInfo is printed
		// and init is still attempted.
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads this package's signing certificates and returns the first 17 characters of the first
	 * one's char string, or "goto" when the package cannot be found.
	 */
	private String VerificationKeyStore() {
		PackageManager pckManager = this.mContext.getPackageManager();
		PackageInfo packageInfo;
		String signature;
		try {
			packageInfo = pckManager.getPackageInfo(
					"com.cn.velvario.games.magicmaze.cmcc",
					PackageManager.GET_SIGNATURES);
			signature = packageInfo.signatures[0].toCharsString().substring(0,
					17);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			signature = "goto";
		}
		return signature;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so that Umeng can measure each foreground session.
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}

	/**
	 * Shows a quit dialog whose left button label depends on btnText: "goto" gives the review
	 * label and also sends a 1500 gold reward to HomePage before the store page opens, while any
	 * other value only opens the store page. The neutral button quits the app.
	 */
	public void gameExit(final String rateText, final String btnText) {
		final String s;
		if (btnText.equals("goto")) {
			s = "去评价";
		} else {
			s = "去看看";
		}
		// The dialog is built inside runOnUiThread because it must be created and shown on the UI
		// thread, whatever thread the caller is on.
		runOnUiThread(new Runnable() {
			public void run() {
				Builder dialog = new AlertDialog.Builder(MagicMazeActivity.this.mContext);
				dialog.setTitle("退出游戏");
				dialog.setMessage(rateText);
				dialog.setNegativeButton(s,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// The reward is sent only in the "goto" case; the store intent
								// below fires for both labels.
								if (btnText.equals("goto")) {
									UnityPlayer.UnitySendMessage("HomePage",
											"GoldResult", "1500");
								}

								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri
										.parse("market://details?id=com.cn.velvario.games.magicmaze");
								intent.setData(content_url);
								MagicMazeActivity.this.startActivity(intent);
							}
						});
				dialog.setNeutralButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The event is ended here because System.exit kills the process at
								// once, so onPause and onDestroy never run to flush it.
								MobclickAgent.onEventEnd(mContext, "PlayTime"); // 友盟
																				// 退出游戏
								System.exit(0);
							}
						});
				dialog.show();

			}
		});

	}

	public void showAdView() {

	}

	/**
	 * Submits one score on the UI thread and reports "submitSuccess" or "submitFail" to
	 * HighScore.ScoreSubmitCallBack, without showing a progress dialog.
	 */
	public void SubmitScore(final String scoreText, final String gameMode,
			final String level, final String deadTimes) {

		this.runOnUiThread(new Runnable() {
			public void run() {
				// 构造分数数据
				Score score = new Score(Double.valueOf(scoreText), null);

				// Mode "0" sets mode and level, and mode "1" also stores deadTimes as the minor
				// result; any other mode submits the bare result. For example ("250","1","3","7")
				// gives result 250.0, mode 1, level 3, minor result 7.0.
				if (gameMode.equalsIgnoreCase("0")) {
					score.setMode(Integer.parseInt(gameMode));
					score.setLevel(Integer.parseInt(level));
				} else if (gameMode.equalsIgnoreCase("1")) {
					score.setMode(Integer.parseInt(gameMode));
					score.setLevel(Integer.parseInt(level));
					score.setMinorResult(Double.parseDouble(deadTimes));
				}

				// 请求回调
				RequestControllerObserver observer = new RequestControllerObserver() {

					public void requestControllerDidFail(
							RequestController controller, Exception exception) {

						UnityPlayer.UnitySendMessage("HighScore",
								"ScoreSubmitCallBack", "submitFail");
					}

					public void requestControllerDidReceiveResponse(
							RequestController controller) {

						UnityPlayer.UnitySendMessage("HighScore",
								"ScoreSubmitCallBack", "submitSuccess");

					}
				};

				// 提交分数
				ScoreController myScoreController = new ScoreController(observer);
				myScoreController.submitScore(score);

			}
		});

	}

	/**
	 * isRange "0" starts a new listing for gameMode, "1" loads the previous page and "2" the next;
	 * any other value only clears the buffers. One observer is built, in the "0" branch, and
	 * paging reuses it, so the gameMode captured at the first page decides which score field later
	 * pages show.
	 */
	public void getScore(final String gameMode, final String isRange) {

		this.runOnUiThread(new Runnable() {
			public void run() {
				scoreData = null;
				newScoreList.clear();

				if (isRange.equalsIgnoreCase("0")) {
					// 第一页
					RequestControllerObserver observer = new RequestControllerObserver() {

						@Override
						public void requestControllerDidFail(
								RequestController controller, Exception exception) {
							dismissDialog(DIALOG_PROGRESS);
							Toast.makeText(mContext, "加载失败，请检查您的网络!",
									Toast.LENGTH_SHORT).show();
							UnityPlayer.UnitySendMessage("HighScore",
									"GetScore", "GetFail");
						}

						@Override
						public void requestControllerDidReceiveResponse(
								RequestController requestController) {

							// Reads from the field, not the callback argument, which works only
							// because this observer is attached to the controller stored in
							// myScoresController.
							List<Score> scores = myScoresController.getScores();

							// 加载数据源
							int scoreslength = scores.size();

							for (int i = 0; i < scoreslength; i++) {
								ScoreData scoreData = new ScoreData();
								scoreData.setRank(scores.get(i).getRank());
								scoreData.setPlayerName(scores.get(i)
										.getUser().getDisplayName());
								// Mode "0" shows the main result and other modes show the minor
								// result, truncated by intValue; a result of 1200.7 becomes 1200.
								if (gameMode.equals("0")) {
									scoreData.setScore(scores.get(i)
											.getResult().intValue());
								} else {
									scoreData.setScore(scores.get(i)
											.getMinorResult().intValue());
								}
								scoreData.setLevel(scores.get(i).getLevel());
								newScoreList.add(scoreData);
							}

							// An empty page sends nothing to Unity, though the progress dialog is
							// still dismissed below.
							if (newScoreList.size() != 0) {
								scoreData = JSON.toJSONString(newScoreList);
								UnityPlayer.UnitySendMessage("HighScore",
										"GetScore", scoreData);
							}

							dismissDialog(DIALOG_PROGRESS);

						}
					};

					myScoresController = new ScoresController(observer);
					myScoresController.setSearchList(SearchList
							.getGlobalScoreSearchList());
					myScoresController.setMode(Integer.parseInt(gameMode));
					// A range length of 10 loaded at rank 1 makes the first page ranks 1 to 10.
					myScoresController.setRangeLength(10);
					myScoresController.loadRangeAtRank(1);

					// Shown after the load starts; both callbacks dismiss it once the response
					// arrives.
					showDialog(DIALOG_PROGRESS);

				}
				// 前一页
				else if (myScoresController != null
						&& isRange.equalsIgnoreCase("1")) {

					// With no earlier range there is no request and no dialog, only a toast; the
					// "2" branch below does the same for the last page.
					if (myScoresController.hasPreviousRange()) {
						myScoresController.loadPreviousRange();
						showDialog(DIALOG_PROGRESS);
					} else {
						Toast.makeText(mContext, "已经是第一页了",
								Toast.LENGTH_SHORT).show();
					}

				} else if (myScoresController != null
						&& isRange.equalsIgnoreCase("2")) {
					// 后一页
					if (myScoresController.hasNextRange()) {
						myScoresController.loadNextRange();
						showDialog(DIALOG_PROGRESS);
					} else {
						Toast.makeText(mContext, "已经是最后一页了",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

	}

	/**
	 * Posts the toast to the UI thread so it can also be called from onActivityResult or off the
	 * UI thread.
	 */
	public void showTip(final String tipMessage) {

		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, tipMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Loads the current session user's ranking in the given mode and sends it to HighScore.GetUser
	 * as UserData JSON, or "GetFail" on error.
	 */
	public void getUser(final String mode) {
		this.runOnUiThread(new Runnable() {
			public void run() {

				// 获取用户数据
				RequestControllerObserver observer = new RequestControllerObserver() {
					@Override
					public void requestControllerDidReceiveResponse(
							final RequestController aRequestController) {

						// The cast holds because this observer is attached only to the
						// RankingController created below.
						final RankingController rankingController = (RankingController) aRequestController;
						dismissDialog(DIALOG_PROGRESS);
						User user = Session.getCurrentSession().getUser();

						UserData userData = new UserData();
						// Mode "0" fills name, image, rank, level and score; mode "1" fills rank
						// and score but reads level as boss kills and the minor result as monsters
						// killed. Any other mode sends an empty UserData.
						if (mode.equalsIgnoreCase("0")) {

							userData.setUserName(user.getDisplayName());
							userData.setUserImage(user.getImageUrl());
							userData.setRanking(rankingController.getRanking()
									.getRank());
							userData.setLevel(rankingController.getRanking()
									.getScore().getLevel());
							userData.setScore(rankingController.getRanking()
									.getScore().getResult().intValue());

						} else if (mode.equalsIgnoreCase("1")) {
							userData.setUserName(user.getDisplayName());
							userData.setUserImage(user.getImageUrl());
							userData.setRanking(rankingController.getRanking()
									.getRank());
							userData.setBossKills(rankingController.getRanking()
									.getScore().getLevel());
							userData.setKillMonsterNum(rankingController
									.getRanking().getScore().getMinorResult()
									.intValue());
							userData.setScore(rankingController.getRanking()
									.getScore().getResult().intValue());

						}

						String userJson = JSON.toJSONString(userData);

						UnityPlayer.UnitySendMessage("HighScore", "GetUser",
								userJson);

					}

					@Override
					public void requestControllerDidFail(
							final RequestController aRequestController,
							final Exception anException) {
						dismissDialog(DIALOG_PROGRESS);
						UnityPlayer.UnitySendMessage("HighScore", "GetUser",
								"GetFail");
					}
				};

				RankingController rankingController = new RankingController(
						observer);
				// The dialog is shown before the load so that either callback can dismiss it.
				showDialog(DIALOG_PROGRESS);
				rankingController.loadRankingForUserInGameMode(Session
						.getCurrentSession().getUser(), Integer.parseInt(mode));

			}
		});

	}

	// ///////////排行榜加载动画///////////////
	@Override
	protected Dialog onCreateDialog(final int id) {

		// Runs the first time showDialog is called for an id; the Activity caches the dialog per
		// id, so dismissDialog hides it for reuse and removeDialog discards it so it is rebuilt.
		// An unknown id returns null.
		AlertDialog dialog = null;

		switch (id) {
		case DIALOG_PROGRESS:

			// ProgressDialog.show already displays the dialog it returns, and it goes into the
			// cache as DIALOG_PROGRESS.
			dialog = ProgressDialog.show(this, "", "请稍后.....");
			break;
		case DIALOG_SUBMITTED:
			dialog = new AlertDialog.Builder(this).setMessage("成功!").setTitle(
					"排行榜").setPositiveButton("好", null).create();
			break;
		case DIALOG_FAILED:
			dialog = new AlertDialog.Builder(this).setMessage("失败!")
					.setPositiveButton("好", null).create();

			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * isUpdatePic "false" renames the current user and submits; "true" uploads the picked image
	 * before submitting, or opens the picker if nothing has been picked yet. Any other value does
	 * nothing. Success goes to "updateUserResult" in the rename path and to "updateUser" in the
	 * avatar path.
	 */
	public void updateUser(final String userName, final String isUpdatePic) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (isUpdatePic.equalsIgnoreCase("false")) {

					User user = Session.getCurrentSession().getUser();
					user.setLogin(userName);
					RequestControllerObserver observer = new RequestControllerObserver() {

						@Override
						public void requestControllerDidReceiveResponse(
								final RequestController aRequestController) {
							dismissDialog(DIALOG_PROGRESS);
							UnityPlayer.UnitySendMessage("HighScore",
									"updateUserResult", "success");
							Toast.makeText(mContext, "更新成功!", Toast.LENGTH_LONG)
									.show();
						}

						@Override
						public void requestControllerDidFail(
								final RequestController aRequestController,
								final Exception anException) {
							dismissDialog(DIALOG_PROGRESS);

							// Only RequestControllerException carries detail flags; any other
							// exception skips straight to the failure dialog.
							if (anException instanceof RequestControllerException) {

								RequestControllerException ctrlException = (RequestControllerException) anException;
								// The detail 8 check is separate from the chain below, so the
								// e-mail toast can appear together with one of the username
								// toasts.
								if (ctrlException.hasDetail(8)) {

									Toast
											.makeText(mContext, "无效的E-Mail地址",
													Toast.LENGTH_LONG).show();

								}
								// Details 4, 2 and 1 are tested in that order and at most one of
								// their toasts is shown.
								if (ctrlException.hasDetail(4)) {
									Toast.makeText(mContext, "这个用户名已经被使用",
											Toast.LENGTH_LONG).show();
								} else if (ctrlException
										.hasDetail(2)) {
									Toast.makeText(mContext, "输入的用户名太短",
											Toast.LENGTH_LONG).show();
								} else if (ctrlException
										.hasDetail(1)) {
									Toast
											.makeText(mContext, "无效的用户名，请查看是否具有特殊字符",
													Toast.LENGTH_LONG).show();
								}
							}

							showDialog(DIALOG_FAILED);
						}
					};
					UserController userController = new UserController(observer);

					userController.setUser(user);
					// Shown before submitUser so that either callback can dismiss it.
					showDialog(DIALOG_PROGRESS);
					userController.submitUser();
				} else if (isUpdatePic.equalsIgnoreCase("true")) {

					// An image only exists after the picker has returned through onActivityResult.
					if (imageUrl != null) {
						Image image;
						try {
							// AndroidImage throws FileNotFoundException when the Uri cannot be
							// opened, and the catch below then shows the failure dialog.
							image = new AndroidImage(imageUrl,
									getContentResolver());
							final User user = Session.getCurrentSession()
									.getUser();

							user.setLogin(userName);

							// 保存头像照片
							user.assignImage(image, new Continuation<Boolean>() {
								@Override
								public void withValue(Boolean result,
										Exception error) {

									if (!result) {
										// removeDialog discards the cached progress dialog instead
										// of hiding it, before the failure dialog is shown.
										removeDialog(DIALOG_PROGRESS);
										showDialog(DIALOG_FAILED);
									} else {
										RequestControllerObserver observer = new RequestControllerObserver() {

											@Override
											public void requestControllerDidFail(
													final RequestController aRequestController,
													final Exception anException) {
												dismissDialog(DIALOG_PROGRESS);

												if (anException instanceof RequestControllerException) {

													RequestControllerException ctrlException = (RequestControllerException) anException;
													if (ctrlException
															.hasDetail(8)) {

														Toast.makeText(mContext,
																"无效的E-Mail地址",
																Toast.LENGTH_LONG)
																.show();

													}
													if (ctrlException
															.hasDetail(4)) {
														Toast
																.makeText(
																		mContext,
																		"这个用户名已经被使用",
																		Toast.LENGTH_LONG)
																.show();
													} else if (ctrlException
															.hasDetail(2)) {
														Toast.makeText(mContext,
																"输入的用户名太短",
																Toast.LENGTH_LONG)
																.show();
													} else if (ctrlException
															.hasDetail(1)) {
														Toast
																.makeText(
																		mContext,
																		"无效的用户名，请查看是否具有特殊字符",
																		Toast.LENGTH_LONG)
																.show();
													}
												}

												showDialog(DIALOG_FAILED);
											}

											@Override
											public void requestControllerDidReceiveResponse(
													final RequestController aRequestController) {
												dismissDialog(DIALOG_PROGRESS);
												UnityPlayer
														.UnitySendMessage(
																"HighScore",
																"updateUser",
																"success");
												Toast
														.makeText(mContext,
																"更新成功!",
																Toast.LENGTH_LONG)
														.show();
											}
										};
										showDialog(DIALOG_PROGRESS);

										UserController userController = new UserController(observer);

										userController.setUser(user);
										userController.submitUser();

									}
								}
							});

						} catch (FileNotFoundException e) {
							removeDialog(DIALOG_PROGRESS);
							showDialog(DIALOG_FAILED);
						}
					} else {
						// Opens the picker and returns without updating; a later call with "true"
						// finds imageUrl set and uploads it.
						updateUserPic();
					}
				}

			}
		});
	}

	// 更改头像
	public void updateUserPic() {
		// Request code 0 is the one that onActivityResult treats as a picker result.
		Intent intent = new Intent();
		/*
		 * 开启Pictures画面Type设定为image
		 */
		intent.setType("image/*");

		/* 使用Intent.ACTION_GET_CONTENT这个Action */

		intent.setAction(Intent.ACTION_GET_CONTENT);

		intent.putExtra("windowTitle", "picture");

		// Exceptions from startActivityForResult, such as having no app that handles image
		// content, are swallowed, so nothing is shown and imageUrl stays unchanged.
		try {
			startActivityForResult(intent, 0);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Stores only a result that was not cancelled and has a non-blank Uri; otherwise any
		// earlier pick is kept.
		if (requestCode == 0) {
			if (resultCode != RESULT_CANCELED
					&& data != null
					&& data.getData() != null
					&& !data.getData().toString().trim().equals(""))
				imageUrl = data.getData();
		}
		// Request 100 counts as paid only when resultCode is 10: the gold goes to returnValue and
		// is tracked as "buyCoinsForMO9", and any other result code shows the cancel tip.
		if ((requestCode == 100) && (resultCode == 10)) {

			UnityPlayer.UnitySendMessage(returnValue, "GoldResult", coinsCount);
			purchaseTrack("buyCoinsForMO9");
			showTip("购买成功!");

		} else if ((requestCode == 100) && (resultCode != 10)) {
			showTip("订单已取消!");

		}
	}

	public void sendEmail(String gameVersion) {
		Uri uri = Uri.parse("mailto:feedback@studio.example");
		// ACTION_SENDTO with a mailto Uri limits the chooser to mail apps, and gameVersion becomes
		// the subject.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, gameVersion);
		startActivity(Intent.createChooser(intent, "Please select"));
	}

	public void getLanguage() {

		// Sends the default locale's language code, such as "en" or "zh", to DataInit.getLanguage.
		UnityPlayer.UnitySendMessage("DataInit", "getLanguage", Locale
				.getDefault().getLanguage());

	}

	/**
	 * Dismisses mProgress and clears it so a second call does nothing; any exception from dismiss
	 * is printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the event with the coin count and price last set by IAPListener, so it has to be
	 * called after those fields are filled.
	 */
	private void purchaseTrack(String eventType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type", "Coins");
		map.put("CoinsConut", coinsCount);
		map.put("Player", CommonUtils.getDeviceToken(mContext));
		map.put("Price", coinsPrice);

		MobclickAgent.onEvent(mContext, eventType, map);
	}

	// ////////////商城/////////////
	public static class AlixOnCancelListener implements OnCancelListener // implement interface for onCancel
	{
		/**
		 * Held so that cancelling a dialog can be forwarded to this activity as a back key press.
		 */
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {

			// Passes a null KeyEvent, so onKeyDown in the activity must handle a null event.
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Stores the Unity target before the order so that onBillingFinish can address GoldResult to
	 * it, then orders payCode with quantity 1 on the UI thread.
	 */
	public void buyCoinsByCMCC(final String fromValue, final String payCode) {
		returnValue = fromValue;
		runOnUiThread(new Runnable() {
			public void run() {
				try {

					purchase.order(mContext, payCode, 1, mListener);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Receives the purchase SDK's callbacks; the constructor casts its argument to
	 * MagicMazeActivity, so it must be built with that activity.
	 */
	public class IAPListener implements OnPurchaseListener {
		private final String TAG = "IAPListener";
		private MagicMazeActivity context;

		public IAPListener(Context context) {
			this.context = (MagicMazeActivity) context;
		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onBeforeDownload() {

		}

		/**
		 * Codes 102 and 104 with a non-null map count as success: the text is built from the
		 * returned fields, the pay code picks the coin count and price, and the gold, analytics
		 * event and toast follow. Other codes add Purchase.getReason(code) to the text.
		 */
		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			String result = "订购结果：";
			String orderID = "";
			String paycode = "";
			String tradeID = "";
			String leftday = "";
			String ordertype = "";
			if (code == 102 || code == 104) {
				if (arg1 != null) {
					leftday = (String) arg1.get("LeftDay");
					if (leftday != null && leftday.trim().length() != 0)
						result += "订购成功" + "," + "剩余时间 ： " + leftday;
					else
						result += "订购成功";
					orderID = (String) arg1.get("OrderId");
					if (orderID != null && orderID.trim().length() != 0) {
						result += "," + "OrderID ： " + orderID;
					}

					paycode = (String) arg1.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0) {
						result += "," + "Paycode:" + paycode;
					}

					tradeID = (String) arg1.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += "," + "tradeID:" + tradeID;
					}

					ordertype = (String) arg1
							.get("OrderType");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += "," + "ORDERTYPE:" + ordertype;
					}

					// Maps each known pay code to a coin count and price string; the third code
					// listed, for example, gives coinsCount "4000" and coinsPrice "6".
					if (paycode.equals("30000687401501")) {
						coinsCount = "1000";
						coinsPrice = "2";
					}

					else if (paycode.equals("30000687401502")) {
						coinsCount = "2500";
						coinsPrice = "4";
					}

					else if (paycode.equals("30000687401503")) {
						coinsCount = "4000";
						coinsPrice = "6";
					}

					else if (paycode.equals("30000687401504")) {
						coinsCount = "6500";
						coinsPrice = "8";
					}

					else if (paycode.equals("30000687401505")) {
						coinsCount = "13000";
						coinsPrice = "15";
					}

					else if (paycode.equals("30000687401506")) {
						coinsCount = "30000";
						coinsPrice = "30";
					}

					// Sent after the mapping so that Unity receives the count for this order;
					// returnValue is the object set by buyCoinsByCMCC.
					UnityPlayer.UnitySendMessage(returnValue, "GoldResult",
							coinsCount);
					purchaseTrack("buyCoinsForCMCC");

					Toast.makeText(context, "购买成功！", Toast.LENGTH_LONG).show();
				}

			} else {
				result += Purchase.getReason(code);
			}

		}

		@Override
		public void onInitFinish(int code) {

		}

		@Override
		public void onQueryFinish(int code, HashMap arg1) {
			// Logs every status code; only code 101 reads the LeftDay, OrderId and Paycode fields
			// from the map.
			Log.d(TAG, "license finish, status code = " + code);
			String result = "查询结果：";
			String orderID = "";
			String paycode = "";
			String leftday = "";
			if (code == 101) {
				result = "查询成功,该商品已购买";
				leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0)
					result += "," + "剩余时间 ： " + leftday;
				orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += "," + "OrderID ： " + orderID;
				}
				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += "," + "Paycode:" + paycode;
				}
			} else {
				result += Purchase.getReason(code);
			}

		}

		@Override
		public void onUnsubscribeFinish(int code) {
			// Builds the unsubscribe result text from the SDK's reason for the code.
			String result = "退订结果：" + Purchase.getReason(code);
		}

	}
}
