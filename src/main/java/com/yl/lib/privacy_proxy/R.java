package com.yl.lib.privacy_proxy;

public final class R {

    private R() {

    }

    public static final class id {

        public static final int left = 0x21060065;
        public static final int right = 0x2106006f;

        private id() {
        }
    }

}
