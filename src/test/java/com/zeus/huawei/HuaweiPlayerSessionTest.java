package com.zeus.huawei;

import static org.junit.Assert.assertEquals;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.example.Calls;
import com.zeus.example.HostDriver;
import com.zeus.huawei.sdk.signin.HuaweiSignInManager;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;

/**
 * The player session: GAMEBEGIN after sign-in and on
 * resume, GAMEEND on pause and destroy, seen through the play-time poll.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPlayerSessionTest {

    private HostDriver mHost;

    /** Runs the play-time poll now instead of on its timer, and reads what it stored today. */
    private long poll() throws Exception {
        Method method = HuaweiSignInManager.class.getDeclaredMethod("getPlayerExtraInfo");
        method.setAccessible(true);
        method.invoke(null);
        mHost.pump();
        String day = DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis());
        return ZeusCache.getInstance().getLong("Indulgence_Play_Time_" + day);
    }

    @Test
    public void sessionPlayTime() throws Exception {
        mHost = new HostDriver(HostDriver.settings());
        HuaWeiUserService service = mHost.initUserService();
        mHost.startGame();
        assertEquals(0, poll());

        Calls login = new Calls(null);
        service.login(login.as(OnChannelLoginListener.class));
        mHost.pump();
        assertEquals(Collections.singletonList("onLoginSuccess"), login.names());

        // GAMEBEGIN after sign-in: 90 s played counts as 2 minutes, stored in milliseconds.
        mHost.pumpFor(90_000);
        assertEquals(2 * 60_000, poll());

        // GAMEEND on pause: the ended session reports no more time, so the value stays.
        mHost.getGame().pause();
        mHost.pumpFor(60_000);
        assertEquals(2 * 60_000, poll());

        // GAMEBEGIN on resume starts a new session.
        mHost.getGame().resume();
        mHost.pumpFor(30_000);
        assertEquals(60_000, poll());

        // GAMEEND on destroy.
        mHost.getGame().destroy();
        mHost.pumpFor(120_000);
        assertEquals(60_000, poll());
    }
}
