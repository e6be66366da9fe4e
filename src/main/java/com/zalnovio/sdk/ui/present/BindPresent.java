/*
 * Links extra sign-in methods (Facebook, Google, Google Play Games, VK, email) to the signed-in
 * account and unlinks them, using static methods that call HttpClient and react in
 * BaseHttpListener callbacks. saveProgress, userBind and unBind first toast and stop when input is
 * missing or no one is logged in, then show the shared progress dialog before the request. Their
 * success handlers record the change as a LastLoginBean in the account data's bindResult and store
 * the account through SPUtils.saveUserInfo with mode 2. userBind and unBind then pass that data to
 * the single static BindChangeListener, if one is set. bindPlatform checks the stored bind flag
 * before starting a provider's sign-in flow or the email bind dialog.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

public class BindPresent {

    /**
     * The only receiver of bind and unbind results, shared by every caller; volatile so a listener
     * set on one thread is seen by network callbacks on another, and null simply means nobody is
     * told.
     */
    public static volatile BindChangeListener bindChangeListener;

    /**
     * Receives the updated account data once a bind or unbind has succeeded and bindResult names
     * the affected login type.
     */
    public interface BindChangeListener{
        void change(LoginResultBean.DataBean dataBean);
    }

    /**
     * Replaces any listener set earlier rather than adding a second one; passing null turns
     * notifications off.
     */
    public static void setBindChangeListener(BindChangeListener bindChangeListener) {
        BindPresent.bindChangeListener = bindChangeListener;
    }


    /**
     * Requests an email verification code and reports the outcome only through
     * AwInSDK.emailVerifyCodeCallback, which is called without a null check and so must be set
     * first. An empty email is rejected locally with a toast and onFail, and no request is sent.
     */
    public static void sendVerifyCode(String email) {
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The email is Empty");
            AwInSDK.emailVerifyCodeCallback.onFail("The email is Empty");
            return;
        }
        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError e) {
                super.onFail(e);
                // Passes the NetError text through unchanged, so the caller sees the same message
                // the network layer produced.
                AwInSDK.emailVerifyCodeCallback.onFail(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                AwInSDK.emailVerifyCodeCallback.onSuccess();
            }
        });
    }



    /**
     * Binds a login type using the email and code, then decides from the response whether the
     * account stayed the same or the user must be switched to another account. It returns early
     * with a toast when the email is empty or no one is logged in.
     */
    public static void saveProgress(String email, String verifyCode, final String loginType) {
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }

        if (LoginPresent.isNoLogin()){
            ToastUtil.toast("Not logged in");
            return;
        }

        ProgressDialogUtil.getInstance().show();
        HttpClient.saveProgress(email, verifyCode, loginType, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean resultBean) {
                super.onNext(resultBean);
                // The login dialog is closed before the response is examined, so it also closes
                // when no user info is stored and the handler stops at the next check.
                DialogManage.closeLoginDialog();
                if (Kits.Empty.check(SPUtils.getUserInfo())){
                    return;
                }
                // Compares the stored account with the account the server returned. For example,
                // with stored "a1" and returned "a1" the bind landed on the current account, so
                // the data is saved with reloadType "2". With a returned "b7" the response is
                // handed to LoginRegisterPresent.handleSuccess with reloadType "1", so "b7" is
                // handled as the signed-in account.
                if (SPUtils.getUserInfo().account.equals(resultBean.data.account)){
                    LoginResultBean.DataBean.LastLoginBean bindResult=new LoginResultBean.DataBean.LastLoginBean();
                    bindResult.login_type=loginType;
                    // The bound nickname falls back to "default" when the server sends an empty
                    // one, so bindResult never carries an empty nickname.
                    if (!Kits.Empty.check(resultBean.data.last_login.nickname)){
                        bindResult.nickname=resultBean.data.last_login.nickname;
                    }else {
                        bindResult.nickname="default";
                    }
                    resultBean.data.bindResult=bindResult;
                    resultBean.data.reloadType="2";
                    SPUtils.saveUserInfo(resultBean.data,2);
                }else {
                    resultBean.data.reloadType="1";
                    LoginRegisterPresent.handleSuccess(resultBean.data,false);
                }
            }

            @Override
            public void onFail(NetError e) {
                super.onFail(e);
            }
        });
    }


    /**
     * Binds using the same checks as saveProgress, but always treats the response as the current
     * account: it saves, closes the email bind dialog and notifies the listener.
     */
    public static void userBind(String email, String verifyCode, final String loginType) {
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (LoginPresent.isNoLogin()){
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        HttpClient.userBind(email, verifyCode, loginType, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean resultBean) {
                super.onNext(resultBean);
                LoginResultBean.DataBean.LastLoginBean bindResult=new LoginResultBean.DataBean.LastLoginBean();
                bindResult.login_type=loginType;
                if (!Kits.Empty.check(resultBean.data.last_login.nickname)){
                    bindResult.nickname=resultBean.data.last_login.nickname;
                }else {
                    bindResult.nickname="default";
                }
                resultBean.data.bindResult=bindResult;
                SPUtils.saveUserInfo(resultBean.data,2);
                // reloadType is set after saveUserInfo is called, so it is on the object the
                // listener receives; what the stored copy holds depends on how saveUserInfo keeps
                // the data.
                resultBean.data.reloadType="2";
                DialogManage.closeEmailBindDialog();
                if (bindChangeListener!=null){
                    bindChangeListener.change(resultBean.data);
                }
            }

            @Override
            public void onFail(NetError e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Unlinks one login type. The type codes match bindPlatform: 1 Facebook, 2 Google, 3 Email, 4
     * VK, 5 Google Play Games. sessionId and verifyCode are passed to the server unchecked.
     */
    public static void unBind(final int type, String sessionId,String verifyCode) {
        if (LoginPresent.isNoLogin()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        HttpClient.unbinding(type, sessionId, verifyCode,new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError e) {
                super.onFail(e);
                // Unlike the bind paths, a failed unbind shows the server's error text to the
                // user.
                ToastUtil.toast(e.getMessage());
            }

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // The account data is read again at response time rather than captured when the
                // request is sent.
                LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
                LoginResultBean.DataBean.LastLoginBean bindResult=new LoginResultBean.DataBean.LastLoginBean();
                // bindResult is attached before the switch fills it in; a type outside 1 to 5
                // leaves login_type null and every flag unchanged, yet the data is still sent to
                // the listener and saved.
                dataBean.bindResult=bindResult;
                switch (type) {
                    case 5: // Google Play Games
                        // The bind flag is cleared, and the provider's stored nickname is blanked
                        // only when that provider object exists and its nickname is not already
                        // empty.
                        dataBean.is_bind_google_play = 0;
                        bindResult.login_type="LOGIN_GOOGLE_PLAY";
                        bindResult.nickname="";
                        if (dataBean.google_play!=null){
                            if (!Kits.Empty.check(dataBean.google_play.nickname)){
                                dataBean.google_play.nickname="";
                            }
                        }
                        break;
                    case 4: // VK
                        dataBean.is_bind_vk = 0;
                        bindResult.login_type="LOGIN_VK";
                        bindResult.nickname="";
                        if (dataBean.vk!=null){
                            if (!Kits.Empty.check(dataBean.vk.nickname)){
                                dataBean.vk.nickname="";
                            }
                        }
                        break;
                    case 1: // Facebook
                        dataBean.is_bind_facebook = 0;
                        bindResult.login_type="LOGIN_FACEBOOK";
                        bindResult.nickname="";
                        if (dataBean.facebook!=null){
                            if (!Kits.Empty.check(dataBean.facebook.nickname)){
                                dataBean.facebook.nickname="";
                            }
                        }
                        // Facebook and Google also call their presenter's logout, which the other
                        // cases do not.
                        FacebookLoginPresent.logout();
                        break;
                    case 2: // Google
                        dataBean.is_bind_google = 0;
                        bindResult.login_type="LOGIN_GOOGLE";
                        bindResult.nickname="";
                        if (dataBean.google!=null){
                            if (!Kits.Empty.check(dataBean.google.nickname)){
                                dataBean.google.nickname="";
                            }
                        }
                        GoogleLoginPresent.logout();
                        break;
                    case 3: // Email
                        dataBean.is_bind_email = 0;
                        bindResult.login_type="LOGIN_EMAIL";
                        bindResult.nickname="";
                        if (dataBean.email!=null){
                            if (!Kits.Empty.check(dataBean.email.address)){
                                dataBean.email.address="";
                            }
                        }
                        // For email the address, not a nickname, is blanked, and the email bind
                        // dialog is closed.
                        DialogManage.closeEmailBindDialog();
                        break;
                }
                // The listener is notified before the data is saved, so it sees the updated object
                // while the earlier state may still be in storage.
                if (bindChangeListener != null) {
                    bindChangeListener.change(dataBean);
                }
                SPUtils.saveUserInfo(dataBean,2);
            }
        });
    }



    /**
     * Starts binding for a login type using the same codes as unBind; the work is posted through
     * MainLooper, so the checks run when the posted task runs, not at call time.
     */
    public static void bindPlatform(final int loginType) {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Returns silently, with no toast, when no one is logged in or no user info is
                // stored.
                if (LoginPresent.isNoLogin()) return;
                LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
                if (dataBean == null) return;
                switch (loginType) {
                    case 1: // Facebook
                        // A flag of 1 means the type is already bound: the user gets a toast and
                        // the float ball's web view is reloaded instead of a second sign-in
                        // starting.
                        if (dataBean.is_bind_facebook == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();//刷新webview
                            return;
                        }
                        // Each provider case reports an analytics event before starting that
                        // provider's sign-in, passing the activity and the same value 1.
                        DataCenterReportPresent.eventReport("app_bind_account_facebook");
                        FacebookLoginPresent.startLogin(AwInSDK.mActivity,1);
                        break;
                    case 5: // Google Play Games
                        if (dataBean.is_bind_google_play == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();//刷新webview
                            return;
                        }
                        DataCenterReportPresent.eventReport("app_bind_account_google_play");
                        GameCenterLoginPresent.startLogin(AwInSDK.mActivity,1);
                        break;
                    case 2: // Google
                        if (dataBean.is_bind_google == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();//刷新webview
                            return;
                        }
                        DataCenterReportPresent.eventReport("app_bind_account_google");
                        GoogleLoginPresent.startLogin(AwInSDK.mActivity,1);
                        break;
                    case 4: // VK
                        if (dataBean.is_bind_vk == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            FloatBallHelper.get().webViewReLoad();//刷新webview
                            return;
                        }
                        DataCenterReportPresent.eventReport("app_bind_account_vk");
                        VkLoginPresent.startLogin(AwInSDK.mActivity,1);
                        break;
                    case 3: // Email
                        // For email, an existing bind only shows the toast and does not reload the
                        // web view.
                        if (dataBean.is_bind_email == 1) {
                            ToastUtil.toast(ResourceUtil.getString("aw_bind_already"));
                            return;
                        }
                        DataCenterReportPresent.eventReport("app_bind_account_email");
                        // Email binding opens the bind dialog instead of starting a third-party
                        // sign-in.
                        EmailBindDialog.show(AwInSDK.mActivity);
                        break;
                }
            }
        });
    }

}
