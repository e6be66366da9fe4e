/*
 * Maps the app/config answer onto nested serializable beans: SdkConfigBean carries data, and
 * DataBean holds the switches, lists, maps and one bean per service section. Field names are the
 * JSON keys, so renaming a field breaks the mapping. An int switch missing from the JSON stays 0,
 * which means off, and a missing section stays null, so readers must check each nested bean before
 * use.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * SDK config (app/config). SDKConfigPresent applies data; SPUtils keeps it as JSON.
 */
public class SdkConfigBean extends BaseHttpResult {

    /**
     * null when the answer carries no data.
     */
    public DataBean data;

    /**
     * Serializable, like every nested bean, so the whole tree can be serialized as one object.
     */
    public static class DataBean implements Serializable {
        /**
         * Switches, 1 on and 0 off.
         */
        public int is_privacy_modal;
        public int is_firebase;
        public int is_facebook;
        public int jump_login;
        public int is_vietnam_audit;
        public int is_role_report;
        public int is_client_ad_report;
        public int is_crash_log;
        public int is_ump;
        public int is_socket_log;
        public int is_show_float;//悬浮球开关
        public String float_url;//悬浮球打开的网页
        public int icon_scale;//悬浮球大小，50dp 的百分比

        public List<String> login_type;//可用的登录方式，如 LOGIN_VISITOR
        public List<String> fb_user_permission;
        public String jump_login_type;
        public String alias;//游戏别名
        public HashMap<String, String> channel_ad;//场景 -> 广告id

        /**
         * Contact details as text; any of them may be null.
         */
        public KefuBean kefu;
        /**
         * This is a list of key-url pairs rather than a map, so finding a link means scanning for
         * its key.
         */
        public List<LinkBean> link;
        public DomainBean domain;
        public DCBean dc;
        public PayNoBean pay_no;
        public TDBean thinking;
        public AFBean af;
        public AiHelpBean ai_help;
        public AdjustBean adjust;
        public LoginParamBean login_param;
        /**
         * channel_ads and channel_ad above are different keys: this one is the per-platform
         * AdBean, and that one is a flat scene map.
         */
        public AdBean channel_ads;

        public static class KefuBean implements Serializable {
            public String fb;//facebook 主页地址
            public String email;
            public String phone;
        }

        /**
         * key is "Agreement" or "Privacy".
         */
        public static class LinkBean implements Serializable {
            public String key;
            public String url;
        }

        /**
         * Endpoint bases by name; each is plain text and stays null when absent.
         */
        public static class DomainBean implements Serializable {
            public String API_BASE_URL_PHP;
            public String PAY_URL;
            public String API_BASE_URL_GO;
            public String CHANNEL_REPORT;
            public String EVENT_URL;
            public String EVENT_URL_V3;
            public String SDK_REPORT_URL;
        }

        /**
         * Event upload credentials; key is XXTEA-encrypted with the app key and Base64-encoded.
         */
        public static class DCBean implements Serializable {
            public String alias;
            public String key;
        }

        public static class PayNoBean implements Serializable {
            /**
             * An int channel number, 0 when absent.
             */
            public int google;//谷歌支付通道
        }

        public static class TDBean implements Serializable {
            /**
             * The credentials sit one level down, under shushu.
             */
            public TDclient shushu;

            public static class TDclient implements Serializable {
                public String APPID;
                public String SERVER_URL;
            }
        }

        public static class AFBean implements Serializable {
            public String share_template_id;
            public String android_key;
        }

        public static class AiHelpBean implements Serializable {
            public String app_key;
            public String domain;
            public String android_app_id;
        }

        public static class AdjustBean implements Serializable {
            public ClientBean client;
            /**
             * Looking up an event that is not in the map returns null.
             */
            public HashMap<String, String> dc;//事件名 -> adjust 事件token

            /**
             * Adjust event tokens and the app token.
             */
            public static class ClientBean implements Serializable {
                public String bootstrap;
                public String reg;
                public String login;
                public String charge_page;
                public String charge_ok;
                public String event_new_pay;
                public String ad_reward;
                public String first_change_ok;
                public String retaine2;
                public String ad_revenue;
                public String apptoken;
            }
        }

        public static class LoginParamBean implements Serializable {
            public String googleServerClientId;
            public String googlePlayClientId;
        }

        /**
         * Ad unit ids per platform, each map is scene -> unit id.
         */
        public static class AdBean implements Serializable {
            /**
             * One section per ad platform; a platform missing from the answer stays null.
             */
            public admobBean admob;
            public maxBean max;
            public hwBean huawei;

            /**
             * The three platform classes share the same four fields but are distinct types, so
             * code written for one cannot take another; a format that is not configured is a null
             * map.
             */
            public static class admobBean implements Serializable {
                public HashMap<String, String> rewardedAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> appOpenAd;
            }

            public static class maxBean implements Serializable {
                public HashMap<String, String> rewardedAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> appOpenAd;
            }

            public static class hwBean implements Serializable {
                public HashMap<String, String> rewardedAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> appOpenAd;
            }
        }
    }
}
