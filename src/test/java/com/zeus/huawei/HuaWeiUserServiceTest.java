package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.hwid.service.StandInSignInActivity;
import com.zeus.example.Calls;
import com.zeus.example.HostDriver;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.pay.HuaweiIntentUtils;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;
import com.zeus.user.impl.ifc.OnChannelLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user service's init, login before and after HMS connects, and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiUserServiceTest {

    /** The user info a recorded onLoginSuccess call carries. */
    static JSONObject loginUser(Calls calls) {
        // A recorded call looks like "onLoginSuccess({...})"; after checking there is exactly one,
        // the prefix and the final ")" are cut off, leaving just the JSON argument to parse.
        assertEquals(1, calls.list().size());
        String call = calls.list().get(0);
        assertTrue(call, call.startsWith("onLoginSuccess("));
        return JSON.parseObject(call.substring("onLoginSuccess(".length(), call.length() - 1));
    }

    static void assertStandInPlayer(JSONObject user) {
        assertEquals("huawei", user.getString("channelName"));
        assertEquals(StandInSignInActivity.PLAYER_ID, user.getString("channelUserId"));
        assertEquals(StandInSignInActivity.DISPLAY_NAME, user.getString("channelUserName"));
    }

    /**
     * Keeps the intents whose explicit component class equals the given activity's name, in start
     * order; every recorded intent must name a component.
     */
    private static List<Intent> to(Class<?> activity, List<Intent> intents) {
        List<Intent> matching = new ArrayList<>();
        for (Intent intent : intents) {
            if (activity.getName().equals(intent.getComponent().getClassName())) {
                matching.add(intent);
            }
        }
        return matching;
    }

    @Test
    public void initLoginBeforeAndAfterConnectThenDestroy() throws Exception {
        final List<Intent> started = new ArrayList<>();
        Map<String, String> settings = HostDriver.settings();
        settings.put("HuaWei_PublicKey", "test-public-key");
        // Records each intent the code starts and returns null instead of an activity result.
        HostDriver host = new HostDriver(settings) {
            @Override
            protected Instrumentation.ActivityResult answer(Intent intent) {
                started.add(intent);
                return null;
            }
        };
        HuaWeiUserService service = host.initUserService();
        // Of the four methods asked about, the service reports support only for login.
        assertTrue(service.isSupportMethod("login"));
        assertFalse(service.isSupportMethod("pay"));
        assertFalse(service.isSupportMethod("switchLogin"));
        assertFalse(service.isSupportMethod("submitExtraData"));

        // Asked for before the game activity exists: it waits for the connect that onCreate starts.
        Calls before = new Calls(null);
        service.login(before.as(OnChannelLoginListener.class));
        // The first login only completes here, once the game activity is started, so loginUser
        // would find no call if it were checked before startGame.
        host.startGame();
        JSONObject user = loginUser(before);
        assertStandInPlayer(user);
        // channelExtraInfo is itself a JSON string inside the user object, so it is parsed a
        // second time.
        org.json.JSONObject extra = new org.json.JSONObject(user.getString("channelExtraInfo"));
        assertEquals("v2", extra.getString("ver"));
        assertEquals(StandInSignInActivity.PLAYER_ID, extra.getString("playerId"));
        assertEquals(StandInSignInActivity.DISPLAY_NAME, extra.getString("nickName"));
        assertEquals("1", extra.getString("playerLevel"));
        assertTrue(extra.getLong("ts") > 0);
        assertEquals("", extra.getString("gameAuthSign"));

        // After the connect a login starts at once; one asked for while it runs replaces its
        // listener and starts no second sign-in.
        Calls replaced = new Calls(null);
        service.login(replaced.as(OnChannelLoginListener.class));
        Calls after = new Calls(null);
        service.login(after.as(OnChannelLoginListener.class));
        // pump runs the queued work so that the single running sign-in can deliver its result.
        host.pump();
        assertStandInPlayer(loginUser(after));
        assertTrue(replaced.list().isEmpty());
        // The first listener still has only its one call, so later sign-ins do not notify it
        // again.
        assertEquals(1, before.list().size());
        // Two sign-in starts in total: one for the login before connecting, and one shared by the
        // replaced and the replacing login.
        assertEquals(2, to(HuaweiSignInActivity.class, started).size());

        // The public key read at init travels with the pay request; the order goes to the database.
        PayParams params = new PayParams();
        params.setOrderId("game-order-1");
        params.setProductId("product-1");
        params.setProductName("Gems");
        params.setPrice(600);
        PayInfo payInfo = new PayInfo();
        payInfo.setPayParams(params);
        payInfo.setZeusOrderId("zeus-order-1");
        HuaWeiSDK.getInstance().pay(payInfo, new Calls(null).as(OnChannelPayListener.class));
        host.pump();
        List<Intent> payIntents = to(HuaweiPayActivity.class, started);
        assertEquals(1, payIntents.size());
        // parsePayInfo reads the pay data back out of the started intent, which shows the key set
        // in settings reached it.
        assertEquals("test-public-key", HuaweiIntentUtils.parsePayInfo(payIntents.get(0)).publicKey);
        assertNotNull(HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-order-1"));

        service.destroy();
        // After destroy the stored order is gone and a new insert returns false.
        assertNull(HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-order-1"));
        HuaweiOrderCacheModel model = new HuaweiOrderCacheModel();
        model.setZeusOrderId("zeus-order-2");
        assertFalse(HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(model));
    }
}
