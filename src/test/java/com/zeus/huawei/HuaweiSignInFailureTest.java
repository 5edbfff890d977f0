package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.huawei.hms.support.api.game.StandInCertificationActivity;
import com.huawei.hms.support.hwid.service.StandInSignInActivity;
import com.zeus.example.Calls;
import com.zeus.example.GameActivity;
import com.zeus.example.HostDriver;
import com.zeus.huawei.sdk.HMSAgent;
import com.zeus.huawei.sdk.realname.HuaweiRealNameCertificationCallback;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A sign-in that returns no account fails the login and a waiting certification; the
 * certification error codes that a caller can reach.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiSignInFailureTest {

    @Test
    public void failedSignInAndCertificationErrors() {
        final Intent[] signInResult = {null};
        HostDriver host = new HostDriver(HostDriver.settings()) {
            @Override
            protected Instrumentation.ActivityResult answer(Intent intent) {
                boolean signIn = StandInSignInActivity.class.getName().equals(intent.getComponent().getClassName());
                return signIn ? new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, signInResult[0]) : null;
            }
        };
        HuaWeiUserService service = host.initUserService();

        // No game activity yet, so no HMS client: -1, and the user service reports a failure.
        Calls codes = new Calls(null);
        HMSAgent.getRealNameCertificationInfo(null, codes.as(HuaweiRealNameCertificationCallback.class));
        Calls first = new Calls(null);
        service.realNameCertification(first.as(OnChannelRealNameCertificationListener.class));
        assertEquals(Collections.singletonList("onCertificationFailed()"), first.list());

        Calls login = new Calls(null);
        service.login(login.as(OnChannelLoginListener.class));
        host.startGame();
        assertEquals(Collections.singletonList("onLoginFailed"), login.names());
        assertTrue(login.list().get(0), login.list().get(0).startsWith("onLoginFailed(301,"));

        // A later certification while signed out waits for a sign-in, which fails it.
        Calls waiting = new Calls(null);
        service.realNameCertification(waiting.as(OnChannelRealNameCertificationListener.class));
        host.pump();
        assertEquals(Collections.singletonList("onCertificationFailed()"), waiting.list());
        assertFalse(StandInCertificationActivity.isCertified());

        // A sign-in that keeps failing with a code that is retried still ends in a failure.
        signInResult[0] = new Intent().putExtra(StandInSignInActivity.EXTRA_STATUS_CODE, 8);
        Calls retried = new Calls(null);
        service.login(retried.as(OnChannelLoginListener.class));
        for (int i = 0; i < 6; i++) {
            host.pumpFor(500);
        }
        assertEquals(Collections.singletonList("onLoginFailed"), retried.names());

        // A recreated game activity has a client that is not connected yet: -2.
        GameActivity recreated = Robolectric.buildActivity(GameActivity.class).create().get();
        HMSAgent.realNameCertification(recreated, codes.as(HuaweiRealNameCertificationCallback.class));
        assertEquals(2, codes.list().size());
        assertTrue(codes.list().get(0).startsWith("onRealNameCertificationFailed(-1,"));
        assertTrue(codes.list().get(1).startsWith("onRealNameCertificationFailed(-2,"));
    }
}
