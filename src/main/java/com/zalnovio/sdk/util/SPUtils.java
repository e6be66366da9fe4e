/*
 * Persists SDK state in one private SharedPreferences file through a small typed store: save and
 * getValue choose the put or get call from the runtime class of the value or default, and remove
 * deletes a key. Everything else is a typed accessor over fixed keys: one-shot boolean flags whose
 * default flips once set, counters and timestamps, and lists or objects kept as JSON strings
 * through FastJsonUtils and rebuilt on each read. Every list change reads the whole list, edits it
 * in memory and writes the whole JSON back. The login history keeps the newest account at index 0.
 * The failed-event queue is guarded by HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT, and its writers
 * repost themselves on the main looper every 1500 ms while that flag is set.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.EventDataV3Present;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地数据暂存工具类
 */
public class SPUtils {
    /**
     * Name of the single preferences file every key below is stored in; each key name also starts
     * with this prefix.
     */
    private static final String FILE_NAME = "aw_sdk_sp_";
    private static final String ADJUST_DATA = "aw_sdk_sp_adjust_data";
    private static final String CLICK_ROLL_CLOSE_NUM = "aw_sdk_sp_click_roll_close_num";
    public static final String DC_DATA = "aw_sdk_sp_dc_data";
    private static final String EMAIL_LOGIN_LIST = "aw_sdk_sp_email_login_list";
    private static final String FIRST_CHARGE_OK = "aw_sdk_sp_first_charge_ok";
    private static final String HAVE_AUTH_SHOW = "aw_sdk_sp_have_auth_show";
    private static final String HAVE_PRIVACY_SHOW = "aw_sdk_sp_have_privacy_show";
    private static final String QUERY_INDENT = "aw_sdk_sp_query_indent";
    private static final String RANDOM_CUSTOM_ID = "aw_sdk_sp_random_custom_id";
    private static final String RANDOM_ID = "aw_sdk_sp_random_id";
    private static final String SAVE_GAME_DATA = "aw_sdk_sp_save_game_data";
    private static final String SDK_CONFIG = "aw_sdk_sp_sdk_config_v29";
    private static final String SOCKET_ACTIVE_REPORT = "aw_sdk_sp_socket_active_report";
    private static final String SOCKET_DATA_LIST = "aw_sdk_sp_socket_data_list";
    private static final String SOCKET_FIRST_START = "aw_sdk_sp_socket_first_start";
    private static final String USER_INFO_LIST = "aw_sdk_sp_user_info_list";

    /**
     * 清除Socket缓存
     */
    public synchronized static void clearSocketData(int msgId) {
        // A null or empty stored queue means there is nothing to clear, so the method returns
        // without writing.
        List<SocketMessageProtocol> protocolList = getSocketDataList();
        if (Kits.Empty.check(protocolList)) return;

        // A negative msgId returns without rewriting the list.
        if (msgId < 0) return;
        // Only the first entry with this msgId is removed; the break right after remove() ends the
        // for-each before its iterator would throw ConcurrentModificationException.
        for (SocketMessageProtocol s : protocolList) {
            if (s.getMsgId() == msgId) {
                LogTool.v("aw_socket", "清除Socket上报缓存，msgId:" + msgId);
                protocolList.remove(s);
                break;
            }
        }
        // The list is written back even when no entry matched.
        save(SOCKET_DATA_LIST, FastJsonUtils.toJson(protocolList));
    }

    /**
     * Synchronized like clearSocketData and getSocketDataList, so their read-modify-write cycles
     * on this key do not interleave with each other; the other methods of the class are not
     * synchronized.
     */
    public synchronized static void saveSocketData(SocketMessageProtocol socketProtocol) {
        if (socketProtocol == null) return;

        List<SocketMessageProtocol> protocolList = getSocketDataList();
        // Caps the queue: when the list read back has more than 50 entries, the 5 at the front
        // (oldest) are dropped before appending. Trace: a list read at 50 grows to 51; the next
        // call sees 51, trims to 46 and appends to 47, so from then on the size moves between 47
        // and 51.
        if (Kits.Empty.check(protocolList)) {
            protocolList = new ArrayList<>();
        } else if (protocolList.size() > 50) {
            //防止文件过大，清除老旧数据
            protocolList.subList(0, 5).clear();
        }
        // New messages go to the end, so the front of the list holds the oldest ones that the trim
        // above removes.
        protocolList.add(socketProtocol);
        save(SOCKET_DATA_LIST, FastJsonUtils.toJson(protocolList));
    }

    public synchronized static ArrayList<SocketMessageProtocol> getSocketDataList() {
        // Returns null, not an empty list, when the key is missing or empty, so callers must check
        // for null.
        String data = getValue(SOCKET_DATA_LIST);
        if (Kits.Empty.check(data)) {
            return null;
        }
        return (ArrayList<SocketMessageProtocol>) FastJsonUtils.toList(data, SocketMessageProtocol.class);
    }

    /**
     * One-shot flag: reads true until setNotNeedActiveReport stores false; the first-start,
     * first-charge and retained-report flags follow the same pattern.
     */
    public static boolean isNeedActiveReport() {
        return (boolean) getValue(SOCKET_ACTIVE_REPORT, true);
    }

    public static void setNotNeedActiveReport() {
        save(SOCKET_ACTIVE_REPORT, false);
    }

    public static boolean isNeedFirstStartReport() {
        return (boolean) getValue(SOCKET_FIRST_START, true);
    }

    public static void setNoFirstStartReport() {
        save(SOCKET_FIRST_START, false);
    }

    /**
     * 是否需要首次充值的回调
     */
    public static boolean isNeedFirstChargeOk() {
        return (boolean) getValue(FIRST_CHARGE_OK, true);
    }

    public static void setNoFirstChargeOk() {
        save(FIRST_CHARGE_OK, false);
    }

    /**
     * 是否显示隐私政策同意框
     */
    public static boolean getHavePrivacyShow() {
        // Reversed one-shot flag: false until setPrivacyShow stores true; getHaveAuthShow works
        // the same way.
        return (boolean) getValue(HAVE_PRIVACY_SHOW, false);
    }

    public static void setPrivacyShow() {
        save(HAVE_PRIVACY_SHOW, true);
    }

    /**
     * 是否显示权限授权弹框
     */
    public static boolean getHaveAuthShow() {
        return (boolean) getValue(HAVE_AUTH_SHOW, false);
    }

    public static void setAuthShow() {
        LogTool.d("");
        save(HAVE_AUTH_SHOW, true);
    }

    /**
     * 临时保存游戏上传的userId
     */
    public static void setRandomId(String randomId) {
        // The value goes straight to save, which calls getClass() on it, so randomId must not be
        // null; the same holds for the other String setters here.
        save(RANDOM_ID, randomId);
    }

    public static String getRandomId() {
        return getValue(RANDOM_ID);
    }


    /**
     * 临时保存游戏上传的customId
     */
    public static void setRandomCustomId(String randomCustomId) {
        save(RANDOM_CUSTOM_ID, randomCustomId);
    }

    public static String getRandomCustomId() {
        return getValue(RANDOM_CUSTOM_ID);
    }


    /**
     * 临时保存Adjust数据
     */
    public static void setAdjustData(String data) {
        save(ADJUST_DATA, data);
    }

    public static String getAdjustData() {
        return getValue(ADJUST_DATA);
    }


    /**
     * 删除指定账号的本地用户信息
     *
     * @param account 账号
     */
    public static void deleteUserInfo(String account) {
        // History reads as null when nothing is stored, so an empty history returns without
        // writing.
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) return;

        boolean isContains = false;
        int index = 0;
        // The loop does not stop at a match, so if the account appears more than once, index ends
        // on the last match and only that entry is removed.
        for (int i = 0; i < userInfoList.size(); i++) {
            if (userInfoList.get(i).account.equals(account)) {
                isContains = true;
                index = i;
            }
        }
        // The stored list is rewritten only when the account was found.
        if (isContains) {
            userInfoList.remove(index);
            refreshUserInfoList(userInfoList);
        }
    }

    /**
     * 保存用户信息（包括所有信息，包括token，账号密码，用户属性等）
     */
    public static void saveUserInfo(LoginResultBean.DataBean bean) {
        // Saves without calling AwInSDKNotifier.
        saveUserInfo(bean, Constants.NotifyUserInfoType.NO_NOTIFY);
    }

    /**
     * @param saveType 保存的类型，非0时通知用户信息变化
     */
    public static void saveUserInfo(LoginResultBean.DataBean bean, int saveType) {
        LogTool.d("保存类型：" + saveType + ";保存用户账号：" + (bean == null ? null : bean.account));
        // A null bean is only logged; null string fields become empty strings and a missing type
        // becomes LOGIN_VISITOR, so the stored JSON and the equals() calls on account and
        // show_account in this class see non-null values.
        if (bean == null) return;
        if (bean.account == null) bean.account = "";
        if (bean.show_account == null) bean.show_account = "";
        if (bean.pwd == null) bean.pwd = "";
        if (bean.new_user_pwd == null) bean.new_user_pwd = "";
        if (bean.type == null) bean.type = "LOGIN_VISITOR";

        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) {
            userInfoList = new ArrayList<>();
        }
        //已存在的同一账号先移除
        boolean isContainsAccount = false;
        int index = 0;
        // Finds an existing entry for the same account (the last match wins) so a repeated login
        // moves it to the front instead of duplicating it.
        for (int i = 0; i < userInfoList.size(); i++) {
            if (userInfoList.get(i).account.equals(bean.account)) {
                isContainsAccount = true;
                index = i;
            }
        }
        // Example with [A,B,C,D,E]: saving C removes index 2, and the insert at 0 then gives
        // [C,A,B,D,E].
        if (isContainsAccount) {
            userInfoList.remove(index);
        } else {
            // Example with [A,B,C,D,E]: saving a new account F drops E at index 4, and the insert
            // at 0 gives [F,A,B,C,D], keeping five entries.
            if (userInfoList.size() >= 5) {
                //最多保留最近登录的5个用户，且第0个位置必须为最新数据
                userInfoList.remove(4);
            }
        }
        //往集合里添加当前登录得数据
        userInfoList.add(0, bean);
        // After the insert at index 0 the newest login is first, and the whole list replaces the
        // stored one.
        refreshUserInfoList(userInfoList);

        //通知用户信息变化
        if (saveType != Constants.NotifyUserInfoType.NO_NOTIFY) {
            // Only a saveType other than NO_NOTIFY reaches the notifier, and it is called after
            // the list is stored, so a listener that reads SPUtils gets the new data.
            AwInSDKNotifier.notifyUserInfo(bean, saveType);
        }
    }

    /**
     * Returns the newest entry whatever its login state or token, or null when there is no
     * history.
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) {
            return null;
        }
        return userInfoList.get(0);
    }

    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> userInfoList) {
        // Removing first means a null or empty list leaves the key absent, which getUserInfoList
        // then reports as null.
        remove(USER_INFO_LIST);
        if (!Kits.Empty.check(userInfoList)) {
            save(USER_INFO_LIST, FastJsonUtils.toJson(userInfoList));
        }
    }

    /**
     * 最近登录的用户完整信息，第0个为最新数据
     */
    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        // Returns null rather than an empty list when nothing is stored; the order is the one
        // saveUserInfo keeps, newest first.
        String userList = getValue(USER_INFO_LIST);
        if (Kits.Empty.check(userList)) {
            return null;
        }
        return (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(userList, LoginResultBean.DataBean.class);

    }

    /**
     * 根据show_account匹配用户信息，不存在则返回null
     */
    public static LoginResultBean.DataBean getUserInfo(String showAccount) {
        ArrayList<LoginResultBean.DataBean> userList = getUserInfoList();
        // Returns null for no history or an empty showAccount; otherwise it returns the first
        // entry whose show_account equals it.
        if (Kits.Empty.check(userList) || Kits.Empty.check(showAccount)) return null;
        for (LoginResultBean.DataBean bean : userList) {
            if (bean.show_account.equals(showAccount)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Goes through getUserInfo(), so it yields an empty string, never null, when there is no login
     * session (unless Constants.IS_TD) or no stored token.
     */
    public static String getToken() {
        LoginResultBean.DataBean tokenUserInfo = getUserInfo();
        if (tokenUserInfo != null && !Kits.Empty.check(tokenUserInfo.token)) {
            return tokenUserInfo.token;
        }
        return "";
    }

    /**
     * Unlike getToken, this ignores login state: it returns the newest entry's token whenever that
     * is non-empty, and an empty string otherwise.
     */
    public static String getLocalToken() {
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) return "";
        LoginResultBean.DataBean bean = userInfoList.get(0);
        if (bean != null && !Kits.Empty.check(bean.token)) {
            return bean.token;
        }
        return "";
    }

    public static LoginResultBean.DataBean getUserInfo() {
        // Without a login session (LoginPresent.isLogged false) and with Constants.IS_TD false,
        // the stored history does not count as a current user.
        if (!LoginPresent.isLogged && !Constants.IS_TD) return null;
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) return null;
        LoginResultBean.DataBean bean = userInfoList.get(0);
        // Entry 0 counts as the current user only while it still holds a token; logOut empties the
        // token, so this then returns null.
        if (bean != null && !Kits.Empty.check(bean.token)) {
            return bean;
        }
        return null;
    }

    public static void logOut() {
        ArrayList<LoginResultBean.DataBean> userInfoList = getUserInfoList();
        if (Kits.Empty.check(userInfoList)) return;
        // Only the newest account's token is blanked; the account stays in history at index 0 so
        // it can still be listed.
        LoginResultBean.DataBean bean = userInfoList.get(0);
        bean.token = "";
        // Removing and re-adding at 0 leaves the order unchanged, and the list is then written
        // back whole.
        userInfoList.remove(0);
        userInfoList.add(0, bean);

        refreshUserInfoList(userInfoList);
    }

    /**
     * 获取邮箱登录列表数据
     */
    public static List<LoginResultListBean.DataBean> getEmailLoginList() {
        // Never returns null for a missing key: an absent or empty key, or an empty parsed list,
        // gives a new empty ArrayList.
        String emailLoginList = getValue(EMAIL_LOGIN_LIST);
        if (Kits.Empty.check(emailLoginList)) {
            return new ArrayList<>();
        }
        List<LoginResultListBean.DataBean> list = FastJsonUtils.toList(emailLoginList, LoginResultListBean.DataBean.class);

        return list.size() == 0 ? new ArrayList<>() : list;
    }

    public static void saveEmailLoginList(List<LoginResultListBean.DataBean> emailList) {
        // Same remove-then-save pattern as refreshUserInfoList, so a null or empty list clears the
        // key.
        remove(EMAIL_LOGIN_LIST);
        if (!Kits.Empty.check(emailList)) {
            save(EMAIL_LOGIN_LIST, FastJsonUtils.toJson(emailList));
        }
    }

    /**
     * 点击3次roll点关闭按钮，不再展示roll点信息
     */
    public static boolean notShowRollMsg() {
        // The count starts at 0, so this returns true from the third saveClickRollCloseNum call
        // onward.
        return (int) getValue(CLICK_ROLL_CLOSE_NUM, 0) >= 3;
    }

    public static void saveClickRollCloseNum() {
        int closeNum = (int) getValue(CLICK_ROLL_CLOSE_NUM, 0);
        save(CLICK_ROLL_CLOSE_NUM, closeNum + 1);
    }

    /**
     * 游戏上报数据
     */
    public static GameReportData getGameReportData() {
        // Returns null when nothing is stored; otherwise a freshly parsed object, whose changes
        // are not persisted until it is passed to saveGameReportData.
        String gameDataJson = getValue(SAVE_GAME_DATA);
        if (Kits.Empty.check(gameDataJson)) {
            return null;
        }
        return FastJsonUtils.toObj(gameDataJson, GameReportData.class);
    }

    public static void saveGameReportData(GameReportData data) {
        remove(SAVE_GAME_DATA);
        // Kits.Empty.check is applied to the object itself; when it reports empty, the key just
        // stays removed.
        if (!Kits.Empty.check(data)) {
            save(SAVE_GAME_DATA, FastJsonUtils.toJson(data));
        }
    }

    /**
     * 待查询的支付订单
     */
    public static PayData getPayIndent() {
        // Reads with an explicit empty-string default, which behaves like getValue(key) for a
        // non-empty key.
        String payIndent = (String) getValue(QUERY_INDENT, "");
        if (Kits.Empty.check(payIndent)) {
            LogTool.d("getPayIndent : payIndentJson is null");
            return null;
        }
        return FastJsonUtils.toObj(payIndent, PayData.class);
    }

    public static void savePayIndent(PayData data) {
        // Null clears the pending order; any other value overwrites the one stored order, so only
        // one order is kept at a time.
        if (data == null) {
            remove(QUERY_INDENT);
            return;
        }
        save(QUERY_INDENT, FastJsonUtils.toJson(data));
    }

    /**
     * sdk配置接口
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        String sdkConfig = getValue(SDK_CONFIG);
        if (Kits.Empty.check(sdkConfig)) {
            return null;
        }
        SdkConfigBean.DataBean data = FastJsonUtils.toObj(sdkConfig, SdkConfigBean.DataBean.class);
        // A parsed config with a null domain is returned as null, the same as a missing config.
        if (data.domain == null) return null;
        return data;
    }

    public static void saveSdkConfig(SdkConfigBean.DataBean data) {
        // Replaces the stored config whole; a value that Kits.Empty.check reports empty leaves the
        // key cleared.
        remove(SDK_CONFIG);
        if (!Kits.Empty.check(data)) {
            save(SDK_CONFIG, FastJsonUtils.toJson(data));
        }
    }

    /*-----------------------------dc-----------------------------*/
    public static SdkConfigBean.DataBean.DCBean getDCBean() {
        // Same JSON object pattern as getSdkConfig, but without the domain check.
        String dcData = getValue(DC_DATA);
        if (Kits.Empty.check(dcData)) {
            return null;
        }
        return FastJsonUtils.toObj(dcData, SdkConfigBean.DataBean.DCBean.class);
    }

    public static void saveDCBean(SdkConfigBean.DataBean.DCBean data) {
        remove(DC_DATA);
        if (!Kits.Empty.check(data)) {
            save(DC_DATA, FastJsonUtils.toJson(data));
        }
    }

    /**
     * The key comes from the caller, not from a fixed constant, so each key holds its own float.
     */
    public static void saveCurrentTaichiTroasCache(String key, float taichiRoas) {
        save(key, taichiRoas);
    }

    public static float getCurrentTaichiTroasCache(String key) {
        // Returns 0f for an absent key; the key must hold a float, because SharedPreferences
        // getters throw ClassCastException when another type is stored.
        return (float) getValue(key, 0f);
    }

    /*-----------------------------eventV3-----------------------------*/
    public static final String USER_EVENT_V3_TEMPORARY = "aw_sdk_sp_user_event_v3_temporary";
    public static final String USER_EVENT_V3 = "aw_sdk_sp_user_event_v3";

    public static void saveEventData(EventData.EventsBean eventsBean) {
        // While EventDataV3Present.isTemporary is set, the call reposts itself on the main looper
        // every 1500 ms, with no retry limit, and it stores the event only after the flag is
        // cleared.
        if (EventDataV3Present.isTemporary) {
            MainLooper.getInstance().postDelayed(() -> saveEventData(eventsBean), 1500);
        } else {
            saveData(eventsBean);
        }
    }

    private static void saveData(EventData.EventsBean eventsBean) {
        // Maps the event into the V3 shape: event becomes event_id, timestamp becomes event_time,
        // and properties is assigned as is.
        EventV3Data.EventsBean eventV3 = new EventV3Data.EventsBean();
        eventV3.event_id = eventsBean.event;
        eventV3.event_time = eventsBean.timestamp;
        eventV3.properties = eventsBean.properties;
        EventDataV3Present.saveEventData(eventV3);

    }

    public static void saveEventData(String eventJson) {
        // Same 1500 ms repost while isTemporary holds, but the JSON is passed to
        // EventDataV3Present unchanged.
        if (EventDataV3Present.isTemporary) {
            MainLooper.getInstance().postDelayed(() -> saveEventData(eventJson), 1500);
        } else {
            EventDataV3Present.saveEventData(eventJson);
        }
    }


    /*-----------------------------socket上报到http-----------------------------*/
    private static final String SOCKET_TO_HTTP_EVENT = "aw_sdk_sp_socket_to_http_event";

    public static void retryFailEvent() {
        // Entries stay in storage during the retry; only removeSuccessEvent deletes them, by
        // event_flag.
        List<String> events = getHttpReportEvent();
        if (Kits.Empty.check(events)) return;
        for (String event : events) {
            // Each stored JSON is parsed to read its type, then the raw string and that type are
            // passed to HttpClient.socketToHttp.
            HttpClient.socketToHttp(event, FastJsonUtils.toObj(event, BaseSocketToHttpBean.class).type);
        }
    }


    /**
     * While IS_RESOLVE_SOCKET_TO_HTTP_EVENT is true another queue rewrite is running, so the
     * removal retries every 1500 ms instead of editing a list that is about to be replaced.
     */
    public static void delayRemove(String removeJson) {
        //事件列表正在处理时，延迟后重试
        if (HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayRemove(removeJson);
                }
            }, 1500);
        } else {
            removeSuccessEvent(removeJson);
        }
    }

    /**
     * Same wait-and-retry as delayRemove, ending in setHttpReportEvent.
     */
    public static void saveFailEvent(String failEventJson) {
        //事件列表正在处理时，延迟后重试
        if (HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveFailEvent(failEventJson);
                }
            }, 1500);
        } else {
            setHttpReportEvent(failEventJson);
        }
    }


    public static List<String> getHttpReportEvent() {
        // Reads with an empty-string default and leaves it to FastJsonUtils.toList what an absent
        // key yields; callers check the result for null or empty.
        return FastJsonUtils.toList((String) getValue(SOCKET_TO_HTTP_EVENT, ""), String.class);
    }

    /**
     * 保存上报失败的事件，event_flag重复时不保存
     */
    public static void setHttpReportEvent(String eventJson) {
        // Marks the queue as busy so delayRemove and saveFailEvent defer; every exit path below
        // resets the flag, otherwise those callers would keep reposting.
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = true;
        //集合在堆内存中的地址不变，所以即使在这个方法中多次修改，只需要最后保存即可
        List<String> httpReportEvent = getHttpReportEvent();
        //区分插入的事件是否重复
        boolean isAdd = true;
        // Duplicates are judged only by event_flag, and every stored entry is parsed to compare;
        // the stored copy is kept and a new event with the same flag is dropped.
        BaseSocketToHttpBean socketEvent = FastJsonUtils.toObj(eventJson, BaseSocketToHttpBean.class);
        if (!Kits.Empty.check(httpReportEvent)) {
            for (String event : httpReportEvent) {
                BaseSocketToHttpBean anotherEvent = FastJsonUtils.toObj(event, BaseSocketToHttpBean.class);
                if (anotherEvent.event_flag.equals(socketEvent.event_flag)) {
                    isAdd = false;
                }
            }
        } else {
            httpReportEvent = new ArrayList<>();
        }
        // A duplicate clears the busy flag and returns without writing.
        if (isAdd) {
            httpReportEvent.add(eventJson);
        } else {
            HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
            return;
        }

        //保存该对象到本地文件
        save(SOCKET_TO_HTTP_EVENT, FastJsonUtils.toJson(httpReportEvent));
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    }

    public static void removeSuccessEvent(String successEventJson) {
        // Marks the queue as busy; the early return for a null list and the final line both clear
        // the flag again.
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = true;
        //集合在堆内存中的地址不变，所以即使在这个方法中多次修改，只需要最后保存即可
        List<String> httpReportEvent = getHttpReportEvent();
        if (httpReportEvent == null) {
            HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
            return;
        }

        // Iterator.remove lets entries be deleted during the walk; every entry with the succeeded
        // event's event_flag is removed, not just the first, and null entries are skipped.
        for (Iterator<String> iterator = httpReportEvent.iterator(); iterator.hasNext(); ) {
            String event = iterator.next();
            if (null == event) continue;
            BaseSocketToHttpBean anotherEventBean = FastJsonUtils.toObj(event, BaseSocketToHttpBean.class);
            BaseSocketToHttpBean succEventBean = FastJsonUtils.toObj(successEventJson, BaseSocketToHttpBean.class);
            if (anotherEventBean.event_flag.equals(succEventBean.event_flag)) {
                iterator.remove();
            }
        }
        //保存该对象到本地文件
        save(SOCKET_TO_HTTP_EVENT, FastJsonUtils.toJson(httpReportEvent));
        HttpClient.IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    }

    /*-----------------------------deep_facebook-----------------------------*/
    private static final String DEEP_FACEBOOK_ID = "aw_sdk_sp_deep_facebook_id";

    /**
     * Stores a single string and overwrites any earlier one; getDeepAttr returns an empty string
     * until this is called.
     */
    public static void setDeepAttr(String attr) {
        save(DEEP_FACEBOOK_ID, attr);
    }

    public static String getDeepAttr() {
        return (String) getValue(DEEP_FACEBOOK_ID, "");
    }

    private static final String DEEP_FACEBOOK_URL = "aw_sdk_sp_deep_facebook_url";

    public static void setDeepFacebookUrl(String url) {
        save(DEEP_FACEBOOK_URL, url);
    }

    public static String getDeepFacebookUrl() {
        return (String) getValue(DEEP_FACEBOOK_URL, "");
    }

    public static final String AF_INVITE_ID = "aw_sdk_sp_af_invite_id";

    /*------------------------APPSFLYER_DATA------------------*/
    private static final String APPSFLYER_DATA = "aw_sdk_sp_appsflyer_data";

    public static void setAppsFlyerData(String data) {
        save(APPSFLYER_DATA, data);
    }

    public static String getAppsFlyerData() {
        return getValue(APPSFLYER_DATA);
    }

    /*------------------------supportShow------------------*/
    private static final String SHOW_VERSION_DIALOG_TIME = "aw_sdk_sp_show_version_dialog_time";

    /**
     * Returns 0 when never saved; the value is stored and read as an int.
     */
    public static int getLastShowVersionDialogTime() {
        return (int) getValue(SHOW_VERSION_DIALOG_TIME, 0);
    }

    public static void resetShowVersionDialogTime(int lastTime) {
        save(SHOW_VERSION_DIALOG_TIME, lastTime);
    }

    /*------------------------isRetainedReport------------------*/
    private static final String RETAINED_REPORT = "aw_sdk_sp_have_retained_report";

    public static boolean isRetainedReport() {
        return (boolean) getValue(RETAINED_REPORT, true);
    }

    public static void setNotNeedRetainedReport() {
        save(RETAINED_REPORT, false);
    }

    private static final String LAST_CHECKED_TIME = "aw_sdk_sp_last_checked_time";

    /**
     * Returns 0L when never set; the long parameter of setLastCheckedTime is boxed to Long, so the
     * stored type matches this getter.
     */
    public static long getLastCheckedTime() {
        return (long) getValue(LAST_CHECKED_TIME, 0L);
    }

    public static void setLastCheckedTime(long msUTC) {
        save(LAST_CHECKED_TIME, msUTC);
    }

    public static final String USER_EVENT = "aw_sdk_sp_user_event";

    public static final String UMP_AUTHORIZATION = "aw_sdk_sp_ump_authorzation";

    /*-----存储-----*/
    public static void save(String key, Object value) {
        // The put call is chosen by the value's simple class name, so only Integer, Boolean,
        // String, Float and Long are written; any other type matches no case and the edit changes
        // nothing. Because getClass() is called, value must not be null.
        String type = value.getClass().getSimpleName();
        // Needs AwInSDK.mApplication to be set; every accessor opens the same private file by
        // name.
        SharedPreferences sharedPreferences = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        switch (type) {
            case "Integer":
                edit.putInt(key, (Integer) value);
                break;

            case "Boolean":
                edit.putBoolean(key, (Boolean) value);
                break;

            case "String":
                edit.putString(key, (String) value);
                break;

            case "Float":
                edit.putFloat(key, (Float) value);
                break;

            case "Long":
                edit.putLong(key, (Long) value);
                break;
        }

        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getValue right after this already sees the new value.
        edit.apply();
    }

    public static String getValue(String key) {
        // An empty key returns an empty string without reading the file; otherwise a missing key
        // also yields an empty string.
        if (Kits.Empty.check(key)) return "";
        return (String) getValue(key, "");
    }

    /*-----取值-----*/
    private static Object getValue(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's runtime class picks the getter and fixes what the caller casts to:
        // getValue(k, 0) returns an Integer and getValue(k, 0L) a Long. The stored value must have
        // that same type, or the SharedPreferences getter throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        switch (type) {
            case "Integer":
                return sharedPreferences.getInt(key, (Integer) defaultObject);

            case "Boolean":
                return sharedPreferences.getBoolean(key, (Boolean) defaultObject);

            case "String":
                return sharedPreferences.getString(key, (String) defaultObject);

            case "Float":
                return sharedPreferences.getFloat(key, (Float) defaultObject);

            case "Long":
                return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A default of any other type is returned unchanged, without reading the file.
        return defaultObject;
    }

    public static void remove(String key) {
        // Deletes the key, so later reads get the caller's default again; a one-shot flag removed
        // this way returns to its initial value.
        SharedPreferences sharedPreferences = AwInSDK.mApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        edit.apply();
    }

}
