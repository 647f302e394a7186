/*
 * Stand-in for Huawei's game service: see com.huawei.hmf.tasks.Task.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public class Games {
    /**
     * The player signed in to the game service, set by the game (here the example or a test);
     * null while nobody is signed in.
     */
    public static PlayerExtraInfo signedInPlayer;

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
