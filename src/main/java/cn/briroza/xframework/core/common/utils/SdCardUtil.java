package cn.briroza.xframework.core.common.utils;

import android.os.Environment;

/**
 * The state of the external storage (SD card).
 */
public class SdCardUtil {

    public static class SDCardInfo {
        public boolean isExist;
    }

    public static SDCardInfo getSDCardInfo() {
        SDCardInfo info = new SDCardInfo();
        // Only MEDIA_MOUNTED counts as present, so a read-only card counts as absent.
        info.isExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return info;
    }
}
