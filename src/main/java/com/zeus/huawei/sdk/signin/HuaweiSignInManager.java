/*
 * Coordinates sign-in and player event reporting through static state. init registers
 * HuaweiSignInReceiver for HUAWEI_SIGNIN_ACTION on the local broadcast manager and starts a
 * polling timer. login wraps the caller's callback, hands it to the receiver and launches
 * HuaweiSignInActivity, whose signInSuccess or signInFailed broadcast reaches that receiver. On
 * success the wrapper builds the PlayersClient and reports GAMEBEGIN, and the response sets
 * sTransactionId, which onPause and destroy use to report GAMEEND. init must run before login, or
 * no receiver exists and the caller's callback is never called.
 */
package com.zeus.huawei.sdk.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.log.api.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class HuaweiSignInManager {

	private static final String TAG = HuaweiSignInManager.class.getName();

	public static final String HUAWEI_SIGNIN_ACTION = "HUAWEI_SIGNIN_ACTION";
	public static final String HUAWEI_SIGNIN_EVENT = "HUAWEI_SIGNIN_EVENT";
	public static final String HUAWEI_SIGNIN_CODE = "HUAWEI_SIGNIN_CODE";
	public static final String HUAWEI_SIGNIN_MSG = "HUAWEI_SIGNIN_MSG";

	public static final String HUAWEI_SIGNIN_FAILED = "HUAWEI_SIGNIN_FAILED";
	public static final String HUAWEI_SIGNIN_SUCCESS = "HUAWEI_SIGNIN_SUCCESS";
	public static final String HUAWEI_SIGNIN_INFO = "HUAWEI_SIGNIN_INFO";

	/**
	 * Used for registering and unregistering the receiver; when init gets null, registration is
	 * skipped.
	 */
	private static Context sContext;
	private static HuaweiSignInReceiver sReceiver;

	private static PlayersClient sPlayersClient;
	private static String sPlayerId;
	/**
	 * Overwritten from the response to any submitted event, begin or end; GAMEEND and duration
	 * polling both need it non-empty.
	 */
	private static String sTransactionId;

	/**
	 * Holds the HuaweiSignInInfo from the most recent successful login.
	 */
	private static HuaweiSignInInfo sHuaweiSignInInfo;

	public static void init(Context ctx) {
		sContext = ctx;

		if (sContext != null) {
			// Registration happens once; a later init keeps the existing receiver together with
			// any callback it holds.
			if (sReceiver == null) {
				sReceiver = new HuaweiSignInReceiver();

				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(HUAWEI_SIGNIN_ACTION);
				LocalBroadcastManager.getInstance(sContext).registerReceiver(sReceiver,intentFilter);

				LogUtils.d(TAG,"[sign in receiver register] ");
			}
		}

		// The timer restarts on every init, even when the context is null.
		startGetPlayerInfoTimer();
	}

	public static void destroy() {
		if (sContext != null) {
			if (sReceiver != null) {
				LocalBroadcastManager.getInstance(sContext).unregisterReceiver(sReceiver);

				LogUtils.d(TAG,"[sign in receiver unregister] ");
			}
		}

		sReceiver = null;

		cancelGetPlayerInfoTimer();

		// Same guard as onPause: GAMEEND is sent only when a player is known and a transaction id
		// exists.
		if (!TextUtils.isEmpty(sPlayerId)  && !TextUtils.isEmpty(sTransactionId)) {
			submitPlayerExitGame(sPlayerId);
		}
	}

	private static Timer sGetPlayerInfoTimer;
	private static TimerTask sGetPlayerInfoTimerTask;

	private static void startGetPlayerInfoTimer() {
		// Cancelling first nulls both fields, so a new timer and task are always built below; a
		// cancelled TimerTask cannot be scheduled again.
		cancelGetPlayerInfoTimer();

		if (sGetPlayerInfoTimer == null) {
			sGetPlayerInfoTimer = new Timer();
		}

		if (sGetPlayerInfoTimerTask == null) {
			sGetPlayerInfoTimerTask = new TimerTask() {
				@Override
				public void run() {
					getPlayerExtraInfo();
				}
			};
		}

		// First poll after 60,000 ms, then every 900,000 ms (15 minutes), on the timer's own
		// thread.
		sGetPlayerInfoTimer.schedule(sGetPlayerInfoTimerTask, 60*1000, 60*15*1000);
	}

	private static void cancelGetPlayerInfoTimer() {
		if (sGetPlayerInfoTimer != null) {
			sGetPlayerInfoTimer.cancel();
			sGetPlayerInfoTimer = null;
		}

		if (sGetPlayerInfoTimerTask != null) {
			sGetPlayerInfoTimerTask.cancel();
			sGetPlayerInfoTimerTask = null;
		}
	}

	/**
	 * Each resume sends GAMEBEGIN with a fresh random event id; its response replaces
	 * sTransactionId.
	 */
	public static void onResume(Activity activity) {
		if (!TextUtils.isEmpty(sPlayerId)) {
			submitPlayerEnterGame(sPlayerId);
		}
	}

	public static void onPause(Activity activity) {
		if (!TextUtils.isEmpty(sPlayerId)  && !TextUtils.isEmpty(sTransactionId)) {
			submitPlayerExitGame(sPlayerId);
		}
	}

	public static void login(Activity activity,HuaweiSingInCallback callback) {
		if (sReceiver != null) {
			sReceiver.setSignInCallback(activity, new HuaweiSingInCallback() {
				@Override
				public void onSignInSuccess(HuaweiSignInInfo huaweiSignInInfo) {
					sHuaweiSignInInfo = huaweiSignInInfo;

					if (callback != null) {
						// The caller hears of success before the players client is built and
						// before GAMEBEGIN is sent.
						callback.onSignInSuccess(huaweiSignInInfo);
					}

					// init playerClient
					sPlayersClient = Games.getPlayersClient(activity, huaweiSignInInfo.authHuaweiId);
					// Must be set before submitPlayerEnterGame, which skips empty ids; the client
					// built just above lets the event actually go out.
					sPlayerId = huaweiSignInInfo.playerId;
					// report game begin
					HuaweiSignInManager.submitPlayerEnterGame(sPlayerId);
				}

				@Override
				public void onSignInFailed(int errorCode, String errorMsg) {
					if (callback != null) {
						callback.onSignInFailed(errorCode,errorMsg);
					}
				}
			});
		}

		// Launched even when no receiver is registered, in which case the resulting broadcast is
		// not delivered to the caller.
		activity.startActivity(new Intent(activity, HuaweiSignInActivity.class));
	}

	/**
	 * With a null context the result is dropped and the caller's callback never fires.
	 */
	public static void signInFailed(Context context,int errorCode,String errorMsg) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(HUAWEI_SIGNIN_ACTION);
			intent.putExtra(HUAWEI_SIGNIN_EVENT, HUAWEI_SIGNIN_FAILED);
			intent.putExtra(HUAWEI_SIGNIN_CODE, errorCode);
			intent.putExtra(HUAWEI_SIGNIN_MSG, errorMsg);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	public static void signInSuccess(Context context,AuthHuaweiId authHuaweiId) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(HUAWEI_SIGNIN_ACTION);
			intent.putExtra(HUAWEI_SIGNIN_EVENT, HUAWEI_SIGNIN_SUCCESS);
			// Sent as a Parcelable extra; the receiver reads it back with getParcelableExtra under
			// the same key.
			intent.putExtra(HUAWEI_SIGNIN_INFO, authHuaweiId);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	public static void submitPlayerEnterGame(String playerId) {
		if (!TextUtils.isEmpty(playerId)) {
			// Begin events get a new random id each time, while end events reuse the transaction
			// id returned for the begin.
			submitPlayerEvent(playerId, UUID.randomUUID().toString(), "GAMEBEGIN");
		}
	}

	public static void submitPlayerExitGame(String playerId) {
		if (!TextUtils.isEmpty(playerId) && !TextUtils.isEmpty(sTransactionId)) {
			submitPlayerEvent(playerId, sTransactionId, "GAMEEND");
		}
	}

	private static void submitPlayerEvent(String playerId,String eventId,String eventType) {
		LogUtils.d(TAG,"[submitPlayerEvent] playerId="+playerId+",eventId="+eventId+",eventType="+eventType);
		// Until a login has succeeded there is no client, so the event is only logged.
		if (sPlayersClient != null) {
			Task<String> playerEventTask = sPlayersClient.submitPlayerEvent(playerId, eventId, eventType);
			playerEventTask.addOnSuccessListener(new OnSuccessListener<String>() {
				@Override
				public void onSuccess(String jsonRequest) {
					LogUtils.d(TAG,"[submitPlayerEvent onSuccess] "+jsonRequest);
					try {
						if (!TextUtils.isEmpty(jsonRequest)) {
							JSONObject jsonCallbackMsg = new JSONObject(jsonRequest);
							// getString throws when the key is missing; the catch below then keeps
							// the previous transaction id.
							sTransactionId = jsonCallbackMsg.getString("transactionId");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					LogUtils.w(TAG,"[submitPlayerEvent onFailure] "+e.getMessage());
				}
			});
		}
	}

	private static void getPlayerExtraInfo() {
		// Polling does nothing until a client exists and a transaction id has come back.
		if (sPlayersClient != null && !TextUtils.isEmpty(sTransactionId)) {
			LogUtils.d(TAG, "[getPlayerExtraInfo] "+sTransactionId);
			Task<PlayerExtraInfo> task = sPlayersClient.getPlayerExtraInfo(sTransactionId);
			task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
				@Override
				public void onSuccess(PlayerExtraInfo playerExtraInfo) {
					if (playerExtraInfo != null) {
						LogUtils.d(TAG, "[get player extra info Success] player extra info: " + playerExtraInfo.toString());
						int duration = playerExtraInfo.getPlayerDuration();
						LogUtils.d(TAG,"[get player duration] "+duration);
						if (duration > 0) {
							long currTime = System.currentTimeMillis();
							String currDay = DateUtils.getDateStringOfYearMonthDay(currTime);
							// The duration is treated as minutes: 30 becomes 30*60*1000 =
							// 1,800,000 ms, saved under a key ending in today's date.
							ZeusCache.getInstance().saveLong("Indulgence_Play_Time_"+currDay,(duration*60*1000)); // 保存游戏时长
						}
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					// A failed poll is dropped; the next tick asks again.
				}
			});
		}
	}
}
