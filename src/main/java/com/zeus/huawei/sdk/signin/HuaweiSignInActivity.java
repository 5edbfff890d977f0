/*
 * Runs the HMS account sign-in screen and turns its outcome into a local broadcast through
 * HuaweiSignInManager. onCreate calls login, which builds game auth params and launches the
 * sign-in intent for a result. onActivityResult parses the returned intent into a task whose
 * listeners decide the outcome. Success broadcasts the AuthHuaweiId; failure broadcasts a code (-1
 * launch exception, -2 parse exception, -3 task failure), and every reported outcome finishes the
 * activity. Status codes 13 and 8 relaunch sign-in instead, counted by mSignInRetries across
 * attempts.
 */
package com.zeus.huawei.sdk.signin;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.huawei.sdk.HuaweiBaseActivity;
import com.zeus.log.api.LogUtils;

public class HuaweiSignInActivity extends HuaweiBaseActivity {

	private static final String TAG = HuaweiSignInActivity.class.getName();

	/**
	 * Matched in onActivityResult so that only the result of the launch made in login is handled.
	 */
	private static final int HUAWEI_SIGN_IN_REQUEST_CODE = 101010;

	private static final int MAX_SIGN_IN_RETRIES = 3;

	/**
	 * Starts at zero and is never reset, so the retry limit covers the whole life of this activity
	 * instance.
	 */
	private int mSignInRetries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			LogUtils.d(TAG,"[huawei sign in start] ");
			login();
		} catch (Exception e) {
			LogUtils.e(TAG,"[huawei sign in exception] "+e.getMessage());
			HuaweiSignInManager.signInFailed(this,-1,"[huawei sign in exception] "+e.getMessage());
			finish();
		}
	}

	private void login() {
		// Game default params; the service built from them supplies the intent whose result
		// returns under HUAWEI_SIGN_IN_REQUEST_CODE.
		HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
		HuaweiIdAuthService service = HuaweiIdAuthManager.getService(this, authParams);
		startActivityForResult(service.getSignInIntent(), HUAWEI_SIGN_IN_REQUEST_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == HUAWEI_SIGN_IN_REQUEST_CODE) {
			try {
				LogUtils.d(TAG, "[huawei sign in result] "+data);
				// The outcome arrives asynchronously through the listeners below; exceptions
				// thrown while parsing or attaching them are reported as -2 by the catch.
				Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
				authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
					@Override
					public void onSuccess(AuthHuaweiId authHuaweiId) {
						LogUtils.d(TAG, "[huawei sign in success] user info: " + authHuaweiId);

						// This broadcast is what HuaweiSignInReceiver turns into a player lookup;
						// the activity closes right after.
						HuaweiSignInManager.signInSuccess(HuaweiSignInActivity.this, authHuaweiId);
						finish();
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						LogUtils.e(TAG, "[huawei sign in failed] "+e.getMessage());

						if (e instanceof ApiException) {
							// The sign-in authorization failed. Analyze the cause.
							ApiException apiException = (ApiException) e;
							// The post-increment compares the old count: at 0, 1 and 2 the check
							// passes and login runs again, so three retries happen; the next
							// failure sees 3 and falls through.
							int statusCode = apiException.getStatusCode();
							// retry sign in for these status codes, at most MAX_SIGN_IN_RETRIES times
							if ((statusCode == 13 || statusCode == 8) && mSignInRetries++ < MAX_SIGN_IN_RETRIES) {
								// Retries after 500 ms on the main thread without broadcasting or
								// finishing. Once the retries are spent, the failure is reported
								// as -3 below.
								ZeusSDK.getInstance().runOnMainThread(new Runnable() {
									 @Override
									 public void run() {
										 login();
									 }
								 },500L);
								return;
							}
						}
						HuaweiSignInManager.signInFailed(HuaweiSignInActivity.this,-3,"[huawei sign in failed] "+e.getMessage());
						finish();
					}
				});
			} catch (Exception e) {
				LogUtils.e(TAG,"[huawei sign in exception] "+e.getMessage());
				HuaweiSignInManager.signInFailed(this,-2,"[huawei sign in exception] "+e.getMessage());
				finish();
			}
		}
	}
}
