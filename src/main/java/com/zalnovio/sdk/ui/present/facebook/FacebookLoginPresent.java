/*
 * Runs Facebook login for several purposes chosen by an int type, and opens the Facebook
 * customer-service page. startLogin stores the type in the static TYPE, registers one LoginManager
 * callback through init on first use, logs out, then either reuses a current unexpired token or
 * starts a read-permission login. The host must pass activity results to onActivityResult so that
 * callbackManager can fire the callback. On success, handleLoginSuccess reads TYPE to route the
 * token to binding, unbinding, progress saving, an account-switch dialog or a plain login.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class FacebookLoginPresent {

    /**
     * Nothing in this class sets this flag. It gates startLogin here and is also checked by the
     * report and share classes.
     */
    public static boolean IS_INIT_FACEBOOK = false;//是否配置Facebook

    /**
     * Set once by init. After that, init returns early, and logout only calls LoginManager once
     * this is true.
     */
    private static boolean FLAG_INIT = false;
    /**
     * Stays null until the first init, so onActivityResult ignores results that arrive before any
     * login was started.
     */
    private static CallbackManager callbackManager;
    /**
     * Purpose of the latest startLogin: 1 bind, 2 unbind, 3 save progress, 4 account-switch
     * dialog, any other value plain login. It is read when the result arrives, so a second
     * startLogin before the first finishes reroutes the first result.
     */
    private static int TYPE;

    public static void jumpFaceBookService() {
        if (AwInSDK.mActivity == null) {
            LogTool.e("Activity is null");
            return;
        }

        // The service URL comes from the config bean in Constants. If the activity, the bean or
        // its fb URL is missing, the method only logs and returns.
        SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
        if (kefuBean == null) {
            LogTool.e("kefuBean information is null");
            return;
        }
        if (Kits.Empty.check(kefuBean.fb)) {
            LogTool.e("facebook service url is empty");
            return;
        }

        // 未安装Facebook时用浏览器打开，否则通过Facebook应用打开
        if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
            Kits.App.openBrowser(AwInSDK.mActivity, kefuBean.fb);
        } else {
            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + kefuBean.fb);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With FLAG_ACTIVITY_REQUIRE_DEFAULT, Android starts the activity only if a default
            // handler resolves, and otherwise throws ActivityNotFoundException. No catch here.
            intent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
            AwInSDK.mActivity.startActivity(intent);
        }
    }

    /**
     * Facebook登录回调
     */
    private static synchronized void init() {
        // The synchronized method and this flag together keep the callback from being registered
        // twice on LoginManager.
        if (FLAG_INIT)
            return;
        FLAG_INIT = true;

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        if (accessToken == null) {
                            LogTool.e("accessToken is empty!");
                            return;
                        }
                        handleLoginSuccess(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.toast("onCancel");
                        LogTool.d("Facebook登录取消");
                        // Only plain login (0) and account switch (4) tell loginListener. Bind,
                        // unbind and save-progress cancels get only the toast, and so does a type
                        // such as 7, which still routes to plain login on success.
                        if (TYPE == 0 || TYPE == 4) {
                            AwInSDK.loginListener.onLoginFail("Cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        ToastUtil.toast(exception.getMessage());
                        LogTool.e("Facebook登录错误：" + exception.toString());
                        // Errors also go to the data-center report before the listener is told.
                        DataCenterReportPresent.eventReport("facebook_login_failed", exception.toString());
                        if (TYPE == 0 || TYPE == 4) {
                            AwInSDK.loginListener.onLoginFail("Cancel");
                        }
                    }
                });

    }

    private static void handleLoginSuccess(AccessToken accessToken) {
        LogTool.d("Facebook登录成功: " + FastJsonUtils.toJson(accessToken));
        final String token = accessToken.getToken();
        // If the token is empty, the method logs out and returns without calling any listener.
        if (Kits.Empty.check(token)) {
            logout();
            return;
        }
        if (TYPE == 1) {
            BindPresent.userBind(token, "", "LOGIN_FACEBOOK");
        } else if (TYPE == 2) {
            BindPresent.unBind(1, token, "");
        } else if (TYPE == 3) {
            BindPresent.saveProgress(token, "", "LOGIN_FACEBOOK");
        } else if (TYPE == 4) {
            // Shows the switch dialog on the UI thread after a 500 ms delay rather than straight
            // from the login callback.
            MainLooper.runOnUiThread(() -> {
                SwitchFireAccountTipDialog.show(1, token, "", true);
            }, 500);
        } else {
            LoginRegisterPresent.hardCoreLogin("LOGIN_FACEBOOK", token);
        }
    }

    /**
     * Before the first init this returns without touching LoginManager.
     */
    public static void logout() {
        if (!FLAG_INIT)
            return;
        LoginManager.getInstance().logOut();
    }

    /**
     * The host activity must forward its results here, or none of the login callbacks fire.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void startLogin(Activity mActivity, int type) {
        // The checks run in order: app installed (shows a toast), then the IS_INIT_FACEBOOK gate
        // (silent). TYPE is stored only after both pass.
        if (!Kits.Package.isApplicationInstall(mActivity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }
        if (!IS_INIT_FACEBOOK) {
            return;
        }
        TYPE = type;

        init();
        if (!FLAG_INIT)
            return;

        logout();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // If a current token exists and has not expired, it goes straight to handleLoginSuccess
        // and no login screen opens.
        if (accessToken != null && !accessToken.isExpired()) {
            handleLoginSuccess(accessToken);
            return;
        }
        List<String> permissions = new ArrayList<>();
        // Falls back to just public_profile when the configured list is empty. Otherwise the
        // configured list itself is passed.
        if (Kits.Empty.check(Constants.FACEBOOK_PERMISSION)) {
            permissions.add("public_profile");
        } else {
            permissions = Constants.FACEBOOK_PERMISSION;
        }
        LoginManager.getInstance().logInWithReadPermissions(mActivity, permissions);
    }

}
