// Stand-in for the HMS Core players client: player data from the signed-in account, play sessions kept in this process.
package com.huawei.hms.jos.games;

import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.StandInCertificationActivity;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayersClient {

    private static final int UNKNOWN_EVENT = 7001;
    private static final long MINUTE_MS = 60 * 1000L;

    /** Begin time (elapsed-realtime ms) of each open transaction, by transaction id. */
    private static final Map<String, Long> sTransactionBegins = new ConcurrentHashMap<>();

    private final AuthHuaweiId mAccount;

    PlayersClient(AuthHuaweiId account) {
        mAccount = account;
    }

    public Task<Player> getCurrentPlayer() {
        return Task.succeeded(new Player(mAccount.getOpenId(), mAccount.getDisplayName()));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        String transactionId;
        if ("GAMEBEGIN".equals(eventType)) {
            transactionId = UUID.randomUUID().toString();
            sTransactionBegins.put(transactionId, SystemClock.elapsedRealtime());
        } else if ("GAMEEND".equals(eventType) && eventId != null) {
            transactionId = eventId;
            sTransactionBegins.remove(transactionId);
        } else {
            return Task.failed(new ApiException(new Status(UNKNOWN_EVENT)));
        }
        return Task.succeeded("{\"transactionId\":" + JSONObject.quote(transactionId) + "}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        Long begin = transactionId == null ? null : sTransactionBegins.get(transactionId);
        int minutes = 0;
        if (begin != null) {
            long elapsed = Math.max(0, SystemClock.elapsedRealtime() - begin);
            minutes = (int) ((elapsed + MINUTE_MS - 1) / MINUTE_MS);
        }
        boolean certified = StandInCertificationActivity.isCertified();
        return Task.succeeded(new PlayerExtraInfo(certified, certified, minutes));
    }
}
