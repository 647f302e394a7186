/*
 * Stand-in for Huawei's game service: see com.huawei.hmf.tasks.Task.
 */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean isRealName;
    private final boolean isAdult;
    private final String playerId;
    private final long playerDuration;

    /**
     * @param playerDuration minutes played today
     */
    public PlayerExtraInfo(boolean isRealName, boolean isAdult, String playerId, long playerDuration) {
        this.isRealName = isRealName;
        this.isAdult = isAdult;
        this.playerId = playerId;
        this.playerDuration = playerDuration;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getPlayerDuration() {
        return playerDuration;
    }
}
