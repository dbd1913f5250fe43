package cn.briroza.xframework.core.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {
    /**
     * The device id, or "" where the phone gives none or it may not be read.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
