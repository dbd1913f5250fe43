package cn.briroza.robot.utils;

/**
 * Base64 text of bytes, in the form of java.util.Base64 (which Android has only from API 26).
 */
public class Base64 {
    private static final Encoder ENCODER = new Encoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            // NO_WRAP gives one unbroken line, as java.util.Base64's basic encoder does. Android's
            // default adds line breaks.
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
