/*
 * Holds the process-wide debug flag, on by default, that gates every MediaLogUtils call.
 */
package com.tutk.libTUTKMedia.utils;

public class MediaCodecSetting {

    private static boolean isDebug = true;

    public static boolean isDebugMode() {
        return isDebug;
    }

    public static void setDebugMode(final boolean isDebugType) {
        MediaCodecSetting.isDebug = isDebugType;
    }
}
