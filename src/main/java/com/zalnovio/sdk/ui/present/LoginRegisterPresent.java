/*
 * Sends register and login requests for LoginPresent and channel presenters. Each request builds a
 * signed parameter map with getParamsMap, or with getFireParamsMap, which also adds the stored
 * user token. It then calls the Api service through the XApi transformer and scheduler and passes
 * LoginResultBean.data to handleSuccess. register, login and fireLogin post their work to
 * MainLooper, while the two hard-core variants build and send on the caller's thread.
 * handleSuccess clears a different previous account, sends the reports, and one second later calls
 * LoginPresent.commonLoginHandle.
 */
package com.zalnovio.sdk.ui.present;

import android.os.Handler;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.RegainLoginDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

/**
 * @Description:注册登录
 */
public class LoginRegisterPresent {

    /**
     * 注册账号
     */
    public static void register(final String loginType) {
        // The progress dialog is shown at once, and the request is built later on the main looper.
        ProgressDialogUtil.getInstance().show();
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> registerParamsMap = getParamsMap("", "", loginType);
                Api.getApiService().getRegisterResult(registerParamsMap)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener() {
                            @Override
                            public final void onNext(final BaseHttpResult data) {
                                LoginResultBean loginResultBean = (LoginResultBean) data;
                                super.onNext(loginResultBean);
                                // A null result shows a toast and leaves the login state
                                // unchanged.
                                if (loginResultBean == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                } else {
                                    //数据处理
                                    handleSuccess(loginResultBean.data, true);
                                }
                            }

                            @Override
                            public final void onFail(NetError error) {
                                super.onFail(error);
                                // Only under fast login does a failure close the login dialog and
                                // offer a retry dialog; otherwise only the default handling runs.
                                if (LoginPresent.isFastLogin) {
                                    DialogManage.closeLoginDialog();
                                    DataCenterReportPresent.eventReport("app_login_quick_retry");
                                    RegainLoginDialog.show(ResourceUtil.getString("aw_game_login_get_fail"));
                                }
                            }

                        });
            }
        });

    }

    /**
     * 一般登录
     *
     * @param session_id  唯一标识：邮箱账号、渠道标识
     * @param loginType   登录类型
     * @param captcha     验证码
     * @param isSwitchPlt 是否为切换登录
     */
    public static void login(final String session_id, final String captcha, final String loginType, final boolean isSwitchPlt) {
        ProgressDialogUtil.getInstance().show();
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> loginParamsMap = getParamsMap(session_id, captcha, loginType);
                Api.getApiService().getLoginResult(loginParamsMap)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener() {
                            @Override
                            public final void onNext(final BaseHttpResult data) {
                                LoginResultBean loginResultBean = (LoginResultBean) data;
                                super.onNext(loginResultBean);
                                if (loginResultBean == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                } else {
                                    // reloadType stays "1" for a normal login. It becomes "2" only
                                    // when isSwitchPlt is true and the returned account equals the
                                    // stored one; for example, a platform switch that lands on the
                                    // same account gives "2", and a different account gives "1".
                                    loginResultBean.data.reloadType = "1";
                                    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                                    if (userInfo != null && loginResultBean.data.account.equals(userInfo.account)) {
                                        if (isSwitchPlt) //切换平台
                                            loginResultBean.data.reloadType = "2";
                                    }
                                    //数据处理
                                    handleSuccess(loginResultBean.data, true);
                                }
                            }
                        });

            }
        });
    }

    /**
     * 登录（参数附带用户token）
     *
     * @param session_id  唯一标识：邮箱账号、渠道标识
     * @param captcha     验证码
     * @param loginType   登录类型
     * @param isSwitchPlt 是否为切换登录
     */
    public static void fireLogin(final String session_id, final String captcha, final String loginType, final boolean isSwitchPlt) {
        ProgressDialogUtil.getInstance().show();
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The same flow and reloadType rule as login, but the signed parameters carry the
                // stored token, and a failure shows the server message as a toast.
                HashMap<String, Object> loginParamsMap = getFireParamsMap(session_id, captcha, loginType);
                Api.getApiService().getLoginResult(loginParamsMap)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener() {
                            @Override
                            public final void onNext(final BaseHttpResult data) {
                                LoginResultBean loginResultBean = (LoginResultBean) data;
                                super.onNext(loginResultBean);
                                if (loginResultBean == null) {
                                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                                } else {
                                    loginResultBean.data.reloadType = "1";
                                    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                                    if (userInfo != null && loginResultBean.data.account.equals(userInfo.account)) {
                                        if (isSwitchPlt) //切换平台
                                            loginResultBean.data.reloadType = "2";
                                    }
                                    //数据处理
                                    handleSuccess(loginResultBean.data, true);
                                }
                            }

                            @Override
                            public final void onFail(NetError error) {
                                super.onFail(error);
                                ToastUtil.toast(error.getMessage());
                            }
                        });

            }
        });
    }

    /**
     * 硬核登录（参数附带用户token）
     */
    public static void hardFireCoreLogin(final String loginType, final String session_id) {
        ProgressDialogUtil.getInstance().show();
        // No MainLooper post here: the map is built and the request is sent on the calling thread.
        HashMap<String, Object> loginParamsMap = getFireParamsMap(session_id, "", loginType);
        Api.getApiService().channelLogin(loginParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener() {
                    @Override
                    public final void onNext(final BaseHttpResult data) {
                        LoginResultBean loginResultBean = (LoginResultBean) data;
                        super.onNext(loginResultBean);
                        // reloadType is always "1", and handleSuccess gets false, which
                        // handleSuccess does not read.
                        loginResultBean.data.reloadType = "1";
                        //数据处理
                        handleSuccess(loginResultBean.data, false);
                    }

                    @Override
                    public final void onFail(NetError error) {
                        super.onFail(error);
                        ToastUtil.toast(error.getMessage());
                    }

                });

    }

    /**
     * 硬核登录
     *
     * @param loginType：登录类型
     * @param session_id：第三方唯一标识
     */
    public static void hardCoreLogin(final String loginType, final String session_id) {
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> loginParamsMap = getParamsMap(session_id, "", loginType);
        Api.getApiService().channelLogin(loginParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener() {
                    @Override
                    public final void onNext(final BaseHttpResult data) {
                        LoginResultBean loginResultBean = (LoginResultBean) data;
                        super.onNext(loginResultBean);
                        LoginResultBean.DataBean dataBean = loginResultBean.data;
                        dataBean.reloadType = "1";
                        //数据处理
                        handleSuccess(dataBean, false);
                    }

                    @Override
                    public final void onFail(NetError error) {
                        super.onFail(error);
                        // On failure this signs out of the matching third-party SDK for Facebook
                        // or Google; other login types get only the default handling.
                        switch (loginType) {
                            case "LOGIN_FACEBOOK"://Facebook退出授权
                                FacebookLoginPresent.logout();
                                break;
                            case "LOGIN_GOOGLE"://Google退出授权
                                GoogleLoginPresent.logout();
                                break;
                        }
                    }

                });

    }

    /**
     * Empty values are left out of both the map and the signature. The sign is the MD5 of the
     * key-sorted parameter string followed by APP_KEY, and it is computed after every other key is
     * in, so it covers them all but not itself. For example, register passes an empty session_id,
     * so no session_id key is sent or signed.
     */
    private static HashMap<String, Object> getParamsMap(String session_id, String captcha, String loginType) {
        HashMap<String, Object> baseParamsMap = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType))
            baseParamsMap.put("login_type", loginType);
        if (!Kits.Empty.check(captcha))
            baseParamsMap.put("captcha", captcha); //验证码
        if (!Kits.Empty.check(session_id))
            baseParamsMap.put("session_id", session_id); //邮箱、渠道唯一标识
        baseParamsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY));
        return baseParamsMap;
    }

    private static HashMap<String, Object> getFireParamsMap(String session_id, String captcha, String loginType) {
        HashMap<String, Object> baseParamsMap = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(loginType))
            baseParamsMap.put("login_type", loginType);
        if (!Kits.Empty.check(captcha))
            baseParamsMap.put("captcha", captcha); //验证码
        if (!Kits.Empty.check(session_id))
            baseParamsMap.put("session_id", session_id); //邮箱、渠道唯一标识
        // Reads the stored user so the token can be added before signing, which puts the token
        // under the sign as well.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        baseParamsMap.put("token", userInfo.token); //用户token
        baseParamsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY));

        return baseParamsMap;
    }


    /**
     * 登录后数据处理
     *
     * @param data      ：用户数据
     * @param isNotBind ：未使用
     */
    public static void handleSuccess(final LoginResultBean.DataBean data, boolean isNotBind) {
        // If the returned account differs from the stored one, handleLogout(1, false) clears the
        // old session without showing a dialog. The same account, or no stored user at all, skips
        // this step.
        if (SPUtils.getUserInfo() != null && !data.account.equals(SPUtils.getUserInfo().account)) {
            LoginPresent.handleLogout(1, false);//退出某些数据清除
        }

        HttpClient.adjustDataReport(null);
        // new Handler() binds to the calling thread's looper. commonLoginHandle runs one second
        // later, so the reports below are sent before isLogged becomes true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginPresent.commonLoginHandle(data);
            }
        }, 1000L);
        //上报
        ChannelReportPresent.loginReport(data);
        //留存上报
        ChannelReportPresent.retainedReport(data);
        // The register report is sent only when new_game_user is exactly 1.
        if (data.new_game_user == 1) {//在游戏内注册上报
            ChannelReportPresent.registerReport(data);
        }

    }


}
