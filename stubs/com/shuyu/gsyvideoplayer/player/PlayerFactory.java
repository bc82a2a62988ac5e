/* Stand-in for GSYVideoPlayer's engine choice: it keeps the engine class; the stand-in view plays none. */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    /**
     * Stored only; no engine is built from it.
     */
    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
