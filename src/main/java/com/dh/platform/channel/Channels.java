/*
 * Maps between channel name strings and small int codes for payment and login, so a code can be
 * turned back into the name that other code compares against. PayType and LoginType each hold one
 * int set by a constructor. getChannel turns that int into a name and returns an empty string for
 * any code without a case. payTypeOf and loginTypeOf go the other way: they ignore the stored int
 * and return NULL (-2) for unknown or null input. The two classes number their codes
 * independently, so an int from one must not be passed to the other.
 */
package com.dh.platform.channel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Channels {
    /**
     * The mapping methods compare against these strings with equals, so matching is exact and
     * case-sensitive. For example, "Google" maps to NULL.
     */
    public static final String ALL_CHANNEL = "all";
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String MOL_CHANNEL = "mol";
    public static final String HUAWEI_OVERSEA_CHANNEL = "huaweioversea";
    public static final String ONESTORE_CHANNEL = "onestore";
    public static final String NAVER_CHANNEL = "naver";
    public static final String ESOUL_CHANNEL = "esoul";
    public static final String KICK9_CHANNEL = "kick9";
    public static final String MYCARD_CHANNEL = "mycard";
    public static final String BLUEPAY_CHANNEL = "bluepay";
    public static final String UCOC_CHANNEL = "ucoc";
    public static final String SAMSUNG_OC_CHANNEL = "samsungoc";
    public static final String JCODE_CHANNEL = "jcode";
    public static final String AMAZON_CHANNEL = "amazon";

    /**
     * SOURCE retention drops this annotation after compilation, and it declares no elements, so it
     * restricts nothing at runtime. The constructor accepts any int, including codes getChannel
     * has no case for.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayTypeDef {}

    public static class PayType {
        public static final int ALL = 0;
        public static final int GOOGLE = 1;
        public static final int MOL = 2;
        public static final int HUAWEI_OVERSEA = 3;
        public static final int ONESTORE = 4;
        public static final int NAVER = 5;
        public static final int ESOUL = 6;
        public static final int MYCARD = 7;
        public static final int BLUEPAY = 8;
        public static final int UCOC = 9;
        // no channel name is mapped to this value
        public static final int UNMAPPED = 10;
        public static final int AMAZON = 11;
        public static final int NULL = -2;
        /**
         * The no-argument constructor leaves this at the int default 0, which equals ALL. As a
         * result, new PayType().getChannel() returns "all".
         */
        private int payType;

        public PayType(@PayTypeDef int type) {
            this.payType = type;
        }

        public PayType() {}

        /**
         * Example: new PayType(7).getChannel() returns "mycard". new PayType(10) or new
         * PayType(NULL) falls to the default branch and returns "", which callers should read as
         * no channel.
         */
        public String getChannel() {
            String result = "";
            switch (payType) {
                case ALL:
                    result = ALL_CHANNEL;
                    break;
                case GOOGLE:
                    result = Channels.GOOGLE;
                    break;
                case MOL:
                    result = MOL_CHANNEL;
                    break;
                case HUAWEI_OVERSEA:
                    result = HUAWEI_OVERSEA_CHANNEL;
                    break;
                case ONESTORE:
                    result = ONESTORE_CHANNEL;
                    break;
                case NAVER:
                    result = NAVER_CHANNEL;
                    break;
                case ESOUL:
                    result = ESOUL_CHANNEL;
                    break;
                case MYCARD:
                    result = MYCARD_CHANNEL;
                    break;
                case BLUEPAY:
                    result = BLUEPAY_CHANNEL;
                    break;
                case UCOC:
                    result = UCOC_CHANNEL;
                    break;
                case AMAZON:
                    result = AMAZON_CHANNEL;
                    break;
                default:
                    break;
            }
            return result;
        }

        /**
         * Each name is tested in turn with the constant on the left, so a null channelId matches
         * nothing and yields NULL instead of throwing. The names are distinct, so order does not
         * change the result. For every code with a name, payTypeOf(new PayType(c).getChannel())
         * returns c. For 10 it returns NULL, because "" matches no name. Names that have no
         * PayType code, such as "kick9" or "facebook", also give NULL.
         */
        public int payTypeOf(String channelId) {
            return ALL_CHANNEL.equals(channelId) ? ALL
                : Channels.GOOGLE.equals(channelId) ? GOOGLE
                    : MOL_CHANNEL.equals(channelId) ? MOL
                        : HUAWEI_OVERSEA_CHANNEL.equals(channelId) ? HUAWEI_OVERSEA
                            : ONESTORE_CHANNEL.equals(channelId) ? ONESTORE
                                : NAVER_CHANNEL.equals(channelId) ? NAVER
                                    : ESOUL_CHANNEL.equals(channelId) ? ESOUL
                                        : MYCARD_CHANNEL.equals(channelId) ? MYCARD
                                            : BLUEPAY_CHANNEL.equals(channelId) ? BLUEPAY
                                                : UCOC_CHANNEL.equals(channelId) ? UCOC
                                                    : AMAZON_CHANNEL.equals(channelId) ? AMAZON : NULL;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTypeDef {}

    public static class LoginType {
        /**
         * GOOGLE, NAVER and ESOUL match PayType's values. Here, however, 2 and 7 mean FACEBOOK and
         * KICK9, where PayType uses them for MOL and MYCARD, and 3 and 4 have no login meaning.
         */
        public static final int ALL = 0;
        public static final int GOOGLE = 1;
        public static final int FACEBOOK = 2;
        public static final int NAVER = 5;
        public static final int ESOUL = 6;
        public static final int KICK9 = 7;
        public static final int JCODE = 8;
        public static final int NULL = -2;
        /**
         * Starts at -1, a code with no case in getChannel. A LoginType built without arguments
         * therefore returns "" from getChannel, whereas a default PayType returns "all".
         */
        private int loginType = -1;

        public LoginType() {}

        public LoginType(@LoginTypeDef int loginType) {
            this.loginType = loginType;
        }

        public String getChannel() {
            String result = "";
            switch (loginType) {
                case ALL:
                    result = ALL_CHANNEL;
                    break;
                case GOOGLE:
                    result = Channels.GOOGLE;
                    break;
                case FACEBOOK:
                    result = Channels.FACEBOOK;
                    break;
                case NAVER:
                    result = NAVER_CHANNEL;
                    break;
                case ESOUL:
                    result = ESOUL_CHANNEL;
                    break;
                case KICK9:
                    result = KICK9_CHANNEL;
                    break;
                case JCODE:
                    result = JCODE_CHANNEL;
                    break;
                default:
                    break;
            }
            return result;
        }

        /**
         * Uses the same exact, null-tolerant matching as payTypeOf, over the login names only. For
         * example, "jcode" gives 8, while "mol" gives NULL because it has no login code.
         */
        public int loginTypeOf(String channelId) {
            return ALL_CHANNEL.equals(channelId) ? ALL
                : Channels.GOOGLE.equals(channelId) ? GOOGLE
                    : Channels.FACEBOOK.equals(channelId) ? FACEBOOK
                        : NAVER_CHANNEL.equals(channelId) ? NAVER
                            : ESOUL_CHANNEL.equals(channelId) ? ESOUL
                                : KICK9_CHANNEL.equals(channelId) ? KICK9
                                    : JCODE_CHANNEL.equals(channelId) ? JCODE : NULL;
        }
    }
}
