package com.aliyun.player;

import android.content.Context;

/** Stand-in for the Aliyun player factory: a new stand-in player. */
public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
