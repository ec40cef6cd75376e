/*
 * Groups the string keys that configuration values are stored under, one nested holder per
 * channel, so callers write ChannelScheme.XxxKeys.field instead of repeating a literal. Every
 * field is a compile-time String constant: public static final in the classes, and implicitly so
 * in the interfaces. No instance of a holder or of ChannelScheme is needed, and Java copies each
 * value into the calling code when that code compiles. The holders share no state and have no
 * methods. The only behaviour beyond the constants is what ChannelScheme inherits from DHScheme
 * and what DhKeys inherits from DHPluginScheme.Platform.
 */
package com.dh.platform.channel;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

/**
 * ChannelScheme adds nothing outside its nested types. Extending DHScheme lets these holders sit
 * beside whatever the base class declares, under one class name.
 */
public class ChannelScheme extends DHScheme {
    /**
     * These holders are inner classes, not static ones, yet ChannelScheme.AnzhiKeys.appKey can be
     * read without any instance. A static final String set from a literal is a constant variable,
     * which Java allows in inner classes. Before Java 16, adding a static field here that is not
     * such a constant would not compile.
     */
    public final class AnzhiKeys {
        public static final String appKey = "anzhi_appKey";
        public static final String secret = "anzhi_secret";
    }

    /**
     * The field's case (APP_ID beside gameId) only changes how callers spell the reference. The
     * string value is what names the setting.
     */
    public final class BzKeys {
        public static final String APP_ID = "bz_appId";
        public static final String gameId = "bz_gameId";
    }

    public final class CstvKeys {
        public static final String appSecret = "cstv_appSecret";
        public static final String appKey = "cstv_appKey";
        public static final String appId = "cstv_appId";
    }

    /**
     * The field and its value differ in case (privateKey against dy_privatekey). The value must
     * stay exactly as written, because a change of case is a different string.
     */
    public final class DyKeys {
        public static final String appId = "dy_appId";
        public static final String privateKey = "dy_privatekey";
    }

    public final class DydKeys {
        public static final String appKey = "dyd_appKey";
        public static final String appId = "dyd_appId";
    }

    /**
     * Holders differ in size. Callers should take only the fields a group declares rather than
     * assume every group has appId or appKey.
     */
    public final class SinaKeys {
        public static final String channelId = "sina_channelId";
        public static final String appKey = "sina_appKey";
        public static final String redirectUrl = "sina_redirectUrl";
        public static final String scope = "sina_scope";
    }

    public final class UcGameKeys {
        public static final String gameId = "uc_gameId";
    }

    /**
     * Unlike the other holders, this one is not final and extends DHPluginScheme.Platform. Any
     * accessible constants Platform declares can therefore also be reached through DhKeys. A field
     * here with the same name as one in Platform hides the inherited one.
     */
    public class DhKeys extends DHPluginScheme.Platform {
        public static final String SERVER_ID = "dh_serverId";
        public static final String channelId = "dh_channelId";
        public static final String regCode = "dh_regCode";
        /**
         * isCP, openPay, isLandScape, gameAcitivityName, gameMoneyName and auto_login carry no dh_
         * prefix, unlike the rest of this group. The prefix therefore can't be used to tell which
         * keys belong to DhKeys.
         */
        public static final String isCp = "isCP";
        public static final String openPay = "openPay";
        public static final String isLandScape = "isLandScape";
        /**
         * Field and value spellings differ here. Editing the string changes the key used by
         * callers compiled afterwards, while callers compiled earlier keep the old inlined literal
         * until rebuilt.
         */
        public static final String gameActivityName = "gameAcitivityName";
        public static final String gameMoneyName = "gameMoneyName";
        public static final String mainChannel = "dh_mainchannel";
        public static final String secoChannel = "dh_secochannel";
        public static final String signinType = "dh_signinType";
        public static final String payType = "dh_payType";
        public static final String guest = "dh_guest";
        public static final String centerLogout = "dh_center_logout";
        public static final String center = "dh_center";
        public static final String guestChannelId = "dh_guestChannelId";
        public static final String autoLogin = "auto_login";
        public static final String mode = "dh_mode";
        public static final String platform = "dh_platform";
        public static final String appKey = "dh_appKey";
        public static final String appId = "dh_appId";
    }

    public final class JuKeys {
        public static final String gameId = "ju_gameId";
        public static final String cpId = "ju_cpId";
    }

    public final class Kick9Keys {
        public static final String channelId = "kick9_channelId";
    }

    public final class KkyxKeys {
        public static final String gameId = "kkyx_gameId";
    }

    /**
     * These values use dots and all-lowercase words instead of the prefix_name form, so no single
     * pattern produces every key from its group name.
     */
    public final class LenovoKeys {
        public static final String appKey = "lenovo.appkey";
        public static final String appId = "lenovo.open.appid";
    }

    public final class M4399Keys {
        public static final String appKey = "m4399_appKey";
    }

    public final class McbgKeys {
        public static final String payKey = "mcbg_payKey";
        public static final String gameKey = "mcbg_gameKey";
    }

    public final class MeituKeys {
        public static final String appKey = "meitu_appKey";
        public static final String appId = "meitu_appId";
    }

    public final class MiKeys {
        public static final String appId = "mi_appId";
        public static final String appKey = "mi_appKey";
    }

    public final class MumayiKeys {
        public static final String appKey = "mumayi_appKey";
    }

    /**
     * This group writes its values in capitalised words with underscores, unlike the
     * lowercase-prefix style of most holders.
     */
    public final class MolKeys {
        public static final String secretKey = "Mol_Secret_Key";
        public static final String openLevel = "Mol_Open_Level";
        public static final String applicationCode = "Mol_Application_Code";
    }

    /**
     * SERVER_ID is declared here, in DhKeys and in BiliKeys, each with a different value. The
     * qualifying class decides which string is used, and statically importing more than one of
     * them makes the bare name ambiguous.
     */
    public final class MycardKeys {
        public static final String SERVER_ID = "mycard_facserviceId";
    }

    public final class OuwanKeys {
        public static final String appId = "ouwan_appId";
        public static final String securityKey = "ouwan_securityKey";
    }

    public final class UcAppKeys {
        public static final String APP_ID = "uc_appId";
    }

    public final class PaojiaoKeys {
        public static final String appKey = "paojiao_appKey";
        public static final String appId = "paojiao_appId";
    }

    public final class PipawKeys {
        public static final String appId = "pipaw_appId";
        public static final String merchantId = "pipaw_merchantId";
        public static final String merchantAppId = "pipaw_merchantAppId";
    }

    public final class PptvKeys {
        public static final String gid = "pptv_gid";
    }

    public final class PywKeys {
        public static final String gameKey = "pyw_gameKey";
    }

    /**
     * Declares no constants, so it can be named as a type but supplies no key.
     */
    public final class EmptyKeys {
    }

    public final class QqKeys {
        public static final String channelId = "qq_channelId";
        public static final String appId = "qq_appId";
    }

    public final class QxzKeys {
        public static final String appId = "qxz_appId";
    }

    public final class SogouKeys {
        public static final String appKey = "sogou_appKey";
        public static final String gid = "sogou_gid";
    }

    public final class Sy37Keys {
        public static final String appKey = "sy37_appKey";
    }

    public final class TtKeys {
        public static final String gameId = "tt_gameId";
        public static final String appKey = "tt_appKey";
    }

    public final class VivoKeys {
        public static final String appId = "vivo_appId";
    }

    public final class WdjKeys {
        public static final String appId = "wdj_appId";
        public static final String securityKey = "wdj_securityKey";
    }

    public final class WechatKeys {
        public static final String channelId = "wechat_channelId";
        public static final String appId = "wechat_appId";
    }

    public final class WifiKeys {
        public static final String appId = "wifi_appId";
        public static final String md5 = "wifi_md5";
        public static final String aesKey = "wifi_aesKey";
        public static final String aesIv = "wifi_aesIv";
        /**
         * merchant_no has no wifi_ prefix, unlike its siblings, so the group name does not appear
         * in this key.
         */
        public static final String merchantNo = "merchant_no";
    }

    public final class X7syKeys {
        public static final String appKey = "x7sy_appKey";
        public static final String payId = "x7sy_payId";
    }

    public final class XcsKeys {
        public static final String appId = "xcs_appId";
    }

    public final class XmlyKeys {
        public static final String appSecret = "xmly_appSecret";
        public static final String gameId = "xmly_gameId";
        public static final String apiPrivatekey = "xmly_apiPrivatekey";
        public static final String clientId = "xmly_clientId";
    }

    public final class YeshenKeys {
        public static final String appKey = "yeshen_appKey";
        public static final String appId = "yeshen_APPId";
    }

    public final class YuewenKeys {
        public static final String gameId = "yuewen_gameId";
    }

    public final class YxmKeys {
        public static final String gameId = "yxm_gameId";
        public static final String aesKey = "yxm_aesKey";
    }

    public final class HmKeys {
        public static final String key = "hm_Key";
    }

    public final class FacebookKeys {
        /**
         * Values in this and the next few holders are upper case, so the key's text can't be
         * lowered to match the lowercase groups.
         */
        public static final String channelId = "FACEBOOK_CHANNELID";
    }

    public final class GoogleKeys {
        public static final String channelId = "GOOGLE_CHANNELID";
        public static final String gameService = "GOOGLE_GAME_SERVICE";
        public static final String serverClientId = "GOOGLE_SERVER_CLIENTID";
    }

    public final class SnailKeys {
        public static final String appKey = "snail_appKey";
        public static final String appId = "snail_appId";
    }

    public final class NaverKeys {
        public static final String channelId = "NAVER_CHANNEL_ID";
        public static final String oauthClientId = "NAVER_OAUTH_CLIENT_ID";
        public static final String oauthClientSecret = "NAVER_OAUTH_CLIENT_SECRET";
    }

    public final class FuluKeys {
        public static final String gameId = "fulu_gameId";
    }

    /**
     * Both keys share the dh_ prefix used by DhKeys but live in a separate holder. A search for
     * dh_ keys has to cover both classes.
     */
    public final class DhCrossKeys {
        public static final String crossLogin = "dh_crossLogin";
        public static final String crossPay = "dh_crossPay";
    }

    public final class AmigoKeys {
        public static final String apiKey = "amigo_apiKey";
        public static final String secretKey = "amigo_secretKey";
        /**
         * open_dh_guest_login is unprefixed and sits in this group although its text mentions dh.
         * The holder a key is declared in, not its text, is what places it in a group.
         */
        public static final String openDhGuestLogin = "open_dh_guest_login";
    }

    public final class JuleKeys {
        public static final String gameId = "jule_gameId";
    }

    public final class GuopanKeys {
        public static final String appKey = "guopan_appKey";
        public static final String appId = "guopan_appId";
    }

    public final class KugouKeys {
        public static final String gameId = "kugou_gameId";
        public static final String appKey = "kugou_appKey";
        public static final String appId = "kugou_appId";
        public static final String merchantId = "kugou_MerchantId";
        public static final String code = "kugou_code";
    }

    /**
     * Keys starting with huawei_ are split across this holder and HuaweiPayKeys. The values are
     * all distinct, but adding a huawei_ key means checking both classes for a clash.
     */
    public final class HuaweiKeys {
        public static final String appId = "huawei_appId";
        public static final String cpId = "huawei_cpId";
        public static final String privateKey = "huawei_privateKey";
    }

    public final class HuluxiaKeys {
        public static final String appId = "huluxia_appId";
    }

    public final class HuliKeys {
        public static final String appId = "huli_appId";
    }

    public final class AppChinaKeys {
        public static final String loginId = "appchina_loginId";
        public static final String loginKey = "appchina_loginKey";
        public static final String appId = "appchina_appId";
        public static final String privateKey = "appchina_privateKey";
        public static final String publicKey = "appchina_publicKey";
    }

    public final class AppsFlyerKeys {
        public static final String appKey = "af_appKey";
    }

    public final class AcfunKeys {
        public static final String gameId = "acfun_gameId";
        public static final String cpUkey = "acfun_cpUkey";
        public static final String gameUkey = "acfun_gameUkey";
    }

    public final class MhrKeys {
        public static final String gameId = "mhr_gameId";
    }

    public final class OppoKeys {
        public static final String appId = "oppo_appId";
        public static final String appSecret = "oppo_appSecret";
    }

    public final class DownjoyKeys {
        public static final String merchantId = "downjoy_merchantId";
        public static final String appKey = "downjoy_appKey";
        public static final String appId = "downjoy_appId";
    }

    public final class BiliKeys {
        public static final String SERVER_ID = "bili_serverId";
        public static final String appKey = "bili_appKey";
        public static final String appId = "bili_appId";
        public static final String merchantId = "bili_merchantId";
    }

    public final class SamsungKeys {
        public static final String appId = "samsung_appId";
        public static final String privateKey = "samsung_privatekey";
        public static final String clientId = "samsung_clientId";
        public static final String clientSecret = "samsung_clientSecret";
    }

    public final class HuaweiPayKeys {
        public static final String appKey = "huawei_appKey";
        public static final String appSecret = "huawei_appSecret";
        public static final String currencyCode = "huawei_currencyCode";
        public static final String countryCode = "huawei_countryCode";
    }

    /**
     * Nested interfaces are implicitly static and their fields implicitly public static final, so
     * these behave exactly like the class-based holders. A class could also implement one to use
     * the names unqualified.
     */
    public interface JrttKeys {
        String clientSecret = "jrtt_clientSecret";
        String payKey = "jrtt_payKey";
        /**
         * The value ends in clientID with capital letters, while the field is clientId. Callers
         * get the value as written.
         */
        String clientId = "jrtt_clientID";
    }

    public interface NubiaKeys {
        String appKey = "nubia_appKey";
        String appId = "nubia_appID";
    }

    public  interface AiqiyiKeys{
        String gameId ="aqiyi_gameID";
    }

    public final class BaiduKeys {
        public static final String appId = "baidu_appId";
        public static final String appKey = "baidu_appKey";
    }

    public final class A07073Keys {
        public static final String pId = "a07073_pId";
        public static final String gameId = "a07073_gameId";
    }

    public final class ShunwangKeys {
        public static final String gameId = "shunwang_gameId";
        public static final String siteId = "shunwang_siteId";
        public static final String md5Key = "shunwang_md5Key";
        public static final String rsaKey = "shunwang_rsaKey";
    }

    public final class LehihiKeys {
        public static final String pId = "lehihi_pId";
        public static final String appKey = "lehihi_appKey";
    }

    public final class SjyxKeys {
        public static final String appKey = "sjyx_appKey";
        public static final String appId = "sjyx_appId";
        public static final String agent = "sjyx_agent";
    }

    public final class ItmoKeys {
        public static final String appId = "itmo_appId";
    }

    public final class OnestoreKeys {
        public static final String channelId = "onestore_channel_id";
        public static final String appId = "onestore_appId";
    }

    /**
     * These values carry no channel prefix and are upper case, so they read as shared settings
     * rather than one channel's keys.
     */
    public final class ConfigKeys {
        public static final String wxAppId = "WX_APP_ID";
        public static final String qqAppId = "QQ_APP_ID";
        public static final String offerId = "OFFER_ID";
        public static final String alwaysShowLoginDialog = "IS_ALWAY_SHOW_LOGIN_DILOG";

    }

    public final class ItoolsKeys {
        public static final String appKey = "itools_appKey";
        public static final String appId = "itools_appId";
    }

    public final class ZhangyueKeys {
        public static final String gameId = "zhangyue_gameId";
        public static final String signKey = "zhangyue_signKey";
        public static final String desKey = "zhangyue_desKey";
    }

    public final class CoolpadKeys {
        public static final String payKey = "coolpad_payKey";
        public static final String appKey = "coolpad_appKey";
        public static final String appId = "coolpad_appId";
    }

    /**
     * One-key holders like this one still use a nested class, so that every channel's keys are
     * reached through the same ChannelScheme.XxxKeys.field form.
     */
    public final class GmKeys {
        public static final String gameId = "gm_gameId";
    }

    public final class MzKeys {
        public static final String appKey = "mz_appKey";
        public static final String appId = "mz_appId";
    }


}
