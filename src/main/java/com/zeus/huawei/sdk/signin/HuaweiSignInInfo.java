/*
 * Public-field holder of one signed-in player, including the account object and the real-name and
 * adult flags.
 */
package com.zeus.huawei.sdk.signin;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Signed-in player as HuaweiSignInReceiver assembles it from the player and its extra info.
 */
public class HuaweiSignInInfo {
    public String playerId;
    public String displayName;
    public String playerLevel;
    public String sign;
    public String signTs;
    public AuthHuaweiId authHuaweiId;
    public boolean isRealNameCertification;
    public boolean isAdult;

    @Override
    public String toString() {
        // Leaves out sign and authHuaweiId, so logging this object prints neither the signature
        // nor the account object.
        return "HuaweiSignInInfo{playerId=" + playerId + ", displayName=" + displayName
                + ", playerLevel=" + playerLevel + ", signTs=" + signTs
                + ", isRealNameCertification=" + isRealNameCertification + ", isAdult=" + isAdult + "}";
    }
}
