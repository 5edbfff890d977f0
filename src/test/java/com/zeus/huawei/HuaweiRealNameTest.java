package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.huawei.hms.support.api.game.StandInCertificationActivity;
import com.huawei.hms.support.hwid.service.StandInSignInActivity;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.example.Calls;
import com.zeus.example.HostDriver;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Real-name certification through the stand-in certification screen, the status refresh
 * on resume, and a later call made while signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiRealNameTest {

    @Test
    public void certificationRefreshAndSignInFirst() {
        final List<String> started = new ArrayList<>();
        HostDriver host = new HostDriver(HostDriver.settings()) {
            @Override
            protected Instrumentation.ActivityResult answer(Intent intent) {
                started.add(intent.getComponent().getClassName());
                return null;
            }
        };
        HuaWeiUserService service = host.initUserService();
        host.startGame();
        assertTrue(started.isEmpty());

        Calls first = new Calls(null);
        service.realNameCertification(first.as(OnChannelRealNameCertificationListener.class));
        host.pump();
        // Exactly one activity, the certification screen, is started, and the listener receives
        // the age 18 it reports.
        assertEquals(Collections.singletonList(StandInCertificationActivity.class.getName()), started);
        assertEquals(Collections.singletonList("onCertificationSuccess(18)"), first.list());
        assertTrue(ZeusSDK.getInstance().isRealNameCertification());
        assertEquals(18, ZeusSDK.getInstance().getPlayerAge());

        // Every resume queries the status again.
        ZeusSDK.getInstance().setRealNameCertification(false);
        ZeusSDK.getInstance().setPlayerAge(0);
        host.getGame().pause().resume();
        host.pump();
        assertTrue(ZeusSDK.getInstance().isRealNameCertification());
        assertEquals(18, ZeusSDK.getInstance().getPlayerAge());

        // Signed out: the next call signs in first, then certifies (already certified: no screen).
        started.clear();
        Calls later = new Calls(null);
        service.realNameCertification(later.as(OnChannelRealNameCertificationListener.class));
        // Nothing is reported before pumping, since the certification waits for the sign-in to
        // finish.
        assertTrue(later.list().isEmpty());
        host.pump();
        assertEquals(Arrays.asList(HuaweiSignInActivity.class.getName(), StandInSignInActivity.class.getName()), started);
        assertEquals(Collections.singletonList("onCertificationSuccess(18)"), later.list());
    }
}
