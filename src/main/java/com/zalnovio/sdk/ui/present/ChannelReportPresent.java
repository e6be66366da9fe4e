/*
 * Fans SDK reporting calls out to several analytics presenters (ThinkingData, Adjust, Firebase,
 * AppsFlyer) and to the SDK's own socket and HTTP backends. Many entry points first call init(),
 * which runs FirebasePresent.init() once, guarded by the volatile FLAG_INIT and the class lock.
 * eventReport is the main path. For four game lifecycle names it builds a typed GameReportData,
 * stores it, sends it over the socket, and passes it to AIHelp and the active channel. Any other
 * name is wrapped as a "custom" JSON payload, and both kinds then go to every analytics presenter.
 * payReport forwards a purchase and then, 3 seconds later, fetches server-defined events that go
 * back through eventReport.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.channel.CoreChannelPresent;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerSharePresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;

import java.util.List;
import java.util.Map;

/**
 * 渠道数据上报
 */
public class ChannelReportPresent {
    //登录上报
    public static String LOGIN_OK_REPORT = "fb_login";
    //渠道首次充值上报
    public static String FIRST_PAY_REPORT = "first_charge_ok";
    //付费上报
    public static String PAY_OK_REPORT = "charge_ok";
    //新用户付费金额
    public static String NEW_USER_PAY_REPORT = "event_new_pay_amount";
    //广告事件上报
    public static String AD_REWARD = "ad_reward";
    //首次安装
    public static String BOOTSTRAP = "bootstrap";
    //用户活动率1-2
    public static String USER_SECONDARY_RETENTION = "retained2";

    //是否已初始化
    public static volatile boolean FLAG_INIT = false;

    //游戏初始化上报
    public static void activateReport() {
        LogTool.w("");
        // Activation does nothing beyond the one-time init, so calling it after any other
        // init-calling method has no further effect.
        init();
    }

    /**
     * AdMob revenue goes to Adjust, AppsFlyer and AdsRevenueReportPresent only. ThinkingData and
     * Firebase are not called directly here, unlike MaxAdRevenue.
     */
    public static void AdmobAdRevenue(AdapterResponseInfo loadedAdapterResponseInfo, AdValue adValue) {
        AdjustPresent.eventAdmobAdRevenue(loadedAdapterResponseInfo, adValue);
        AppsFlyerPresent.eventAdmobAdRevenue(loadedAdapterResponseInfo, adValue);
        AdsRevenueReportPresent.reportAdmobToFirebaseTaichi(adValue);
    }

    /**
     * 广告上报
     */
    public static void adReport() {
        LogTool.w("广告上报");
        init();
        // The same ad event goes to four providers; Adjust receives the fixed EVENT_AD_REWARD
        // token rather than any ad data.
        ThinkingDataPresent.adReport();
        AdjustPresent.reportEvent(AdjustPresent.EVENT_AD_REWARD);
        FirebasePresent.adReport();
        AppsFlyerPresent.adReport();
    }

    /**
     * 用户留存
     */
    public static void retainedReport(LoginResultBean.DataBean currLoginBean) {
    }

    /**
     * Forwards one MAX impression's revenue to ThinkingData, Adjust, AppsFlyer, Firebase and
     * AdsRevenueReportPresent, in that order, without calling init() first.
     */
    public static void MaxAdRevenue(MaxAd ad) {
        ThinkingDataPresent.eventMaxAdRevenue(ad);
        AdjustPresent.eventMaxAdRevenue(ad);
        AppsFlyerPresent.eventMaxAdRevenue(ad);
        FirebasePresent.eventMaxAdRevenue(ad);
        AdsRevenueReportPresent.reportMaxToFirebaseTaichi(ad);
    }

    /**
     * Goes to ThinkingData only, skipping the activity check, init, socket and channel forwarding
     * that eventReport performs.
     */
    public static void eventReportToTD(String action, Map<String, Object> dataMap) {
        ThinkingDataPresent.eventReportObject(action, dataMap);
    }

    /**
     * 事件上报
     *
     * @param action  事件名称
     * @param dataMap 上报内容
     */
    public static void eventReport(String action, Map<String, Object> dataMap) {
        LogTool.w(action + "  " + FastJsonUtils.toJson(dataMap));
        // If the SDK has no activity or application yet, the event is dropped completely: nothing
        // reaches the socket, the channel or any analytics provider.
        if (Kits.Empty.check(AwInSDK.mActivity) || Kits.Empty.check(AwInSDK.mApplication)) {
            return;
        }
        // action must be non-null, because equals is called on it. Only these four exact lowercase
        // names take the game branch; any other name, including a different case, becomes a custom
        // event.
        if (action.equals("entersvr") || action.equals("levelup") || action.equals("newrole") || action.equals("userset")) {     //游戏事件上报
            GameReportData bean = new GameReportData();
            bean.reportType = action;
            // serverId accepts a String or an Integer (Integer 101 becomes "101"). Any other type,
            // such as Long, is only logged and the field stays unset, but the bean is still sent.
            if (!Kits.Empty.check(dataMap.get("serverId"))) {
                if (dataMap.get("serverId") instanceof String) {
                    bean.serverId = (String) dataMap.get("serverId");
                } else if (dataMap.get("serverId") instanceof Integer) {
                    bean.serverId = String.valueOf(dataMap.get("serverId"));
                } else {
                    LogTool.v("aw_event", "请检查serverId数据类型");
                }
            } else {
                LogTool.v("aw_event", "serverId不能为空");
            }
            // roleId must already be a String; a numeric roleId is logged and left unset.
            if (!Kits.Empty.check(dataMap.get("roleId"))) {
                if (dataMap.get("roleId") instanceof String) {
                    bean.roleId = (String) dataMap.get("roleId");
                } else {
                    LogTool.v("aw_event", "请检查roleId数据类型");
                }
            } else {
                LogTool.v("aw_event", "roleId不能为空");
            }
            if (!Kits.Empty.check(dataMap.get("nickName"))) {
                if (dataMap.get("nickName") instanceof String) {
                    bean.nickName = (String) dataMap.get("nickName");
                } else {
                    LogTool.v("aw_event", "请检查nickName数据类型");
                }
            } else {
                LogTool.v("aw_event", "nickName不能为空");
            }
            // time and regTime accept Long as is, or an Integer widened through a string round
            // trip (Integer 1700 gives 1700L); other types leave the field unset.
            if (!Kits.Empty.check(dataMap.get("time"))) {
                if (dataMap.get("time") instanceof Long) {
                    bean.time = (Long) dataMap.get("time");
                } else if (dataMap.get("time") instanceof Integer) {
                    bean.time = Long.parseLong(String.valueOf(dataMap.get("time")));
                } else {
                    LogTool.v("aw_event", "请检查time数据类型");
                }
            } else {
                LogTool.v("aw_event", "time不能为空");
            }
            if (!Kits.Empty.check(dataMap.get("regTime"))) {
                if (dataMap.get("regTime") instanceof Long) {
                    bean.regTime = (Long) dataMap.get("regTime");
                } else if (dataMap.get("regTime") instanceof Integer) {
                    bean.regTime = Long.parseLong(String.valueOf(dataMap.get("regTime")));
                } else {
                    LogTool.v("aw_event", "请检查regTime数据类型");
                }
            } else {
                LogTool.v("aw_event", "regTime不能为空");
            }
            // level, server_name, power and stage are optional, so a missing value is skipped
            // without a log. Only Integer is accepted for the numeric ones, so a Long level is
            // rejected.
            if (!Kits.Empty.check(dataMap.get("level"))) {
                if (dataMap.get("level") instanceof Integer) {
                    bean.level = (Integer) dataMap.get("level");
                } else {
                    LogTool.v("aw_event", "请检查level数据类型");
                }
            }
            if (!Kits.Empty.check(dataMap.get("server_name"))) {
                if (dataMap.get("server_name") instanceof String) {
                    bean.server_name = (String) dataMap.get("server_name");
                } else {
                    LogTool.v("aw_event", "请检查server_name数据类型");
                }
            }
            if (!Kits.Empty.check(dataMap.get("power"))) {
                if (dataMap.get("power") instanceof Integer) {
                    bean.power = (Integer) dataMap.get("power");
                } else {
                    LogTool.v("aw_event", "请检查power数据类型");
                }
            }
            if (!Kits.Empty.check(dataMap.get("stage"))) {
                if (dataMap.get("stage") instanceof Integer) {
                    bean.stage = (Integer) dataMap.get("stage");
                } else {
                    LogTool.v("aw_event", "请检查stage数据类型");
                }
            }
            // instanceof is false for null, so a missing or non-String ext is skipped silently,
            // and an empty string is also ignored.
            if (dataMap.get("ext") instanceof String) {
                String ext = (String) dataMap.get("ext");
                if (!Kits.Empty.check(ext)) {
                    bean.ext = ext;
                }
            }
            // The bean is stored locally first, then sent over the socket and to AIHelp. The
            // channel receives it only when a channel type has been set.
            SPUtils.saveGameReportData(bean);
            SocketHelper.gameReport(bean);
            AIHelpPresent.updateUserInfo(bean);
            if (!Kits.Empty.check(ChannelManage.channelType)) {
                CoreChannelPresent.gameInfoReport(bean);
            }

        } else {
            GameReportData bean = new GameReportData();
            bean.reportType = "custom";
            // The JSON is assembled by hand around the serialized map. For example, action
            // "tutorial" with {"step":1} gives {"event_name": "tutorial","event_properties":
            // {"step":1}}.
            bean.ext = "{\"event_name\": \"" + action + "\"," + "\"event_properties\": " + FastJsonUtils.toJson(dataMap) + "}";
            SocketHelper.gameReport(bean);
        }

        // init runs after the socket work, so the analytics forwarding below applies to both
        // branches.
        init();
        ThinkingDataPresent.eventReportObject(action, dataMap);
        FirebasePresent.eventReport(action, dataMap);
        AdjustPresent.eventReport(action, dataMap);
        AppsFlyerPresent.eventReport(action, dataMap);
    }

    /**
     * 用户属性上报
     */
    public static void eventReportAttribute(int action, Map<String, Object> dataMap) {
        ThinkingDataPresent.eventReportAttribute(action, dataMap);
    }

    /**
     * 注册上报
     */
    public static void registerReport(LoginResultBean.DataBean currLoginBean) {
        LogTool.w("");
        init();
        ThinkingDataPresent.registerReport(currLoginBean);
        // Adjust receives only its registration token; the login bean goes to the other three
        // providers.
        AdjustPresent.reportEvent(AdjustPresent.EVENT_REG);
        FirebasePresent.registerReport(currLoginBean);
        AppsFlyerPresent.registerReport(currLoginBean);
    }

    /**
     * 登录上报
     */
    public static void loginReport(LoginResultBean.DataBean loginBean) {
        LogTool.w("");
        init();
        ThinkingDataPresent.loginReport(loginBean);
        AdjustPresent.reportEvent(AdjustPresent.EVENT_LOGIN);
        FirebasePresent.loginReport(loginBean);

        AppsFlyerPresent.loginReport(loginBean);
        // After the providers are notified, the AppsFlyer id held in Constants.AFID is sent to the
        // SDK server.
        HttpClient.afReport(Constants.AFID);
    }

    /**
     * 充值上报
     */
    public static void payReport(PayData params) {
        LogTool.w(FastJsonUtils.toJson(params));
        LogTool.d("pay report use USD");
        init();
        FirebasePresent.payReport(params);
        ThinkingDataPresent.payReportEvent(params);
        AdjustPresent.payReportEvent(params);
        AppsFlyerPresent.payReportEvent(params);
        // The no-argument Handler binds to the calling thread's Looper, so payReport must run on a
        // thread that has one; otherwise the constructor throws. The server query runs 3000 ms
        // later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payReportEvent();
            }
        }, 3000);
    }

    private static void bindGameUser(GameReportData bean) {
    }

    public static void payReportEvent() {
        LogTool.d("payReportEvent");
        // Asks the server for "pay" follow-up events. Each returned event goes through
        // eventReport, with event_value turned into a map by a JSON round trip, so a returned name
        // such as "levelup" takes the game branch. A null list or a failure does nothing.
        HttpClient.payReport("pay", new PayReportListener() {
            @Override
            public void onSuccess(PayReportBean.DataBean bean) {
                List<PayReportBean.DataBean.EventBean> eventBeanList = bean.eventdata;
                if (eventBeanList != null) {
                    for (PayReportBean.DataBean.EventBean eventBean : eventBeanList) {
                        eventReport(eventBean.event_name, FastJsonUtils.toMap(FastJsonUtils.toJson(eventBean.event_value)));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 展示充值上报
     */
    public static void showPayReport() {
        LogTool.w("");
        init();
        // Sends only the Adjust EVENT_PAY token; no other provider is told.
        AdjustPresent.reportEvent(AdjustPresent.EVENT_PAY);
    }

    public static void user_Invite(String goodId) {
        EventData.EventsBean paramsBean = new EventData.EventsBean();
        paramsBean.event = "app_user_invite";
        // The invite is queued as an "app_user_invite" event through SPUtils before the request,
        // so it is recorded whatever the outcome.
        SPUtils.saveEventData(paramsBean);
        ProgressDialogUtil.getInstance().show();
        HttpClient.inviteShare(goodId, new onInviteGoResultListener() {
            @Override
            public void onSuccess(ShareInfoBean bean) {
                AppsFlyerSharePresent.createAFShareUrl(goodId, bean);
            }

            @Override
            public void onError(String errorMsg) {
                // In this method only the error path closes the progress dialog; the success path
                // hands the share info to AppsFlyerSharePresent.createAFShareUrl.
                ProgressDialogUtil.getInstance().close();
                if (AwInSDK.facebookShareCallback != null) {
                    AwInSDK.facebookShareCallback.onFacebookShareError(errorMsg);
                }
            }
        });
    }

    /**
     * 获取FireBase Token
     */
    public static void getFireBaseToken() {
        init();
        FirebasePresent.getFireBaseToken();
    }

    public static void onDestroy(Activity activity) {
        // Clears the AIHelp user info and releases AppLovin resources for the given activity; no
        // init is needed.
        AIHelpPresent.resetUserInfo();
        ApplovinPresent.onDestroy(activity);
    }

    /**
     * SDK初始化
     */
    public static synchronized void init() {
        //防止重入
        if (FLAG_INIT) {
            // synchronized together with the flag check means only one caller ever reaches
            // FirebasePresent.init().
            return;
        }
        LogTool.w("");
        // The flag is set before FirebasePresent.init() runs, so later calls return early even if
        // that call throws.
        FLAG_INIT = true;
        FirebasePresent.init();
    }
}
