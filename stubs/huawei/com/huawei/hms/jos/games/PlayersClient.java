/*
 * Stand-in for Huawei's game service: see com.huawei.hmf.tasks.Task.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public class PlayersClient {
    /** The status of a call made while no player is signed in. */
    public static final int NOT_SIGNED_IN = 7018;

    /**
     * Answers with the signed-in player's extra info, or fails when nobody is signed in.
     */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        PlayerExtraInfo player = Games.signedInPlayer;
        return new Task<>(player, player == null ? new ApiException(NOT_SIGNED_IN) : null);
    }
}
