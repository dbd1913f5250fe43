/*
 * Process-wide debug switch read by P2PLogUtils, which starts in debug mode.
 */
package com.tutk.p2p.utils;

public class P2PSetting {

    private static boolean isDebug = true;

    public static boolean isDebugMode() {
        return isDebug;
    }

    public static void setDebugMode(boolean isDebug) {
        P2PSetting.isDebug = isDebug;
    }
}
