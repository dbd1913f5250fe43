package com.tutk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows of the two TUTK licence checks: the tests of P2P and media begin behind them.
 * The shipped classes still load their native library and check the package name.
 */
public class ShadowPermissionCheck {

    @Implements(com.tutk.p2p.permission.PermissionCheck.class)
    public static class P2P {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void check() {
        }
    }

    @Implements(com.tutk.libTUTKMedia.permission.PermissionCheck.class)
    public static class Media {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void check() {
        }
    }
}
