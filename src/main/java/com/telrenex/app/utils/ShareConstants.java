/*
 * Three enums each pair a constant with the lowercase string that goes into a share link, and
 * callers read that string through getValue.
 */
package com.telrenex.app.utils;

/**
 * The values of the share link parameters SC_PLATFORM, SC_CHANNEL and SC_OPERATE, which tell the
 * invite page where a visitor came from.
 */
public class ShareConstants {

    public enum SHARE_PLATFORM {
        ANDROID("android");

        private final String value;

        SHARE_PLATFORM(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each channel's string is its constant name in lower case, so WECHAT_MOMENT gives
     * wechat_moment and QRCODE gives qrcode.
     */
    public enum SHARE_CHANNEL {
        CONTACT("contact"),
        QQ("qq"),
        QRCODE("qrcode"),
        WECHAT("wechat"),
        WECHAT_MOMENT("wechat_moment"),
        WEIBO("weibo");

        private final String value;

        SHARE_CHANNEL(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SHARE_OPERATE {
        INVITE("invite");

        private final String value;

        SHARE_OPERATE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
