/*
 * Receives the local sign-in broadcasts and turns them into one call on the callback set by
 * setSignInCallback. A failure event passes its code and message straight through. A success event
 * reads the AuthHuaweiId and, if the weakly held activity is still alive, fetches the current
 * player and then its extra info before reporting success. The callback is cleared after each
 * delivery, so later broadcasts reach nobody until setSignInCallback runs again. Its own codes are
 * -4 for a missing auth id, -5 for a failed player lookup, -6 for a null player and -7 for a
 * vanished activity.
 */
package com.zeus.huawei.sdk.signin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class HuaweiSignInReceiver extends BroadcastReceiver {

	private static final String TAG = HuaweiSignInReceiver.class.getName();

	/**
	 * Held weakly so a pending sign-in does not keep the launching activity alive; a cleared
	 * reference leads to -7.
	 */
	private WeakReference<Activity> mWeakReference;
	private HuaweiSingInCallback mCallback;

	public void setSignInCallback(Activity activity,HuaweiSingInCallback callback) {
		mWeakReference = new WeakReference<Activity>(activity);
		mCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String event = intent.getStringExtra(HuaweiSignInManager.HUAWEI_SIGNIN_EVENT);
		LogUtils.d(TAG, "[sign in callback receiver] " + action);
		LogUtils.d(TAG, "[sign in callback receiver] " + event);

		if (HuaweiSignInManager.HUAWEI_SIGNIN_ACTION.equals(action)) {
			if (HuaweiSignInManager.HUAWEI_SIGNIN_SUCCESS.equals(event)) {
				// sign in success
				AuthHuaweiId authHuaweiId = intent.getParcelableExtra(HuaweiSignInManager.HUAWEI_SIGNIN_INFO);

				if (mWeakReference != null && mWeakReference.get() != null) {
					Activity activity = mWeakReference.get();
					getPlayerInfo(activity,authHuaweiId);
				}
				else {
					if (mCallback != null) {
						mCallback.onSignInFailed(-7,"activity is null");
						mCallback = null;
					}
				}
			}
			else if (HuaweiSignInManager.HUAWEI_SIGNIN_FAILED.equals(event)) {
				// Falls back to -1 when the intent carries no code.
				int code = intent.getIntExtra(HuaweiSignInManager.HUAWEI_SIGNIN_CODE,-1);
				String msg = intent.getStringExtra(HuaweiSignInManager.HUAWEI_SIGNIN_MSG);
				if (mCallback != null) {
					mCallback.onSignInFailed(code,msg);
					mCallback = null;
				}
			}
		}
	}

	private void getPlayerInfo(Activity activity,final AuthHuaweiId authHuaweiId) {
		if (authHuaweiId != null) {
			final PlayersClient client = Games.getPlayersClient(activity, authHuaweiId);
			final Task<Player> playerTask = client.getCurrentPlayer();
			// Both tasks start at once; the extra-info result is read only after the player lookup
			// succeeds, by attaching a listener to this already running task.
			final Task<PlayerExtraInfo> extraInfoTask = client.getPlayerExtraInfo(null);
			playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
				@Override
				public void onSuccess(Player player) {
					if (player != null) {
						String displayName = player.getDisplayName();
						String playerId = player.getPlayerId();
						int playerLevel = player.getLevel();
						String sign = player.getPlayerSign();
						String signTs = player.getSignTs();
						LogUtils.d(TAG, "[get player info Success] player info: " + player.toString());

						// Built before the extra info arrives, so either extra-info listener can
						// report it.
						final HuaweiSignInInfo huaweiSignInInfo = new HuaweiSignInInfo();
						huaweiSignInInfo.displayName = displayName;
						huaweiSignInInfo.playerId = playerId;
						huaweiSignInInfo.playerLevel = String.valueOf(playerLevel);
						huaweiSignInInfo.sign = sign;
						huaweiSignInInfo.signTs = signTs;
						huaweiSignInInfo.authHuaweiId = authHuaweiId;
						LogUtils.d(TAG,"[sign in success] "+huaweiSignInInfo);

						extraInfoTask.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
							@Override
							public void onSuccess(PlayerExtraInfo playerExtraInfo) {
								LogUtils.d(TAG, "[get player extra info Success] player extra info: " + playerExtraInfo.toString());
								boolean isRealName = playerExtraInfo.getIsRealName();
								boolean isAdult = playerExtraInfo.getIsAdult();
								int duration = playerExtraInfo.getPlayerDuration();
								LogUtils.d(TAG,"[get player duration] "+duration);

								huaweiSignInInfo.isRealNameCertification = isRealName;
								huaweiSignInInfo.isAdult = isAdult;

								if (mCallback != null) {
									mCallback.onSignInSuccess(huaweiSignInInfo);
									mCallback = null;
								}
							}
						}).addOnFailureListener(new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								// A failed extra-info lookup still counts as success, leaving the
								// real-name and adult fields as they were when the info was built.
								if (mCallback != null) {
									mCallback.onSignInSuccess(huaweiSignInInfo);
									mCallback = null;
								}
							}
						});
					} else {
						LogUtils.e(TAG, "[get player info failed] player is null.");
						if (mCallback != null) {
							mCallback.onSignInFailed(-6,"[get player info failed] player is null.");
							mCallback = null;
						}
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					// Stays 0 when the exception is not an ApiException.
					int statusCode = 0;
					if (e instanceof ApiException) {
						ApiException apiException = (ApiException) e;
						statusCode = apiException.getStatusCode();
					}
					LogUtils.e(TAG, "[get player info failed] statusCode=" + statusCode);
					if (mCallback != null) {
						mCallback.onSignInFailed(-5,"[get player info failed] statusCode=" + statusCode);
						mCallback = null;
					}
				}
			});
		}
		else {
			LogUtils.e(TAG,"[get player info failed] SignInHuaweiId is null.");
			if (mCallback != null) {
				mCallback.onSignInFailed(-4,"[get player info failed] SignInHuaweiId is null.");
				mCallback = null;
			}
		}
	}
}
