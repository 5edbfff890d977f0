// Stand-in for the HMS Core player certification answer.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {

    private final Status mStatus;
    private final int mHasAdault;

    public PlayerCertificationInfo(Status status, int hasAdault) {
        mStatus = status;
        mHasAdault = hasAdault;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** -1 when not certified, 1 for a certified adult. */
    public int hasAdault() {
        return mHasAdault;
    }
}
