package com.tutk.p2p.utils;

/**
 * Little-endian conversions for the frame info and IO control payloads, and a hex dump for logs.
 */
public class Packet {

    public static String getHex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        if (b == null) {
            return "";
        }
        // At most len bytes and never past the array; e.g. {1, -1} gives "01 FF".
        for (int i = 0; i < len && i < b.length; i++) {
            sb.append(String.format("%02X ", b[i] & 0xFF));
        }
        return sb.toString().trim();
    }

    public static long byteArrayToLong_Little(byte[] b, int off) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            // Builds from b[off + 7] down, so b[off] is the lowest byte; needs off + 8 <=
            // b.length.
            v = (v << 8) | (b[off + i] & 0xFF);
        }
        return v;
    }

    public static byte[] intToByteArray_Little(int v) {
        // Lowest byte first: 0x01020304 gives {04, 03, 02, 01}.
        return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
    }

    public static byte[] longToByteArray_Little(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >>> (8 * i));
        }
        return b;
    }
}
