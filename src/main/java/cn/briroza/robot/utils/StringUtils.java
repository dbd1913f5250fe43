package cn.briroza.robot.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** A file name from the time now, to the millisecond: 20180102_030405_678. */
    public static String getFileNameWithTime() {
        // Locale.US keeps the digits ASCII under any device locale. A new format is made each call
        // because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
