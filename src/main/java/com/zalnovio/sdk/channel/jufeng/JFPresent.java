/*
 * Bridges the SDK's login, payment, role reporting, exit and activity lifecycle calls to the JFSDK
 * channel library. init registers one SDKEventListener whose callbacks turn channel events into
 * data-center reports, the backend login hand-off, and pay and exit notifications. Requests are
 * linked to their callbacks through static state: startPay stores the PayData that the pay
 * callbacks later report on, and exitGame stores the listener and activity that the exit callbacks
 * use. init must run before any login, pay or exit event can arrive, and several forwarders depend
 * on AwInSDK.mActivity being set.
 */
package com.zalnovio.sdk.channel.jufeng;

import android.app.Activity;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.juefeng.sdk.juefengsdk.JFSDK;
import com.juefeng.sdk.juefengsdk.interf.SDKEventListener;
import com.juefeng.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.juefeng.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.juefeng.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.juefeng.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.juefeng.sdk.juefengsdk.services.bean.LogincallBack;
import com.juefeng.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.juefeng.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.overseas.sdk.c.StringFormatter;

public class JFPresent {
    private static String TAG = "JFPresent";

    /**
     * Key handed to hardCoreLogin on a channel login; the three keys below name data-center
     * events.
     */
    private static String LOGIN_JF = "LOGIN_JF";
    private static String INIT_SUCCESS = "juefeng_initSuccess";
    private static String INIT_FAILED = "juefeng_initFailed";
    private static String LOGOUT = "juefeng_logout";

    private static Activity mActivity;
    /**
     * Order data from the latest startPay call. The pay callbacks read it, so they report on the
     * most recent order, or on this empty default if no payment was started.
     */
    private static PayData mPayData = new PayData();
    /**
     * Set only by exitGame; while it is null, the exit and cancel-exit callbacks do nothing.
     */
    private static ExitListener mExitListener;


    /**
     * Sends the cancel report first, then tells the SDK's pay listener if one is registered. The
     * report is sent even when no listener exists.
     */
    private static void callbackCancel(PayData payBean) {
        LogTool.w("callbackCancel：" + payBean.orderNum);

        DataCenterReportPresent.payCancelReport(payBean, "取消支付");
        PayListener cancelListener = AwInSDK.payListener;
        if (cancelListener == null) {
            return;
        }
        cancelListener.onPayCancel(payBean.orderNum);
    }

    private static void callbackFail(String orderNum, String msg, PayData payBean, String eventCode) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));
        // The toast and pay-finish notice come before the null check, so a failure with no PayData
        // still ends the pay flow but sends no report and no fail callback.
        AwInSDKNotifier.notifyPayFinish();
        LogTool.e("callbackFail:" + orderNum + "  msg:" + msg);
        if (payBean == null) {
            return;
        }

        // The data-center failure report is skipped when eventCode is empty. The shown caller
        // always passes "app_pay_failed", so it is sent.
        if (!Kits.Empty.check(eventCode)) {
            DataCenterReportPresent.payFailReport(payBean, msg, eventCode);
        }

        // Passes the SDK order number taken from payBean, plus the orderNum argument, which the
        // shown caller fills with the sdk order ID.
        AwInSDKNotifier.notifyPayFailListener(payBean.orderNum, orderNum, payBean.getPayType(), msg);
    }

    /**
     * Notifies listeners first, then sends the channel and data-center success reports. payBean is
     * not checked, so it must be non-null.
     */
    private static void callbackSuccess(PayData payBean) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));
        AwInSDKNotifier.notifyPaySuccessListener(payBean.orderNum, payBean.getSdkOrderId(), payBean.getPayType());
        AwInSDKNotifier.notifyPayFinish();
        ChannelReportPresent.payReport(payBean);
        DataCenterReportPresent.paySuccessReport(payBean, "app_pay_success");
    }

    /**
     * 初始化SDK
     */
    public static synchronized void init(Activity activity) {
        // Registers sdkEventListener; none of the channel callbacks below fire until this has run.
        JFSDK.getInstance().init(activity, sdkEventListener);
    }


    /**
     * One static listener handles all channel events, so every init call registers the same
     * instance.
     */
    private static SDKEventListener sdkEventListener = new SDKEventListener() {
        @Override
        public void onInitSuccess(String channel, boolean isLandscape) {
            LogTool.d(TAG, "onInitSuccess:" + channel + ";" + isLandscape + JFSDK.getInstance().getChannelType());
            // The event detail is the channel name with the channel type appended.
            DataCenterReportPresent.eventReport(INIT_SUCCESS, StringFormatter.format(channel).append(JFSDK.getInstance().getChannelType()).toString());
        }

        @Override
        public void onInitFaild(String errorMsg) {
            LogTool.d(TAG, "onInitFaild:" + errorMsg);
            DataCenterReportPresent.eventReport(INIT_FAILED, errorMsg);
        }

        @Override
        public void onLoginSuccess(LogincallBack backInfo) {
            LogTool.d(TAG, "onLoginSuccess:" + backInfo.getJfUserId() + "|" + backInfo.getUserName());
            LogTool.d(TAG, "onLoginSuccess:" + backInfo.jfUserId + "|" + backInfo.userName);
            DataCenterReportPresent.eventLoginSuccess("jufeng");
            // The backend login receives the channel user ID and the token joined by "|". For
            // example, user 42 with token abc gives "42|abc".
            LoginRegisterPresent.hardCoreLogin(LOGIN_JF, backInfo.getJfUserId() + "|" + backInfo.getToken());
        }

        @Override
        public void onLoginFailed(LoginErrorMsg errorMsg) {
            LogTool.d(TAG, "onLoginFailed:" + errorMsg.getErrorMsg());
            DataCenterReportPresent.eventLoginFail("jufeng", errorMsg.getErrorMsg());
            // AwInSDK.loginListener is called here without a null check, so a login listener must
            // be set before login starts.
            AwInSDK.loginListener.onLoginFail(errorMsg.getErrorMsg());
        }

        @Override
        public void onLogoutLogin() {
            LogTool.d(TAG, "onLogoutLogin:");
            DataCenterReportPresent.eventReport(LOGOUT);
            // Clears the saved login, then notifies user-info listeners with a null user.
            SPUtils.logOut();
            AwInSDKNotifier.notifyUserInfo(null, 3);
        }

        @Override
        public void onExit(String msg) {
            if (null == mExitListener) {
                return;
            }
            // The game's listener runs first. Then the stored activity is finished and
            // System.exit(0) ends the whole process, so nothing after this point runs.
            mExitListener.onSuccess();
            mActivity.finish();
            System.exit(0);
        }

        @Override
        public void onCancleExit(String msg) {
            if (null == mExitListener) {
                return;
            }
            // On a cancelled exit, nothing is finished; only the game's listener is told.
            mExitListener.onCancel();
        }

        @Override
        public void onSyncSuccess() {
            LogTool.d(TAG, "onSyncSuccess:");
        }

        @Override
        public void onSwitchAccountSuccess(LogincallBack backInfo) {
            LogTool.d(TAG, "onSwitchAccountSuccess:" + backInfo.toString());
        }

        @Override
        public void onGameSwitchAccount() {
            LogTool.d(TAG, "onGameSwitchAccount:");
        }

        @Override
        public void onPaySuccessCallback(PaySuccessInfo info) {
            LogTool.d(TAG, "onPaySuccessCallback:" + info.toString());
            // Reports on whatever startPay last stored; the channel's PaySuccessInfo is only
            // logged.
            callbackSuccess(mPayData);
        }

        @Override
        public void onPayFaildCallback(PayFaildInfo info) {
            LogTool.d(TAG, "onPayFaildCallback:" + info.toString());
            // The failure carries the channel's message and the stored sdk order ID.
            callbackFail(mPayData.getSdkOrderId(), info.getMsg(), mPayData, "app_pay_failed");
        }

        @Override
        public void onCreatedOrder(CreatOrderInfo info) {
            LogTool.d(TAG, "onCreatedOrder:" + info.toString());
        }
    };

    public static void onWindowFocusChanged(boolean hasFocus) {
        // The forwarders with this guard do nothing until AwInSDK.mActivity is set. onCreate and
        // the other lifecycle calls below forward without any check.
        if (AwInSDK.mActivity == null) {
            return;
        }
        JFSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AwInSDK.mActivity == null) {
            return;
        }
        JFSDK.getInstance().onRequestPermissionsResult(AwInSDK.mActivity, requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Intent intent) {
        if (AwInSDK.mActivity == null) {
            return;
        }
        JFSDK.getInstance().onNewIntent(AwInSDK.mActivity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AwInSDK.mActivity == null) {
            return;
        }
        JFSDK.getInstance().onActivityResult(AwInSDK.mActivity, requestCode, resultCode, data);
    }

    /**
     * 游戏退出
     * 此方法主要用于游戏退出时回调sdk
     */
    public static void exitGame(Activity activity, ExitListener exitListener) {
        // Stored before exitLogin so that the onExit and onCancleExit callbacks find the listener
        // and activity.
        mExitListener = exitListener;
        mActivity = activity;

        JFSDK.getInstance().exitLogin(activity);
    }

    /**
     * 登录
     */
    public static void startLogin(Activity activity) {
        JFSDK.getInstance().doLogin(activity);
    }

    /**
     * 游戏信息上报
     */
    public static void gameInfoReport(GameReportData reportBean) {
        JfRoleInfo roleInfo = new JfRoleInfo();
        roleInfo.setServerName(reportBean.server_name);
        roleInfo.setServerId(reportBean.serverId);
        roleInfo.setRoleName(reportBean.nickName);
        roleInfo.setRoleId(reportBean.roleId);
        roleInfo.setGameRoleLevel(reportBean.level + "");
        roleInfo.setRoleCreateTime(reportBean.regTime);
        // The party, experience and VIP fields get fixed values. Only server, role, level,
        // creation time, ext and power come from the report.
        roleInfo.setPartyId("1");
        roleInfo.setPartyName("1");
        roleInfo.setAttach(reportBean.ext);
        roleInfo.setExperience("1");
        roleInfo.setVipLevel(1);
        roleInfo.setGameRolePower(reportBean.power);
        // 开始上报
        if (reportBean.reportType.equals("entersvr")) {
            roleInfo.setType("1");
            JFSDK.getInstance().syncInfo(roleInfo);

            roleInfo.setType("2");
            JFSDK.getInstance().syncInfo(roleInfo);

        } else if (reportBean.reportType.equals("levelup")) {
            roleInfo.setType("3");
            JFSDK.getInstance().syncInfo(roleInfo);
        }
    }

    /**
     * 支付
     */
    public static void startPay(PayData goodsData, PayResultBean.DataBean dataBean) {
        LogTool.d(TAG, "pay_payData:" + FastJsonUtils.toJson(goodsData));

        // Stored before the pay screen opens so the channel's pay callbacks report on this order.
        mPayData = goodsData;

        JfOrderInfo orderInfo = new JfOrderInfo();
        orderInfo.setGoodsId(goodsData.product_id);
        orderInfo.setGoodsName(goodsData.product_name);
        orderInfo.setGoodsDes(goodsData.product_name);
        // The price string is built from amount_usd.
        orderInfo.setPrice(goodsData.amount_usd + "");
        // The sdk order ID goes into both the remark and the CP order ID.
        orderInfo.setRemark(goodsData.getSdkOrderId());

        orderInfo.setCpOrderId(goodsData.getSdkOrderId());
        //角色信息
        try {
            GameReportData dataItem = SPUtils.getGameReportData();
            // Role fields are filled only when saved game report data exists; otherwise the order
            // is sent without them.
            if (!Kits.Empty.check(dataItem)) {
                orderInfo.setLevel(dataItem.level + "");
                orderInfo.setServerId(dataItem.serverId);
                orderInfo.setServerName(dataItem.server_name);
                orderInfo.setRoleId(dataItem.roleId);
                orderInfo.setRoleName(dataItem.nickName);
                orderInfo.setVip("1");
            }

        } catch (Exception e) {
            // An error while reading or copying the saved data is rethrown unchecked, so startPay
            // stops before the pay screen is shown.
            throw new RuntimeException(e);
        }

        LogTool.d(TAG, "pay_orderinfo:" + FastJsonUtils.toJson(orderInfo));

        //充值
        JFSDK.getInstance().showPay(AwInSDK.mActivity, orderInfo);
    }


    public static void onCreate(Activity activity) {
        JFSDK.getInstance().onCreate(activity);
    }

    public static void onStop(Activity activity) {
        JFSDK.getInstance().onStop(activity);
    }

    public static void onStart(Activity activity) {
        JFSDK.getInstance().onStart(activity);

    }

    public static void onResume(Activity activity) {
        JFSDK.getInstance().onResume(activity);
    }

    public static void onRestart(Activity activity) {
        JFSDK.getInstance().onRestart(activity);
    }

    public static void onPause(Activity activity) {
        JFSDK.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        JFSDK.getInstance().onDestroy(activity);
    }

}
