/*
 * Adapts the SDK's login, payment, role reporting, exit and lifecycle calls to the WySDK.
 * startLogin stores the returned uid and token in static fields and passes them, joined by a pipe,
 * to the SDK's own server login. startPay and gameInfoReport later read that uid, so they send a
 * null uid unless a login has succeeded. initApplication and init set up the WySDK, and init also
 * registers the account-switch listener that clears the saved login. The lifecycle and result
 * methods forward straight to WySDK, two of them using AwInSDK.mActivity instead of a passed
 * activity.
 */
package com.zalnovio.sdk.channel.xx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.overseas.sdk.m.DebugLog;
import com.wanyugame.sdk.api.WyApplication;
import com.wanyugame.sdk.api.WySDK;
import com.wanyugame.sdk.api.info.WyPayInfo;
import com.wanyugame.sdk.api.info.WyRoleInfo;
import com.wanyugame.sdk.api.info.WyUserInfo;
import com.wanyugame.sdk.api.listener.CallBackListener;
import com.wanyugame.sdk.api.listener.OnExitListener;
import com.wanyugame.sdk.api.listener.SwitchAccountListener;

public class XXPresent {

    private static String appId = Kits.Package.getAppMetaData(ChannelManage.AppMetaDataType.AW_CHANNEL_XX_APP_ID);


    /**
     * Pay type sent only on success; failures use the order's own pay type.
     */
    private static String PAY_TYPE  = "PAY_XX";
    /**
     * Login type tag passed to hardCoreLogin along with the uid|token string.
     */
    private static String LOGIN_XX = "LOGIN_XX";
    private static String uid;
    private static String token;

    /**
     * Ends the pay flow, then logs and reports the failure with the WySDK error text as the
     * reason.
     */
    private static void callPayFail(PayData payData,  String msg) {
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + payData.orderNum +"  msg:"+msg);
        DataCenterReportPresent.payFailReport(payData, msg, "app_pay_failed");
        AwInSDKNotifier.notifyPayFailListener(payData.orderNum, payData.getSdkOrderId(), payData.getPayType(),msg);
    }


    /**
     * orderId is the merchant order number from the pay request, and the pay type is the fixed
     * PAY_TYPE rather than the order's.
     */
    private static void callPaySuccess(PayData payData,String orderId){
        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, orderId, PAY_TYPE);
        ChannelReportPresent.payReport(payData);
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
    }

    /**
     * WySDK shows its own exit prompt, and this callback runs only on confirm: it notifies the
     * listener, finishes the activity and ends the process with System.exit(0), so the listener
     * must finish its work before returning.
     */
    public static void exitGame(final Activity activity, final ExitListener listener) {
        WySDK.exit(activity, new OnExitListener() {
            @Override
            public void onExit() {
                // 玩家点击确认退出时的回调，游戏在此处理退出逻辑
                listener.onSuccess();
                activity.finish();
                System.exit(0);
            }
        });
    }

    /**
     * Builds one role snapshot, then picks the WySDK calls by report type: entersvr sends role
     * creation when level is 1, then server selection and game entry; levelup commits the role;
     * any other type sends nothing. For example, an entersvr report at level 1 makes three WySDK
     * calls, and at level 5 only two.
     */
    public static void gameInfoReport(GameReportData mGameReportData) {
        WyRoleInfo roleInfo = new WyRoleInfo();
        roleInfo.setUid(uid);
        roleInfo.setGameServerId(mGameReportData.serverId);
        roleInfo.setGameServerName(mGameReportData.server_name);
        roleInfo.setRoleLev(mGameReportData.level + "");
        roleInfo.setRoleName(mGameReportData.nickName);
        roleInfo.setRoleId(mGameReportData.roleId);
        if (mGameReportData.reportType.equals("entersvr")) {
            if (mGameReportData.level == 1)
                WySDK.createRoleInfo(roleInfo);
            WySDK.selectServer(mGameReportData.serverId, mGameReportData.server_name, uid);
            WySDK.enterGame(roleInfo);
        } else if (mGameReportData.reportType.equals("levelup")) {
            WySDK.commitRoleInfo(roleInfo);
        }
    }

    /**
     * Registers the switch-account listener before WySDK.init; an empty appId is only logged and
     * init still runs with it. Init success and failure are only reported as events, with the
     * WySDK package id appended.
     */
    public static synchronized void init(Activity activity){

        if (Kits.Empty.check(appId)){
            LogTool.e("XX init  appId is null");
        }
       WySDK.setSwitchAccountListener(new SwitchAccountListener() {

            @Override
            public void onLogout() {
                // On logout the stored login is cleared, and listeners get a null user with code
                // 3.
                SPUtils.logOut();
                AwInSDKNotifier.notifyUserInfo(null, 3);
            }
        });
        WySDK.init(appId, activity, new CallBackListener<String>() {

            @Override
            public void onFail(String error) {
                LogTool.d("XXPresent init  onFail:" + error);
                DataCenterReportPresent.eventInitFail("xianxian", error +";"+ WySDK.getWyPackageId());
            }

            @Override
            public void onSuccess(String s) {
                LogTool.d("XXPresent init  onSuccess:" + s);
                DataCenterReportPresent.eventInitSuccess("xianxian:"+s+";"+ WySDK.getWyPackageId());
            }
        });
    }

    /**
     * Application-level WySDK setup, separate from the activity-level init.
     */
    public static synchronized void initApplication(Application application){
        WyApplication.getInstance().appInit(application);
    }

    /**
     * Uses the SDK's stored activity rather than an argument, so AwInSDK.mActivity must already be
     * set.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WySDK.onActivityResult(AwInSDK.mActivity, requestCode, resultCode, data);
    }

    public static void onCreate(Activity activity) {
        WySDK.onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        WySDK.onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        WySDK.onNewIntent(AwInSDK.mActivity, intent);
    }

    public static void onPause(Activity activity) {
        WySDK.onPause(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity activity) {
        WySDK.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        WySDK.onResume(activity);
    }

    public static void onStart(Activity activity) {
        WySDK.onStart(activity);
    }

    public static void onStop(Activity activity) {
        WySDK.onStop(activity);
    }

    /**
     * Failure goes straight to the game's login listener, but success is not passed to it here:
     * the uid and token are saved, then handed to hardCoreLogin as one "uid|token" credential.
     */
    public static void startLogin(Activity activity) {
        WySDK.login(activity, new CallBackListener<WyUserInfo>() {
            @Override
            public void onFail(String error) {
                LogTool.d("XXPresent Login  onFail:" + error);
                DataCenterReportPresent.eventLoginFail("xianxian", error);
                AwInSDK.loginListener.onLoginFail(error);
            }

            @Override
            public void onSuccess(WyUserInfo wyUserInfo) {
                LogTool.d("XXPresent Login  onSuccess:" + wyUserInfo.toString());
                uid = wyUserInfo.getUid();
                token = wyUserInfo.getToken();
                DataCenterReportPresent.eventLoginSuccess("xianxian");
                LoginRegisterPresent.hardCoreLogin(LOGIN_XX, uid+"|"+token);
            }
        });
    }

    /**
     * Builds the WySDK order from the SDK order and the server response; ORDER_NO becomes the
     * merchant bill number and is also the id callPaySuccess reports.
     */
    public static void startPay(PayData payData, PayResultBean.DataBean dataBean) {

            //支付信息
            WyPayInfo wyPayInfo = new WyPayInfo();
            wyPayInfo.setItem(payData.product_name);
            // The item name comes from the order and the id from the server response; the amount
            // set below keeps only the integer part, so 9.99 is sent as "9".
            wyPayInfo.setItemId(dataBean.ITEM_ID);
            //商户生成的订单号
            wyPayInfo.setCpBillNo(dataBean.ORDER_NO);
            //商品金额
            wyPayInfo.setOrderAmount(payData.amount.intValue()+ "");
            // uid is the one saved by the last successful startLogin.
            wyPayInfo.setUid(uid);
            wyPayInfo.setExtraInfo(payData.ext);
            GameReportData  mGameReportData = SPUtils.getGameReportData();
            // Role and server fields are filled only when a game report was saved earlier;
            // otherwise they stay unset.
            if(!Kits.Empty.check(mGameReportData)){
                wyPayInfo.setServerId(mGameReportData.serverId);
                wyPayInfo.setServerName(mGameReportData.server_name);
                wyPayInfo.setRoleId(mGameReportData.roleId);
                wyPayInfo.setRoleLevel(mGameReportData.level + "");
                wyPayInfo.setRoleName(mGameReportData.nickName);
            }
           LogTool.d("XXPresent pay  wyPayInfo :  "+ FastJsonUtils.toJson(wyPayInfo));
        // 发起支付请求
        WySDK.pay(AwInSDK.mActivity, wyPayInfo, new CallBackListener<String>() {
            @Override
            public void onFail(String error) {
                // The WySDK error text becomes the failure reason reported to the game.
                DebugLog.log("XXPresent pay  onFail: ", error);
                callPayFail(payData,error);
            }

            @Override
            public void onSuccess(String message) {
                DebugLog.log("XXPresent pay  onSuccess: ", message);
                callPaySuccess(payData,dataBean.ORDER_NO);
            }
        });
    }


}
