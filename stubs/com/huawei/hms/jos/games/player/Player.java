// Stand-in for the HMS Core game player (the stand-in signs nothing: empty sign).
package com.huawei.hms.jos.games.player;

public class Player {

    private final String mPlayerId;
    private final String mDisplayName;
    private final String mSignTs = String.valueOf(System.currentTimeMillis());

    public Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public int getLevel() {
        return 1;
    }

    public String getPlayerSign() {
        return "";
    }

    public String getSignTs() {
        return mSignTs;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + mPlayerId + ", displayName=" + mDisplayName + "}";
    }
}
