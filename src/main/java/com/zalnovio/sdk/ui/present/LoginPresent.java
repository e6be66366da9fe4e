/*
 * Keeps the global login state in static volatile flags and drives the login flow. startLogin only
 * records the request (IS_USE_LOGIN) until SDK_IS_READY is set. Otherwise it resets any current
 * session and calls checkToken, which on the main thread picks one path: refresh a stored token,
 * quick-register a visitor or Google Play login, or show the login dialog. A successful refresh
 * goes through commonLoginHandle, which stores the user, sets isLogged and starts follow-up work.
 * handleLogout clears the state, notifies the game and then, by direction code, may reopen a login
 * UI.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.channel.hw.HWPresent;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.dialog.QueryPIndentDialog;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * @Description:登录登录控制
 */
public class LoginPresent {

    public static final int DOWNTIME_ALREADY_LOGIN_HINT = 1500;
    /**
     * 登录状态
     */
    public static volatile boolean isLogged = false;
    /**
     * 登录方式
     */
    public static volatile boolean isFastLogin = false;

    /**
     * 渠道跳转登录
     */
    public static volatile String jump_login_type;

    /**
     * 上次登录时间（秒）
     */
    public static volatile long USER_LOGIN_TIME = 0;

    /**
     * sdk初始化完成
     */
    public static volatile boolean SDK_IS_READY = false;

    /**
     * Set by startLogin when it is called before the SDK is ready, to record that a login was
     * asked for.
     */
    public static volatile boolean IS_USE_LOGIN = false;
    /**
     * Set by checkToken when a fast login takes the Google Play path.
     */
    public static volatile boolean IS_GOOGLE_PLAY_FAST = false;


    public static void startLogin() {
        // Before the SDK is ready nothing runs here; the request is only remembered through
        // IS_USE_LOGIN.
        if (LoginPresent.SDK_IS_READY) { //SDK初始化完成
            if (LoginPresent.isLogged) {
                // Direction 1 with no UI clears the old session without opening a dialog, since
                // checkToken decides what to show next.
                handleLogout(1, false); //跳转登录，重置登录状态（登录框由下面的checkToken弹出）
            }
            LoginPresent.checkToken(); //启动登录
        } else { //设置使用登录方法
            IS_USE_LOGIN = true;
        }
    }

    /**
     * 检测登录信息是否存在
     */
    private static void checkToken() {
        MainLooper.getInstance().post(() -> {
            final String token = SPUtils.getLocalToken();
            // A stored token always wins over fast login: the session is refreshed and no new
            // account is registered.
            if (!Kits.Empty.check(token)) {
                refreshToken(token);
            } else {
                if (isFastLogin) {
                    if (!Kits.Empty.check(jump_login_type)) {
                        // Only "LOGIN_GOOGLE_PLAY" changes the path. An empty jump_login_type or
                        // any other value, such as "LOGIN_VISITOR" or an unknown one, registers a
                        // visitor and reports app_login_quick.
                        if (jump_login_type.equals("LOGIN_GOOGLE_PLAY")) {//Google Play登录
                            IS_GOOGLE_PLAY_FAST = true;
                            DataCenterReportPresent.eventReport("app_login_google_play");
                            GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
                        } else if (jump_login_type.equals("LOGIN_VISITOR")) {//游客登录
                            LoginRegisterPresent.register("LOGIN_VISITOR");
                            DataCenterReportPresent.eventReport("app_login_quick");
                        } else {
                            LoginRegisterPresent.register("LOGIN_VISITOR");
                            DataCenterReportPresent.eventReport("app_login_quick");
                        }
                    } else {
                        LoginRegisterPresent.register("LOGIN_VISITOR");
                        DataCenterReportPresent.eventReport("app_login_quick");
                    }
                } else {
                    // Without fast login the user chooses a method in the dialog.
                    showLoginDialog(AwInSDK.mActivity);
                }
            }
        });

    }

    /**
     * 显示登录框
     */
    public static void showLoginDialog(Activity activity) {
        // The progress dialog is closed even when the method returns early because the SDK isn't
        // ready.
        ProgressDialogUtil.getInstance().close();
        if (!SDK_IS_READY) {//SDK未准备完成，不允许SDK接口调用
            LogTool.e("SDK_IS_READY false!");
            return;
        }
        MainLooper.getInstance().post(() -> new LoginDialog().show(activity));
    }


    /**
     * 退出登录
     */
    public static void handleLogout() {
        // Direction 2 with the UI shown: a logout requested through the API, which then reopens
        // the login dialog.
        handleLogout(2, true);
    }

    /**
     * 退出登录
     *
     * @param direction     退出类型
     * @param isShowLoginUI:是否显示loginUI
     */
    public static void handleLogout(final int direction, final boolean isShowLoginUI) {
        // Every call before the SDK is ready is ignored, so no state is cleared.
        if (!SDK_IS_READY) {
            LogTool.e("sdk not is ready!");
            return;
        }
        FloatBallHelper.isLastLoadFloatUrl = false;
        FirebasePresent.FirebaseToken = ""; //清理Firebase token
        // The state is reset at once, before the posted UI work, so isLogged is already false when
        // notifyUserInfo reports a null user.
        isLogged = false;
        HWPresent.loginFlag = false;
        SPUtils.logOut();
        AwInSDKNotifier.notifyUserInfo(null, direction); //通知开发者
        MainLooper.getInstance().post(() -> {
            DialogManage.dismissAllDialog(); //关闭所有窗口
            FloatBallHelper.get().closeAllFloat(); //关闭所有悬浮窗
            FirebasePresent.deleteToken(); //删除Firebase token

            // Directions 1, 2 and 4 show the login dialog only when isShowLoginUI is true.
            // Directions 5 to 9 start one channel login no matter what the flag says. Any other
            // code, such as 3, only does the cleanup above.
            if (direction == 2 //接口退出或者登录跳转过来
                    || direction == 4
                    || direction == 1) {
                if (isShowLoginUI) {//显示登录框
                    Activity activity = AwInSDK.mActivity;
                    // If the current activity is already destroyed, no dialog is shown.
                    if (ContextUtil.isDestroy(activity)) {
                        return;
                    }
                    showLoginDialog(activity);
                }
            } else if (direction == 5) {//Google登录
                GoogleLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (direction == 6) {//Facebook登录
                FacebookLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (direction == 7) {//Email登录
                EmailLoginDialog.show(AwInSDK.mActivity, null);
            } else if (direction == 8) {//VK登录
                VkLoginPresent.startLogin(AwInSDK.mActivity, 0);
            } else if (direction == 9) {//Google Play 登录
                GameCenterLoginPresent.startLogin(AwInSDK.mActivity, 0);
            }

        });
    }


    /**
     * 退出渠道登录
     */
    public static void channelLogout() {
        GoogleLoginPresent.logout();
        FacebookLoginPresent.logout();
    }

    /**
     * 登录常规处理
     *
     * @param dataBean：用户数据
     */
    public static void commonLoginHandle(LoginResultBean.DataBean dataBean) {
        // Every successful login, whether from a refresh, a register or a channel login, ends
        // here. It must run after the server returns dataBean, because the stored user, the login
        // flag and the follow-up requests all depend on it.
        Constants.regChannelId = dataBean.reg_channel_id; //注册渠道
        // Stored in seconds, so 1234567 ms becomes 1234.
        USER_LOGIN_TIME = System.currentTimeMillis() / 1000L;
        SPUtils.saveUserInfo(dataBean, 1); //存储用户信息
        if (PermissionsUtil.hasPermission) {
            // The Firebase token is fetched one second later, on the UI thread, and only when the
            // permission flag is set.
            MainLooper.runOnUiThread(ChannelReportPresent::getFireBaseToken, 1000L);
        }
        // isLogged is set only after the user is saved, so code that checks it can read the stored
        // user.
        LoginPresent.isLogged = true; //改变登录状态
        FloatBallHelper.isClose = false; //允许弹出悬浮窗
        FloatBallHelper.isGameClose = false; //允许弹出悬浮窗
        SocketHelper.loginSuccessReport(); //Socket初始化
        DialogManage.closeLoginDialog(); //关闭登录框
        // A stored invite id is sent to the server after each login if it is not empty.
        if (!Kits.Empty.check(SPUtils.getValue("aw_sdk_sp_af_invite_id"))) { //绑定邀请码
            HttpClient.bindInviteId(SPUtils.getValue("aw_sdk_sp_af_invite_id"));
        }
        AIHelpPresent.updateUserInfo(dataBean);
        // The channel list is fetched only while P_ALIAS_MAP is empty, so it is requested once per
        // process unless the map is cleared.
        if (Constants.P_ALIAS_MAP.size() == 0) { //获取渠道充值方式
            HttpClient.getPChannels();
        }
        //如果有未处理订单，弹出订单处理
        QueryPIndentDialog.queryLocalPayIndent();
    }


    /**
     * 刷新token
     *
     * @param token
     */
    public static void refreshToken(String token) {
        ProgressDialogUtil.getInstance().show();
        HttpClient.refreshToken(token, new BaseHttpListener() {
            @Override
            public final void onNext(final BaseHttpResult data) {
                // The cast relies on refreshToken producing a LoginResultBean; the channel login
                // report follows commonLoginHandle with the same data.
                LoginResultBean loginResultBean = (LoginResultBean) data;
                super.onNext(loginResultBean);
                LoginResultBean.DataBean dataBean = loginResultBean.data;
                commonLoginHandle(dataBean);
                ChannelReportPresent.loginReport(dataBean); //渠道商登录上报
            }

            @Override
            public final void onFail(NetError error) {
                // When IS_TD is set, this branch closes the progress dialog itself and hands the
                // failure to refreshTokenFailListener on the main thread. It returns before the
                // default handling and before any fallback login.
                if (Constants.IS_TD) {
                    ProgressDialogUtil.getInstance().close();
                    MainLooper.getInstance().post(() -> {
                        if (AwInSDK.refreshTokenFailListener != null) {
                            AwInSDK.refreshTokenFailListener.onFail();
                        }
                    });
                    return;
                }
                super.onFail(error);
                // Error types 410 and 401 stop after the default handling, with no visitor
                // register and no login dialog.
                if (error.getType() == 410) {
                    return;
                }
                if (error.getType() == 401) {
                    return;
                }
                // Any other failure falls back the same way checkToken does: a visitor register
                // under fast login, otherwise the login dialog.
                if (isFastLogin) {//快速登录
                    LoginRegisterPresent.register("LOGIN_VISITOR");
                } else {//显示登录弹窗
                    showLoginDialog(AwInSDK.mActivity);
                }
            }
        });

    }

    /**
     * 检查是否未登录，未登录时退出并提示
     *
     * @return false:允许登录，true：不允许登录
     */
    public static boolean isNoLogin() {
        // With no token this logs out through handleLogout(), direction 2 with the UI. That
        // reopens the login dialog, and the method returns true so the caller stops.
        if (Kits.Empty.check(SPUtils.getToken())) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            handleLogout();
            return true;
        }
        return false;
    }

}
