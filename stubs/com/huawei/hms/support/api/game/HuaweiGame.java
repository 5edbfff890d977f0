// Stand-in for the HMS Core game API: real-name state comes from StandInCertificationActivity.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiGame {

    public static final Api GAME_API = new Api("HuaweiGame.API");

    private HuaweiGame() {
    }

    public static final class HuaweiGameApi {

        private HuaweiGameApi() {
        }

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            int hasAdault = StandInCertificationActivity.isCertified() ? 1 : -1;
            return new PendingResult<>(new PlayerCertificationInfo(new Status(0), hasAdault));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            Intent intent = new Intent(client.getContext(), StandInCertificationActivity.class);
            return new PendingResult<>(new CertificateIntentResult(new Status(0), intent));
        }
    }
}
