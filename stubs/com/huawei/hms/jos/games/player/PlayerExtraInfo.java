// Stand-in for the HMS Core player extra info: real-name state and minutes played in a session.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {

    private final boolean mIsRealName;
    private final boolean mIsAdult;
    private final int mPlayerDuration;

    public PlayerExtraInfo(boolean isRealName, boolean isAdult, int playerDuration) {
        mIsRealName = isRealName;
        mIsAdult = isAdult;
        mPlayerDuration = playerDuration;
    }

    public boolean getIsRealName() {
        return mIsRealName;
    }

    public boolean getIsAdult() {
        return mIsAdult;
    }

    /** Minutes. */
    public int getPlayerDuration() {
        return mPlayerDuration;
    }

    @Override
    public String toString() {
        return "PlayerExtraInfo{isRealName=" + mIsRealName + ", isAdult=" + mIsAdult
                + ", playerDuration=" + mPlayerDuration + "}";
    }
}
