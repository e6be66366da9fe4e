/*
 * Holds the SDK's process-wide state and its fixed keys. The mutable static fields of Constants
 * act as a shared store: one class assigns a value such as an id, a URL, a flag or a list, and any
 * other class reads it later. A reader therefore sees whatever was last assigned, or the initial
 * value if nothing has been assigned yet. The nested interfaces hold only constants, which Java
 * makes public static final. They group event names, log tags, login and logout codes, notice
 * kinds, and numeric message and command ids.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.PAliasBean;
import com.zalnovio.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static, so the values live as long as the class stays loaded and there is no
 * instance state. Most are volatile, so a write on one thread is visible to reads on other
 * threads.
 */
public class Constants {

    public static volatile String ADID = "";
    /**
     * Most string ids here use an empty string to mean unset, but AFID starts as null. Code that
     * tests it must handle null, not only the empty case.
     */
    public static volatile String AFID = null;
    /**
     * CUSTOM_ID and regChannelId are the only fields of the class without volatile, so a write to
     * either on one thread has no visibility guarantee for another thread.
     */
    public static String CUSTOM_ID = "";
    public static volatile String APP_ID = "";
    public static volatile String APP_KEY = "";
    /**
     * There is no initializer, so this stays null until something assigns it.
     */
    public static String regChannelId;
    public static volatile String CHANNEL_ID = "";
    /**
     * Unlike the other strings, this starts with a usable default. Being volatile and non-final,
     * it can be replaced at run time, and a replacement reaches only reads made after the write.
     */
    public static volatile String APP_REPORT_URL = "https://data-portal.example/portal";
    public static volatile String AW_APP_ALIAS = "";
    public static volatile String AW_APP_ALIASKEY = "";
    public static volatile String GAME_ALIAS = "";
    /**
     * There is no initializer, so this is null until set. The same holds for LANG,
     * FACEBOOK_PERMISSION, CONFIG_AD_IDS, KEFU_BEAN, LOGO_RES and regChannelId, so readers need a
     * null check.
     */
    public static volatile String FIREBASE_TOKEN;
    public static volatile boolean OAID_IS_RANDOM_CREATE = false;
    public static volatile String LANG;
    /**
     * 横竖屏
     */
    public static volatile boolean IS_LANDSCAPE = true;
    /**
     * 分析 SDK
     */
    public static volatile boolean IS_TD = false;
    /**
     * 显示登录面板
     */
    public static volatile boolean IS_SHOW_SERVICE_DIALOG = true;
    /**
     * 显示首次启动动画
     */
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG = false;
    /**
     * 是否显示东亚授权
     */
    public static volatile boolean IS_SHOW_EAST_ASIA_AUTH = false;
    public static volatile boolean IS_EXE_CMD = false;
    /**
     * 进入游戏主页
     */
    public static volatile boolean IS_ENTER_GAME_MAIN = false;
    /**
     * volatile covers only the reference: assigning a new list is seen by other threads, but this
     * ArrayList is unsynchronized, so changes made in place carry no such guarantee. The same
     * applies to every list and map field below.
     */
    public static volatile List<String> LOGIN_TYPE_LIST = new ArrayList<>();

    public static volatile List<String> FACEBOOK_PERMISSION;

    public static volatile String IMEI = "";
    public static volatile String IMEI2 = "";
    public static volatile String OAID = "";
    /**
     * 广告 appid
     */
    public static volatile HashMap<String, String> CONFIG_AD_IDS;

    /**
     * KEFU_BEAN and LINK_DATA_LIST both hold nested SdkConfigBean.DataBean types. KEFU_BEAN is
     * null until set, while LINK_DATA_LIST starts as an empty list, so callers check the two
     * differently.
     */
    public static volatile SdkConfigBean.DataBean.KefuBean KEFU_BEAN;

    public static volatile List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();

    /**
     * Both URLs start empty, so code that opens them must treat an empty string as "not configured
     * yet".
     */
    public static volatile String AGREEMENT_URL = "";
    public static volatile String PRIVACY_URL = "";
    public static volatile String LOGO_RES;

    public static volatile List<LoginResultListBean.DataBean> EMAIL_ACCOUNT_LIST = new ArrayList<>();

    /**
     * P_ALIAS_MAP and P_LIST_MAP are both keyed by Integer, and P_LIST holds Integers. Nothing in
     * this class ties their contents together, so any consistency between them is kept by the code
     * that fills them.
     */
    public static volatile HashMap<Integer,PAliasBean> P_ALIAS_MAP = new HashMap<Integer, PAliasBean>();

    public static volatile List<Integer> P_LIST = new ArrayList<>();

    public static volatile HashMap<Integer, String> P_LIST_MAP = new HashMap<Integer, String>();

    /**
     * 当前获取到的焦点是否改变
     */
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED = false;

    /**
     * SDK Report Type
     */
    public interface TDTypeApi {

        /**
         * Eight distinct int codes, 1 through 8, in declaration order with no gaps.
         */
        int TD_UERSET = 1;
        int TD_SUPERPROPERTIES = 2;
        int TD_USERSETONCE = 3;
        int TD_USERADD = 4;
        int TD_USERUNSET = 5;
        int TD_USERDELETE = 6;
        int TD_USERAPPEND = 7;
        int TD_USERUNIQAPPEND = 8;
    }

    /**
     * SDK Tag
     */
    public interface LogTag {
        /**
         * Every tag value starts with aw_, so a filter on that prefix matches all of these tags at
         * once.
         */
        String TAG_SDK_METHOD = "aw_method";
        String TAG_SDK_DIALOG = "aw_dialog";
        String TAG_SDK_EVENT = "aw_event";
        String TAG_SDK_EVENT_V3 = "aw_event_v3";
        String TAG_SDK_EVENT_GAME = "aw_event_game";
        String TAG_SDK_SOCKET = "aw_socket";
        String TAG_OK_HTTP = "aw_okHttp";
        String TAG_H5_JS = "aw_h5js";
    }

    /**
     * Names and values do not always match: APP_LOGIN_FAST holds app_login_guest, APP_SHARE_INVITE
     * holds app_user_invite, and the THIRD_ keys hold app_channel_ strings. A search for an event
     * string must go by the value, not the constant's name.
     */
    public interface EventKey {
        String AD_LOAD = "ad_load";
        String AD_LOAD_SUCCESS = "ad_load_success";
        String AD_LOAD_FAILED = "ad_load_failed";
        String AD_SHOW = "ad_show";
        String AD_SHOW_SUCCESS = "ad_show_success";
        String AD_SHOW_FAILED = "ad_show_failed";
        String AD_INIT = "ad_init";
        String APP_INIT = "app_init";
        String APP_INIT_SUCCESS = "app_init_success";
        String THIRD_INIT_SUCCESS = "app_channel_init_success";
        String THIRD_INIT_FAILED = "app_channel_init_failed";
        String APP_GET_SETTING_FAIL = "app_get_setting_fail";
        String APP_SHOW_PAY = "app_show_pay";
        String APP_PAY_START = "app_pay_start";
        String APP_PAY_CANCEL = "app_pay_cancel";
        String APP_PAY_FAILED = "app_pay_failed";
        String APP_PAY_CLOSE = "app_pay_close";
        String APP_PAY_SUCCESS = "app_pay_success";
        String APP_ORDER_OK = "app_order_ok";
        String APP_ORDER_FAILED = "app_order_failed";
        String APP_LOGIN = "app_login";
        String APP_SWITCH_ACCOUNT = "app_switch_account";

        String APP_LOGIN_GOOGLE = "app_login_google";
        String APP_LOGIN_GOOGLEPLAY = "app_login_google_play";
        String APP_LOGIN_QUICK = "app_login_quick";
        String APP_LOGIN_FACEBOOK = "app_login_facebook";
        String APP_LOGIN_VK = "app_login_vk";
        String APP_LOGIN_FAST = "app_login_guest";
        String APP_LOGIN_EMAIL = "app_login_email";
        String APP_LOGIN_EMAIL_FIRST = "app_login_email_first";
        String APP_LOGIN_QUICK_RETRY = "app_login_quick_retry";
        String APP_LOGIN_GC_FAIL = "app_login_gc_fail";
        String APP_BIND_ACCOUNT_SHOW = "app_bind_account_show";
        String APP_BIND_ACCOUNT_GOOGLE = "app_bind_account_google";
        String APP_BIND_ACCOUNT_GOOGLEPLAY = "app_bind_account_google_play";
        String APP_BIND_ACCOUNT_FACEBOOK = "app_bind_account_facebook";
        String APP_BIND_ACCOUNT_VK = "app_bind_account_vk";
        String APP_BIND_ACCOUNT_EMAIL = "app_bind_account_email";
        String APP_SAVE_PROGRESS_ACCOUNT_GOOGLE = "app_save_progress_account_google";
        String APP_SAVE_PROGRESS_ACCOUNT_GOOGLEPLAY = "app_save_progress_account_google_play";
        String APP_SAVE_PROGRESS_ACCOUNT_FB = "app_save_progress_account_fb";
        String APP_SAVE_PROGRESS_ACCOUNT_VK = "app_save_progress_account_vk";
        String APP_SAVE_PROGRESS_ACCOUNT_EMAIL = "app_save_progress_account_email";
        String APP_SWITCH_ACCOUNT_CANCEL = "app_switch_account_cancel";
        String APP_SWITCH_ACCOUNT_YES = "app_switch_account_yes";
        String APP_SWITCH_ACCOUNT_GOOGLEPLAY = "app_switch_account_google_play";
        String APP_SWITCH_ACCOUNT_GOOGLE = "app_switch_account_google";
        String APP_SWITCH_ACCOUNT_FB = "app_switch_account_fb";
        String APP_SWITCH_ACCOUNT_VK = "app_switch_account_vk";
        String APP_UNBIND_ACCOUNT_TIP_SHOW = "app_unbind_account_tip_show";
        String APP_UNBIND_ACCOUNT_CANCEL = "app_unbind_account_cancel";
        String APP_UNBIND_ACCOUNT_YES = "app_unbind_account_yes";
        String APP_UNBIND_ACCOUNT_GOOGLE = "app_unbind_account_google";
        String APP_UNBIND_ACCOUNT_GOOGLEPLAY = "app_unbind_account_google_play";
        String APP_UNBIND_ACCOUNT_VK = "app_unbind_account_vk";
        String APP_UNBIND_ACCOUNT_FACEBOOK = "app_unbind_account_facebook";
        String APP_UNBIND_ACCOUNT_EMAIL = "app_unbind_account_email";
        String APP_SWITCH_ACCOUNT_EMAIL = "app_switch_account_email";
        String APP_NOTICE_AGREE = "app_notice_agree";
        String APP_SHARE_BIND = "app_share_bind";
        String APP_SHARE_INVITE = "app_user_invite";
        String APP_DELETE_ACCOUNT = "app_delete_account";
        String APP_DELETE_ACCOUNT_2RD = "app_delete_account_2rd";
        String APP_DELETE_ACCOUNT_2RD_SUCCESS = "app_delete_account_2rd_success";
        String APP_PAY_USER_OK = "app_pay_user_ok";
        String APP_PAY_USER_CANCEL = "app_pay_user_cancel";
        String APP_BANNER_NOTICE = "app_banner_notice";
        String APP_BANNER_RANK = "app_banner_rank";
        String APP_OPEN_ADV = "app_open_adv";
        String APP_SHOW_BANNER_NOTICE = "app_show_banner_notice";
        String APP_SHOW_BANNER_RANK = "app_show_banner_rank";
        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy";
        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject";
        String APP_SHOW_BAN_DIALOG = "app_show_ban_dialog";
        /**
         * The four sys. keys are the only values in this interface that use a dot separator
         * instead of underscores.
         */
        String SYS_ONLINE = "sys.online";
        String SYS_STARTUP = "sys.startup";
        String SYS_EXCEPTION = "sys.exception";
        String SYS_PAYNOTICEFAILED = "sys.paynoticefailed";
        String THIRD_LOGIN_SUCCESS = "app_channel_login_success";
        String THIRD_LOGIN_FAILED = "app_channel_login_failed";
        String THIRD_LOGIN_CANCEL = "app_channel_login_cancel";
        String EVENT_REPORT_RENENUE = "report_ads_renenue";

        String APP_CONTACT_SERVICE = "app_contact_service";
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball";
        String APP_CLICK_ROLL_MSG = "app_click_roll_msg";
        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg";
        /**
         * These two values put the af marker at the end, while the constant names start with it.
         */
        String AF_EVENT_INVITE_DEEPLINK_FAILED = "invite_deeplink_error_af";
        String AF_EVENT_REPORT_FAILED = "report_error_af";

        String APP_UPDATE_START = "app_update_start";
        String APP_UPDATE_SHOW = "app_update_show";
        String APP_UPDATE_CANCEL = "app_update_cancel";

        String APP_EXIT_SHOW = "app_exit_show";
        String APP_EXIT_CANCEL = "app_exit_cancel";
        String APP_EXIT_YES = "app_exit_yes";
        String APP_UPDATE_CLICK_SHOW_MSG = "app_update_click_show_msg";
        String APP_UPDATE_CLICK_START_CONSULT = "app_update_click_start_consult";

        String APP_FACEBOOK_DEEP_LINK = "app_facebook_deep_link";

        /**
         * Unlike most keys in this interface, these four values carry no app_ prefix.
         */
        String GOOGLE_LOGIN_FAILED = "google_login_failed";
        String GOOGLE_PLAY_LOGIN_FAILED = "google_play_login_failed";
        String FACEBOOK_LOGIN_FAILED = "facebook_login_failed";
        String VK_LOGIN_FAILED = "vk_login_failed";


    }

    /**
     * 渠道对应 id
     */
    public interface ChannelInfoApi {
        int DEEPLINK = 1; // 深度链接
    }

    /**
     * VERSION_NAME is a compile-time constant, so Java inlines it into classes compiled against
     * it. A new value reaches those classes only after they are recompiled.
     */
    public interface SDKVersionName {
        //更新版本号的时候，直接更新VERSION_NAME的值
        String VERSION_NAME = "2.2.2.1";
    }


    public interface PayType {
        String PAY_GOOGLE = "PAY_GOOGLE";
    }

    public interface LoginType {
        String LOGIN_VISITOR = "LOGIN_VISITOR";
        String LOGIN_GOOGLE = "LOGIN_GOOGLE";
        /**
         * The value LOGIN_GOOGLE_PLAY has an underscore that the constant name lacks, so
         * comparisons must use this constant or that exact string.
         */
        String LOGIN_GOOGLEPLAY = "LOGIN_GOOGLE_PLAY";
        String LOGIN_FACEBOOK = "LOGIN_FACEBOOK";
        String LOGIN_EMAIL = "LOGIN_EMAIL";
        String LOGIN_VK = "LOGIN_VK";
    }


    /**
     * The same provider has different numbers here and in LogoutType. For example, GOOGLE is 2
     * here while LogoutType.SWITCH_GOOGLE is 5, so codes from the two interfaces cannot stand in
     * for each other.
     */
    public interface LoginTypeApi {
        int FACEBOOK = 1;
        int GOOGLE = 2;
        int EMAIL = 3;
        int VK = 4;
        int GOOGLEPLAY = 5;
    }

    /**
     * 广告 id 对应渠道参数
     */
    public interface AppMetaDataType {
        String AW_APP_ID = "AW_APP_ID";
        String AW_APP_KEY = "AW_APP_KEY";
        String AW_APP_ALIAS = "AW_APP_ALIAS";
        String AW_APP_ALIASKEY = "AW_APP_ALIASKEY";
        String AW_CHANNEL_ID = "AW_CHANNEL_ID";
        String AW_SDK_CHANNEL_TYPE = "AW_SDK_CHANNEL_TYPE";
        /**
         * This is the only key here whose value neither repeats its constant's name nor carries
         * the AW_ prefix.
         */
        String AW_AD_MAX_SDK_KEY = "AppLovinSdkKey";
    }

    /**
     * Values run 1 to 9 with no repeats, but not in declaration order. SWITCH_GOOGLEPLAY is 9 even
     * though it sits between 5 and 6, so the next free code is 10.
     */
    public interface LogoutType {
        // 角色切换
        int SWITCH_ACCOUNT = 1;
        // 需要重新登录
        int NEED_RELOGIN = 2;
        // 从游戏中退出
        int FROM_GAME = 3;
        // 删除账号
        int DELETE_ACCOUNT = 4;
        // 跳转到google账号登录
        int SWITCH_GOOGLE = 5;
        // 跳转到google play账号登录
        int SWITCH_GOOGLEPLAY = 9;
        // 跳转到facebook账号登录
        int SWITCH_FB = 6;
        // 跳转到邮箱账号登录
        int SWITCH_EMAIL = 7;
        // 跳转到vk账号登录
        int SWITCH_VK = 8;
    }

    /**
     * NO_NOTIFY is 0, the default value of any int field, so an int that was never assigned reads
     * as no notification.
     */
    public interface NotifyUserInfoType {
        // 不需要告知用户信息变化
        int NO_NOTIFY = 0;
        // 登录成功
        int LOGIN_SUCCESS = 1;
        // 绑定账号
        int ACCOUNT_BINDING = 2;
    }

    /**
     * Each value equals its constant's name.
     */
    public interface NoticeType {

        String NORMAL = "NORMAL";

        String JUMP = "JUMP";

        //停服公告
        String CLOSE_SERVER = "CLOSE_SERVER";
    }

    public interface NoticeFreq {
        //一天只显示一次
        String ONCE_PER_DAY = "ONCE_PER_DAY";
        //每次都显示
        String EVERY_TIME = "EVERY_TIME";
    }

    /**
     * MsgId.ACTIVE_REPORT is 10088 while CmdType.ACTIVE_REPORT is 208, so the same name stands for
     * different numbers in the two interfaces.
     */
    public interface MsgId {
        int GET_USER_GAME_DATA = 10086;
        int GET_GAME_CONFIG_DATA = 10087;
        int ACTIVE_REPORT = 10088;
    }

    /**
     * AD_REPORT and SAVE_USER_INFO through GET_GAME_CONFIG (203 to 207) match the CmdType codes
     * with the same names. GAME_REPORT (202) has no CmdType counterpart, and
     * EXCHANGE_GAME_PROP_DATA is 10090 while CmdType.EXCHANGE_GAME_PROP is 210.
     */
    public interface HttpMsgId {
        int EXCHANGE_GAME_PROP_DATA = 10090;
        int AD_REPORT = 203;
        int GAME_REPORT = 202;
        int SAVE_USER_INFO = 204;
        int GET_USER_INFO = 205;
        int SAVE_GAME_CONFIG = 206;
        int GET_GAME_CONFIG = 207;

    }

    /**
     * The codes are 100 and 201 to 210, with 202 and 209 unused in this interface. Any new command
     * needs a value not already taken here.
     */
    public interface CmdType {
        // 心跳
        int HEART_BEAT = 100;
        // 验证 token
        int VERIFY_TOKEN = 201;
        // adReport
        int AD_REPORT = 203;
        // 保存玩家信息
        int SAVE_USER_INFO = 204;
        // 获取玩家信息
        int GET_USER_INFO = 205;
        // 保存游戏配置
        int SAVE_GAME_CONFIG = 206;
        // 获取游戏配置
        int GET_GAME_CONFIG = 207;
        // 激活上报
        int ACTIVE_REPORT = 208;
        // 批量兑换
        int EXCHANGE_GAME_PROP = 210;
    }
}
