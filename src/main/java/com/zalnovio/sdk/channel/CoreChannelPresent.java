/*
 * Routes SDK entry points (startup, login, payment, activity callbacks, price queries, game-info
 * reports and exit) to the presenter class of the one channel named by ChannelManage.channelType.
 * Each method switches on that static string, which is set when ChannelManage is initialised, so
 * at most one presenter receives a given call. A channel with no matching case in a method gets
 * nothing for that call. The lifecycle methods only forward, so a channel sees a callback only if
 * the host activity calls the matching method here. Many methods have empty bodies and do nothing
 * for any channel.
 */
package com.zalnovio.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.channel.Aptoide.AptoidePresent;
import com.zalnovio.sdk.channel.hw.HWPresent;
import com.zalnovio.sdk.channel.hw.HWPriceInquire;
import com.zalnovio.sdk.channel.jufeng.JFPresent;
import com.zalnovio.sdk.channel.leidian.LeiDianPresent;
import com.zalnovio.sdk.channel.onestore.OneStorePresent;
import com.zalnovio.sdk.channel.ru.RuPresent;
import com.zalnovio.sdk.channel.xx.XXPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;

import java.util.List;
import java.util.Map;

/**
 * 渠道主要接口文件
 */
public class CoreChannelPresent {

    /**
     * Activity-level setup for seven channels; this is the same set that pay handles. AW, AWGB,
     * BC, DLIGHTEK, an empty type and any unknown string fall to default with no setup.
     */
    public static void init(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.init(activity);
                break;
            case ChannelManage.ChannelType.APTOIDE:
                AptoidePresent.init(activity);
                break;
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.init(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.init(activity);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.init(activity);
                break;
            case ChannelManage.ChannelType.RUSTORE:
                RuPresent.init(activity);
                break;
            case ChannelManage.ChannelType.ONESTORE:
                OneStorePresent.init(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Application-level setup, taking the Application rather than an Activity; only HWPresent and
     * XXPresent receive it.
     */
    public static void initApplication(Application application) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.initApplication(application);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.initApplication(application);
                break;
            default:
                break;
        }
    }

    /**
     * Only four channels start a login here; the APTOIDE, RUSTORE and ONESTORE channels have init
     * and pay cases but no login case, so a call for them does nothing.
     */
    public static void startLogin(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.startLogin(activity);
                break;
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.startLogin(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.startLogin(activity);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.startLogin(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Both arguments go unchanged to the selected presenter's startPay. No result is returned
     * here, so any outcome must come back through the presenter itself.
     */
    public static void pay(PayData payData, PayResultBean.DataBean dataBean) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.APTOIDE:
                AptoidePresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.RUSTORE:
                RuPresent.startPay(payData, dataBean);
                break;
            case ChannelManage.ChannelType.ONESTORE:
                OneStorePresent.startPay(payData, dataBean);
                break;
            default:
                break;
        }
    }

    /**
     * Only HWPresent, JFPresent and XXPresent see activity results; for every other channel the
     * result is dropped here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.onActivityResult(requestCode, resultCode, data);
                break;
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onActivityResult(requestCode, resultCode, data);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Focus changes matter only to JFPresent.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onWindowFocusChanged(hasFocus);
                break;
            default:
                break;
        }
    }

    /**
     * This overload covers JFPresent and XXPresent, while the overload taking a Bundle covers
     * RuPresent. A host that calls only one of the two overloads misses the channels handled by
     * the other.
     */
    public static void onCreate(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onCreate(activity);
               break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onCreate(activity);
                break;
            default:
                break;
                }
    }

    /**
     * Forwarded only for the JUEFENG and XIANXIAN channels.
     */
    public static void onStart(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onStart(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onStart(activity);
                break;
            default:
                break;
        }
    }

    /**
     * LeiDianPresent joins JFPresent and XXPresent here, but it gets no onStart or onStop.
     */
    public static void onPause(Activity activity) {
        switch (ChannelManage.channelType) {

            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onPause(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onPause(activity);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.onPause(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the widest lifecycle set, five channels. AptoidePresent and RuPresent receive
     * onResume but no onPause.
     */
    public static void onResume(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onResume(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onResume(activity);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.onResume(activity);
                break;
            case ChannelManage.ChannelType.APTOIDE:
                AptoidePresent.onResume(activity);
                break;
            case ChannelManage.ChannelType.RUSTORE:
                RuPresent.onResume(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Same two channels as onStart, so their start and stop callbacks stay paired.
     */
    public static void onStop(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onStop(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onStop(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Forwarded only for the JUEFENG and XIANXIAN channels.
     */
    public static void onRestart(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onRestart(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onRestart(activity);
                break;
            default:
                break;
        }
    }

    /**
     * LeiDianPresent receives onDestroy alongside JFPresent and XXPresent, matching its onPause
     * and onResume hooks.
     */
    public static void onDestroy(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onDestroy(activity);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onDestroy(activity);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.onDestroy(activity);
                break;
            default:
                break;
        }
    }

    /**
     * RuPresent is included here because it can receive new intents while the activity is already
     * running.
     */
    public static void onNewIntent(Intent intent) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onNewIntent(intent);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onNewIntent(intent);
                break;
            case ChannelManage.ChannelType.RUSTORE:
                RuPresent.onNewIntent(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Permission results reach only JFPresent and XXPresent; any request made by another channel's
     * presenter gets no result through this method.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * 游戏信息上报，进入游戏，切换角色上报到渠道
     *
     * @param gameReportData
     */
    public static void gameInfoReport(GameReportData gameReportData) {
        // Only the JUEFENG, XIANXIAN and HUAWEI channels receive role and game data. The other
        // channels ignore the report.
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.gameInfoReport(gameReportData);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.gameInfoReport(gameReportData);
                break;
            case ChannelManage.ChannelType.HUAWEI:
                HWPresent.gameInfoReport(gameReportData);
                break;
            default:
                break;
        }
    }

    /**
     * No-op for every channel.
     */
    public static void openGooglePlay() {
    }

    /**
     * No-op for every channel.
     */
    public static void reviewGoogle() {
    }


    // 静态转发
    public static void bindAccount(int accountType) {

        // Type 1 calls bindFB and type 2 calls bindGoogle, but both of those methods are empty in
        // this class, so no value of accountType has an effect. Any other value goes to default.
        switch (accountType) {
            case 1:
                bindFB();
                break;
            case 2:
                bindGoogle();
                break;
            default:
                break;
        }
    }

    /**
     * No-op for every channel.
     */
    public static void accountDelete() {
    }

    /**
     * For type 1 or 2 an event name is recorded through DataCenterReportPresent.eventReport before
     * the matching login method runs. For example, type 2 reports "app_switch_account_google" and
     * then calls loginGoogle, which is empty, so the event is recorded even though no login
     * happens. Any other type sends no event.
     */
    public static void switchAccount(int accountType) {
        switch (accountType) {
            case 1:
                DataCenterReportPresent.eventReport("app_switch_account_fb");
                loginFB();
                break;
            case 2:
                DataCenterReportPresent.eventReport("app_switch_account_google");
                loginGoogle();
                break;
            default:
                break;
        }
    }

    /**
     * No-op for every channel.
     */
    public static void logoutAccount() {
    }

    /**
     * No-op for every channel.
     */
    public static void reportAd() {
    }

    /**
     * Ignores role_id and zone_id.
     */
    public static void setAiHelperUser(String role_id, String zone_id) {
    }

    /**
     * Ignores the jwt argument.
     */
    public static void showAiHelperRPA(String jwt) {
    }

    /**
     * No-op for every channel.
     */
    public static void logoutAll() {
    }

    /**
     * Empty; reached from switchAccount with type 1.
     */
    public static void loginFB() {
    }

    /**
     * Empty; reached from switchAccount with type 2.
     */
    public static void loginGoogle() {
    }

    /**
     * No-op for every channel.
     */
    public static void loginTwitter() {
    }

    /**
     * Empty; reached from bindAccount with type 1.
     */
    public static void bindFB() {
    }

    /**
     * Empty; reached from bindAccount with type 2.
     */
    public static void bindGoogle() {
    }

    /**
     * No-op for every channel.
     */
    public static void bindTwitter() {
    }

    /**
     * This overload takes no account type and, unlike switchAccount(int), sends no event.
     */
    public static void switchAccount() {
    }

    /**
     * Ignores accountType and does nothing.
     */
    public static void logout(int accountType) {
    }

    /**
     * No-op for every channel.
     */
    public static void reportLogin(LoginResultBean.DataBean data) {
    }

    /**
     * No-op for every channel.
     */
    public static void reportRegister(LoginResultBean.DataBean data) {
    }

    /**
     * No-op for every channel.
     */
    public static void reportPay(PayData payData) {
    }

    /**
     * The flag is ignored and inquireLisener is never called, so a caller waiting on it gets no
     * reply.
     */
    public static void queryLocalPrice(List<String> skuIds, InquireLisener inquireLisener, int flag) {
    }

    /**
     * 查询商品本地价格
     *
     * @param content
     * @param inquireLisener
     */
    public static void queryLocalPriceSubs(List<String> content, InquireLisener inquireLisener) {
        // Only the HUAWEI channel answers. For any other channel inquireLisener is never invoked,
        // so callers must not block waiting for a reply.
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPriceInquire.queryLocalPriceSubs(content, inquireLisener);
                break;
            default:
                break;
        }
    }

    /**
     * Same routing as queryLocalPriceSubs, but for in-app items; only HWPriceInquire is asked.
     */
    public static void queryLocalPriceInapp(List<String> content, InquireLisener inquireLisener) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPriceInquire.queryLocalPriceInapp(content, inquireLisener);
                break;
            default:
                break;
        }
    }

    /**
     * 查询商品本地价格
     *
     * @param content
     * @param queryListener
     */
    public static void localPriceSubs(List<String> content, QueryListener queryListener) {
        // This variant reports through a QueryListener instead of an InquireLisener; it is still
        // answered only for the HUAWEI channel.
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPriceInquire.localPriceSubs(content, queryListener);
                break;
            default:
                break;
        }
    }

    /**
     * Calls HWPriceInquire.queryLocalPriceInapp with a QueryListener, so Java picks that method's
     * overload by listener type. localPriceSubs uses a separately named method instead.
     */
    public static void localPriceInapp(List<String> content, QueryListener queryListener) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HWPriceInquire.queryLocalPriceInapp(content, queryListener);
                break;
            default:
                break;
        }
    }

    /**
     * onCreate
     *
     * @param activity
     * @param bundle
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        // For the RUSTORE channel this calls RuPresent.init with the saved-state bundle. That is a
        // second entry point besides init(Activity), which calls RuPresent.init(activity), so that
        // channel is set up on both paths.
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.RUSTORE:
                RuPresent.init(activity, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 打点事件上报
     *
     * @param eventStr
     */
    public static void eventReport(String eventStr, Map<String, Object> params) {
    }

    /**
     * Only the JUEFENG, XIANXIAN and LD channels handle exit. For every other channel exitListener
     * is not called here, so a caller that waits on it before closing never proceeds.
     */
    public static void exitGame(Activity activity, ExitListener exitListener) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.JUEFENG:
                JFPresent.exitGame(activity, exitListener);
                break;
            case ChannelManage.ChannelType.XIANXIAN:
                XXPresent.exitGame(activity, exitListener);
                break;
            case ChannelManage.ChannelType.LD:
                LeiDianPresent.exitGame(activity, exitListener);
                break;
            default:
                break;
        }
    }

}
