// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// Where the sign-in page put its views: nothing, since the page never opens here.
package com.mob.secverify;

import java.util.HashMap;

public class UiLocationHelper {
    private static final UiLocationHelper INSTANCE = new UiLocationHelper();

    public static UiLocationHelper getInstance() { return INSTANCE; }

    public HashMap<Integer, int[]> getViewLocations() { return null; }
}
