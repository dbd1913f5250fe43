/*
 * Int constants -1, 0 and 1, named for status-check outcomes.
 */
package com.tutk.p2p.utils;

public class P2PUtils {

    public static final int STATUS_CHECK_UNKNOWN = -1;
    public static final int STATUS_CHECK_NORMAL = 0;
    public static final int STATUS_CHECK_BLOCK = 1;
}
