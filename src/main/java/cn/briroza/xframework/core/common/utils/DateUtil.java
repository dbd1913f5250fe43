package cn.briroza.xframework.core.common.utils;

import java.util.Locale;

/**
 * Time formatting.
 */
public class DateUtil {

    /**
     * A duration in milliseconds as minutes and seconds, e.g. 75000 gives "01:15".
     */
    public static String secToMMss(int millis) {
        int sec = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
