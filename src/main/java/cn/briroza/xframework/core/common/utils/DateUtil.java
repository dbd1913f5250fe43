package cn.briroza.xframework.core.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class DateUtil {

    /**
     * A duration in milliseconds as minutes and seconds, e.g. 75000 gives "01:15".
     */
    public static String secToMMss(int millis) {
        // Whole seconds only: 75999 also gives "01:15". Minutes are not capped: 3600000 gives
        // "60:00".
        int sec = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /**
     * A moment as date and time, e.g. "2024-05-01 08:30".
     */
    public static String formatDate(long millis) {
        // A new format on every call, since SimpleDateFormat is not thread-safe; times are in the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * A moment's day in the servers' form, e.g. "2024-05-01".
     */
    public static String formatToStandard(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * A duration in milliseconds as hours and minutes with the given units, e.g. 3900000, "时",
     * "分" gives "1时5分"; under an hour only the minutes.
     */
    public static String getDiffTime(long millis, String hourUnit, String minuteUnit) {
        long minutes = millis / 60000;
        // Seconds are dropped, so 119999 gives 1 minute; hours are not capped, so 25 hours show as
        // 25.
        return (minutes >= 60 ? minutes / 60 + hourUnit : "") + minutes % 60 + minuteUnit;
    }
}
