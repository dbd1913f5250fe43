package cn.briroza.robot.utils;

import java.util.regex.Pattern;

/**
 * Checks that a text is a mainland mobile number: 11 digits, 1 then 3-9.
 */
public class PhoneFormatCheckUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneLegal(String phone) {
        // Null is false. The text is not trimmed, so "13800000000" passes but " 13800000000" or
        // "+8613800000000" do not.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
