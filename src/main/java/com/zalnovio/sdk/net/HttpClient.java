/*
 * Builds and sends the SDK's server requests. Each static method fills a map from
 * HttpUtil.getBaseParamsMap, usually adds the stored token and an MD5 sign, runs an Api service
 * call through XApi's transformer and scheduler, and hands the reply to a BaseHttpListener.
 * Game-data, role, ad and prop reports are serialized to JSON and sent through socketToHttp, which
 * picks the endpoint and callback by message type and passes failed report payloads to SPUtils for
 * later retry. reportEvent starts repeating tasks that push queued events, retry failed payloads
 * and report online time; the static IS_REQUEST and IS_RESOLVE_SOCKET_TO_HTTP_EVENT flags keep
 * those tasks from overlapping. Order, bind, push and recommendation calls update shared static
 * state in Constants, SPUtils and AwInSDK as their replies arrive.
 */
package com.zalnovio.sdk.net;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.android.billingclient.api.Purchase;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.CheckVersionBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.ExeCmdBodyBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.NoticeBean;
import com.zalnovio.sdk.bean.PAliasBean;
import com.zalnovio.sdk.bean.PChannelsBean;
import com.zalnovio.sdk.bean.PGameBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.QueryUserInfoBean;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.PGameListener;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.channel.CoreChannelPresent;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.ZFDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.EventDataV3Present;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SingleGamePresent;
import com.zalnovio.sdk.ui.present.google.GooglePayPresent;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.FileUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.zalnovio.sdk.util.xxeta.XXTeaUtil;
import com.overseas.sdk.c.StringFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so the flags and the retry counter below are shared by every caller in
 * the process.
 */
public class HttpClient {
    /**
     * startReport sets this to true before a batch is queued on the network executor, and
     * reportEventV3 resets it on every exit path. While it is true, the 3-second tick in
     * reportEvent skips, so a batch still being sent is never doubled.
     */
    public static boolean IS_REQUEST = false;
    /**
     * The failure-retry task in reportEvent reads this flag and skips SPUtils.retryFailEvent while
     * it is true; nothing in this class sets it.
     */
    public static boolean IS_RESOLVE_SOCKET_TO_HTTP_EVENT = false;
    /**
     * Counts activeReport retries for the whole process and is never reset here. Retries happen
     * while it is 0 through 3, so after the first attempt a failing activation is re-sent at most
     * four times: 0→1, 1→2, 2→3 and 3→4, then 4 > 3 stops.
     */
    static int retryNum = 0;
    //事件上报开关
    public static boolean EVENT_REPORT_FLAG = true;


    /**
     * Guard that makes loginSuccessRequest do its work once per process; it is set before the work
     * and never cleared in this class.
     */
    public static boolean isLoginSuccessRequest = false;

    /**
     * Only the first call reaches SingleGamePresent.handleNoNetwork; every later call returns at
     * once.
     */
    public static void loginSuccessRequest() {
        if (isLoginSuccessRequest) {
            return;
        }
        isLoginSuccessRequest = true;

        SingleGamePresent.handleNoNetwork();
    }

    /**
     * 上报激活
     */
    public static void activeReport() {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // Manufacturer and model are added before the sign line so the sign covers them.
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        // The sign is the MD5 of the key-sorted parameter string followed by Constants.APP_KEY. It
        // has to be computed after every parameter it should cover, because keys put into the map
        // later are sent but are not part of the signed text.
        map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
        Api.getApiService().activeReport(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        // handleFail runs with false, as in most background calls here. The retry
                        // then calls this same method, which rebuilds the parameters and the sign
                        // from scratch.
                        super.handleFail(error, false);
                        if (retryNum > 3) {
                            return;
                        }
                        retryNum++;
                        activeReport();
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        //激活一次即可，不需要下次启动再次激活
                        SPUtils.setNotNeedActiveReport();
                    }
                });
    }

    /**
     * 绑定邀请id
     */
    public static void bindInviteId(String inviteId) {
        // Only base parameters, the token and the invite id are sent; no sign is added to this
        // request.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("invite_id", inviteId);
        Api.getApiService().inviteBind(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BindInfoBean>() {
                    @Override
                    public void onNext(BindInfoBean result) {
                        super.onNext(result);
                        // The stored invite id is removed whenever the reply has data, so it is
                        // dropped even when bind_result is not "1".
                        if (null != result.data) {
                            // 删除本地存储的邀请id
                            SPUtils.remove("aw_sdk_sp_af_invite_id");
                            // Only bind_result "1" records the app_share_bind event. It is saved
                            // locally through SPUtils.saveEventData with the inviter id as a
                            // property.
                            if (result.data.bind_result.equals("1")) {
                                //记录绑定事件
                                EventData.EventsBean bean1 = new EventData.EventsBean();
                                bean1.event = "app_share_bind";
                                bean1.properties.put("inviter_id", inviteId);
                                SPUtils.saveEventData(bean1);
                            }
                        }
                    }
                });
    }


    /**
     * 获取商品信息
     */
    public static void getGameDownDropData(String data, String ext) {
        // Without a stored token the user is logged out locally and nothing is sent.
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        ReportBodyBean bean = new ReportBodyBean();
        bean.data = data;
        bean.ext = ext;
        // The type goes into the JSON body and also selects the EXCHANGE_GAME_PROP_DATA branch of
        // socketToHttp.
        bean.type = Constants.HttpMsgId.EXCHANGE_GAME_PROP_DATA;
        socketToHttp(FastJsonUtils.toJson(bean), bean.type);
    }

    /**
     * 角色上报
     */
    public static void roleReport(ReportBodyBean reportBodyBean) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(reportBodyBean)) {
            return;
        }
        // The bean's own type chooses the socketToHttp branch. A type with no case there produces
        // no request and no callback.
        socketToHttp(FastJsonUtils.toJson(reportBodyBean), reportBodyBean.type);
    }

    /**
     * 修改密码
     */
    public static void alterPW(String oldPw, String newPw, String confirmPw, BaseHttpListener<LoginResultBean> listener) {
        // All three passwords are sent as MD5 hashes, and no sign is added to this request.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("old_pwd", MD5Util.md5Encode(oldPw));
        params.put("new_pwd", MD5Util.md5Encode(newPw));
        params.put("re_pwd", MD5Util.md5Encode(confirmPw));
        params.put("token", SPUtils.getToken());
        // The progress dialog is shown here but is not closed anywhere in this method.
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().alterPW(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取用户账号绑定信息
     */
    public static void getAccountBindInfo(BaseHttpListener<BindListBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        // The sign covers the base parameters and the token.
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().accountBindInfo(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 保存账号进度
     */
    public static void saveProgress(String sessionId, String captcha, String loginType, BaseHttpListener<LoginResultBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("session_id", sessionId);
        // An empty captcha is left out of the map, so it is absent from both the request and the
        // signed string.
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        params.put("login_type", loginType);
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().saveProgress(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 绑定账号接口
     */
    public static void userBind(String sessionId, String captcha, String loginType, BaseHttpListener<LoginResultBean> listener) {
        // Builds the same parameters and sign as saveProgress, but posts them to the userBind
        // endpoint.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("session_id", sessionId);
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        params.put("login_type", loginType);
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().userBind(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 解绑
     */
    public static void unbinding(int loginType, String sessionId, String captcha, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        // Codes 1 to 5 map to login_type names. Any other value leaves login_type out of both the
        // request and the sign; for example, 6 sends only the token, session_id and an optional
        // captcha.
        if (loginType == 1) {
            params.put("login_type", "LOGIN_FACEBOOK");
        } else if (loginType == 2) {
            params.put("login_type", "LOGIN_GOOGLE");
        } else if (loginType == 3) {
            params.put("login_type", "LOGIN_EMAIL");
        } else if (loginType == 4) {
            params.put("login_type", "LOGIN_VK");
        } else if (loginType == 5) {
            params.put("login_type", "LOGIN_GOOGLE_PLAY");
        }
        params.put("session_id", sessionId);
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().unbinding(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 登出
     */
    public static void logout(int loginMode) {
        String token = SPUtils.getToken();
        // The server is told about the logout only when a token is stored; the local logout below
        // runs either way.
        if (!Kits.Empty.check(token)) {
            HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
            map.put("token", token);
            map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
            Api.getApiService().logout(map)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {
                        // The reply only goes through the base handling, with handleFail given
                        // false on failure.
                        @Override
                        public void onFail(NetError error) {
                            super.handleFail(error, false);
                        }

                        @Override
                        public void onNext(BaseHttpResult result) {
                            super.onNext(result);
                        }
                    });
        }
        // The local logout always runs. Its second argument is false only when loginMode equals
        // Constants.LogoutType.FROM_GAME, and true for every other mode.
        LoginPresent.handleLogout(loginMode, loginMode != Constants.LogoutType.FROM_GAME);
    }

    /**
     * 账号删除
     */
    public static void accountDelete() {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        map.put("token", SPUtils.getToken());
        map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
        // The progress dialog is shown before the request starts.
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().accountLogOff(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    // A failed deletion only goes through handleFail; local login state is not
                    // touched.
                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error, false);
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        // Unlike logout, local state is cleared only after the server confirms the
                        // deletion. All SDK dialogs are dismissed first, and then the
                        // DELETE_ACCOUNT logout runs.
                        DialogManage.dismissAllDialog();
                        LoginPresent.handleLogout(Constants.LogoutType.DELETE_ACCOUNT, true);
                    }
                });
    }

    /**
     * 广告数据上报
     */
    public static void adReport(AdReportData bean) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(bean)) {
            return;
        }
        // The token is written into the ad bean. The bean's JSON is passed to the ReportBodyBean
        // constructor, and that wrapper is serialized again for the request, so the JSON text is
        // encoded twice.
        bean.setToken(SPUtils.getToken());
        BaseSocketToHttpBean reportBodyBean = new ReportBodyBean(FastJsonUtils.toJson(bean));
        // Type AD_REPORT routes the payload to the socketToHttp branch that hands it to
        // SPUtils.saveFailEvent when sending fails.
        reportBodyBean.type = Constants.HttpMsgId.AD_REPORT;
        socketToHttp(FastJsonUtils.toJson(reportBodyBean), reportBodyBean.type);
    }

    /**
     * 获取单机配置信息
     */
    public static void getExtraGameConfig() {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // Needs no token; the app id and "android" are signed along with the base parameters.
        map.put("app_id", Constants.APP_ID);
        map.put("os", "android");
        map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
        Api.getApiService().getExtraGameConfig(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<AuditVersionBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // A failure still answers auditVersionListner through onSuccessResult,
                        // with "{}", so the caller always receives a JSON string.
                        if (AwInSDK.auditVersionListner != null) {
                            AwInSDK.auditVersionListner.onSuccessResult("{}");
                        }
                    }

                    @Override
                    public void onNext(AuditVersionBean result) {
                        super.onNext(result);
                        if (AwInSDK.auditVersionListner != null) {
                            AwInSDK.auditVersionListner.onSuccessResult(result.data);
                        }
                    }
                });
    }

    /**
     * 获取游戏配置信息
     */
    public static void getGameConfigData(SocketToHttpConfigBean bean) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(bean)) {
            return;
        }
        socketToHttp(FastJsonUtils.toJson(bean.data), bean.type);
    }

    /**
     * 获取公告信息
     */
    public static void getNotice() {
        // If no user is stored, the aw_no_login toast is shown and the user is logged out locally
        // instead of sending the request.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }

        // Only base parameters and the stored user's token are sent, with no sign.
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        map.put("token", userInfo.token);
        Api.getApiService().getNotice(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<NoticeBean>() {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                    }

                    @Override
                    public void onFail(NetError error) {
                    }
                });
    }

    /**
     * 获取facebook 好友
     */
    public static void getFacebookFriends() {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // Returns silently without a token; the base map built above is discarded.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        map.put("token", SPUtils.getToken());
        // The callback is read once, here. A later change to AwInSDK.facebookFriendsCallback does
        // not change who receives this reply.
        FacebookFriendsCallback facebookFriendsCallback = AwInSDK.facebookFriendsCallback;
        Api.getApiService().getFacebookFriends(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<FacebookFriendsBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error, false);
                        if (facebookFriendsCallback != null) {
                            // Failures are also delivered through onSuccess, with the error
                            // message as the payload, so the callback can tell the outcome only
                            // from the content.
                            facebookFriendsCallback.onSuccess(error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(FacebookFriendsBean result) {
                        super.onNext(result);
                        if (facebookFriendsCallback != null && result != null) {
                            // On success, result.data is serialized to JSON for the callback.
                            facebookFriendsCallback.onSuccess(FastJsonUtils.toJson(result.data));
                        }
                    }
                });
    }

    /**
     * 检查版本
     */
    public static void checkVersion() {
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // If no user is stored, the user is logged out locally and nothing is sent.
        if (userInfo == null) {
            LoginPresent.handleLogout();
            return;
        }
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        map.put("version_code", Kits.Package.getVersionCode() + "");
        map.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(map))).append(Constants.APP_KEY).toString()));
        // user_id is put after the sign, so it is sent but not covered by it.
        map.put("user_id", userInfo.account);
        // This call uses the separate getApiServiceGo service rather than getApiService.
        Api.getApiServiceGo().checkVersion(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<CheckVersionBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                    }

                    @Override
                    public void onNext(CheckVersionBean result) {
                        super.onNext(result);
                        if (null != result) {
                            CheckVersionBean.DataBean data = result.data;
                            if (data != null) {
                                String update_url = data.update_url;
                                if (!Kits.Empty.check(update_url)) {
                                }
                            }
                        }
                    }
                });
    }

    /**
     * deep id 上报
     */
    public static void deepIdReport(String otherChannel, String CountryCode) {
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // device_id carries Constants.OAID. With an empty otherChannel, only the base parameters
        // and the device id are signed and sent, and CHANNEL_ID is left as it was.
        map.put("device_id", Constants.OAID);
        if (!Kits.Empty.check(otherChannel)) {
            String country = Locale.getDefault().getCountry();
            // A missing country code falls back to the country of the default locale.
            if (Kits.Empty.check(CountryCode)) {
                CountryCode = country;
            }
            //      带渠道后缀上报设置
            Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID") + "_" + CountryCode + "_" + otherChannel;
            map.put("attr_id", otherChannel);
            // The platform is chosen by substring, and "fb_" is tested first, so a value
            // containing both prefixes gets "facebook". A value with neither prefix leaves
            // attr_platform out.
            if (otherChannel.contains("fb_")) {
                map.put("attr_platform", "facebook");
            } else if (otherChannel.contains("gg_")) {
                map.put("attr_platform", "google");
            }
        }
        map.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(map))).append(Constants.APP_KEY).toString()));
        // The progress dialog is shown, and the reply goes to a plain BaseHttpListener with no
        // extra handling.
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().facebookDeepIdReport(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener());
    }

    /**
     *AppsFlyerId 渠道处理
     */
    public static void afReport(String af) {
        // An empty id ends the call before anything is built.
        if (Kits.Empty.check(af)) {
            return;
        }
        HashMap<String, Object> baseParamsMap = HttpUtil.getBaseParamsMap();
        baseParamsMap.put("afid", af);
        // Without a token the call also ends, after afid was already put into a map that is then
        // discarded.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        baseParamsMap.put("token", SPUtils.getToken());
        baseParamsMap.put("sign",
                MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY));
        Api.getApiService().afIdReport(baseParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onNext(BaseHttpResult o) {
                        super.onNext(o);
                    }
                });
    }

    /**
     * 获取实例化商品信息
     */
    public static void getUserGameData(SocketToHttpInfoBean bean) {
        // Without a token the user is logged out locally and nothing is sent.
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(bean)) {
            return;
        }
        // Unlike roleReport, only bean.data is serialized as the body, while bean.type picks the
        // socketToHttp branch.
        socketToHttp(FastJsonUtils.toJson(bean.data), bean.type);
    }

    /**
     * 保存实例化商品信息
     */
    public static void saveUserGameData(SocketToHttpInfoBean bean) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(bean)) {
            return;
        }
        // Same flow as getUserGameData; the bean's type selects the save branch.
        socketToHttp(FastJsonUtils.toJson(bean.data), bean.type);
    }

    /**
     * 保存游戏配置
     */
    public static void saveGameConfigData(SocketToHttpConfigBean bean) {
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        if (Kits.Empty.check(bean)) {
            return;
        }
        // Only bean.data becomes the body; bean.type picks the save-config branch.
        socketToHttp(FastJsonUtils.toJson(bean.data), bean.type);
    }

    /**
     * 执行cmd
     */
    public static void exeCmd(String cmd, String body, ExeCmdListener callback) {
        // The body text is wrapped in an ExeCmdBodyBean and sent as the JSON request body.
        ExeCmdBodyBean exeCmdBodyBean = new ExeCmdBodyBean();
        exeCmdBodyBean.body = body;
        String jsonStr = FastJsonUtils.toJson(exeCmdBodyBean);
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        map.put("token", SPUtils.getToken());
        map.put("cmd", cmd);
        // token and cmd go in the parameter map with the sign, so the sign covers cmd but not the
        // JSON body.
        map.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Api.getApiService().exeCmd(requestBody,map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // Constants.IS_EXE_CMD is set on every failure, before handleFail runs.
                        Constants.IS_EXE_CMD = true;
                        super.handleFail(error, false);
                        if (callback != null) {
                            // The callback receives the command name, the NetError type and its
                            // message.
                            callback.onFail(cmd, error.getType(), error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SocketToHttpBackBean result) {
                        super.onNext(result);
                        // On success the command name and result.data as JSON go to the callback;
                        // a null result or a null callback means nothing is called.
                        if (result != null) {
                            if (callback != null) {
                                callback.onSuccess(cmd, FastJsonUtils.toJson(result.data));
                            }
                        }
                    }
                });
    }

    /**
     * 上报
     */
    public static void socketToHttp(String json, int type) {
        // The same json string is the request body and, in the report branches, the argument
        // handed to SPUtils.saveFailEvent on failure and SPUtils.delayRemove on success.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // A type with no case below falls through the switch without sending anything.
        switch (type) {
            //实例商品信息
            case Constants.HttpMsgId.GET_USER_INFO:
                Api.getSocketToHttp().getUserGameData(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                // Each data branch answers its own static callback in AwInSDK.
                                // When that callback is null, the reply ends after the base
                                // handling.
                                if (AwInSDK.gameUserDataCallback != null) {
                                    AwInSDK.gameUserDataCallback.onFailed(error.getMessage());
                                }
                            }

                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if (AwInSDK.gameUserDataCallback != null) {
                                    AwInSDK.gameUserDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }
                        });
                break;
            //保存实例商品信息
            case Constants.HttpMsgId.SAVE_USER_INFO:
                Api.getSocketToHttp().saveUserGameData(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                if (AwInSDK.saveUserGameDataCallback != null) {
                                    AwInSDK.saveUserGameDataCallback.onFailed(error.getMessage());
                                }
                            }

                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                // Same pattern as the branch above, but for the save callback.
                                if (AwInSDK.saveUserGameDataCallback != null) {
                                    AwInSDK.saveUserGameDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }
                        });
                break;
            //保存游戏配置信息
            case Constants.HttpMsgId.SAVE_GAME_CONFIG:
                Api.getSocketToHttp().saveGameConfigData(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                if (AwInSDK.saveGameConfigDataCallback != null) {
                                    AwInSDK.saveGameConfigDataCallback.onFailed(error.getMessage());
                                }
                            }

                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if (AwInSDK.saveGameConfigDataCallback != null) {
                                    AwInSDK.saveGameConfigDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }
                        });
                break;
            //获取游戏配置信息
            case Constants.HttpMsgId.GET_GAME_CONFIG:
                Api.getSocketToHttp().getGameConfigData(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                if (AwInSDK.gameConfigDataCallback != null) {
                                    AwInSDK.gameConfigDataCallback.onFailed(error.getMessage());
                                }
                            }

                            @Override
                            public void onNext(SocketToHttpBackBean result) {
                                super.onNext(result);
                                if (AwInSDK.gameConfigDataCallback != null) {
                                    AwInSDK.gameConfigDataCallback.onSuccess(FastJsonUtils.toJson(result.data));
                                }
                            }
                        });
                break;
            //上报广告数据
            case Constants.HttpMsgId.AD_REPORT:
                Api.getSocketToHttp().adReport(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                // A failed ad report is handed to SPUtils.saveFailEvent for the
                                // 33-second retry task in reportEvent; a success calls
                                // SPUtils.delayRemove with the same text.
                                SPUtils.saveFailEvent(json);
                            }

                            @Override
                            public void onNext(BaseHttpResult result) {
                                super.onNext(result);
                                SPUtils.delayRemove(json);
                            }
                        });
                break;
            //上报商品信息
            case Constants.HttpMsgId.EXCHANGE_GAME_PROP_DATA:
                Api.getSocketToHttp().exchangeGameProp(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<ExchangeGamePropBean>() {
                            @Override
                            public void onFail(NetError error) {
                                // Only this branch calls handleFail with true, and it stores no
                                // failed payload.
                                super.handleFail(error, true);
                            }

                            @Override
                            public void onNext(ExchangeGamePropBean result) {
                                super.onNext(result);
                                // The exchanged prop data reaches the game through AwInSDKNotifier
                                // only when both result and data are non-null, while delayRemove
                                // runs on every success.
                                if (null != result) {
                                    if (null != result.data) {
                                        AwInSDKNotifier.notifyExchangeGameProp(FastJsonUtils.toJson(result.data));
                                    }
                                }
                                SPUtils.delayRemove(json);
                            }
                        });
                break;
            //角色上报
            case Constants.HttpMsgId.GAME_REPORT:
                Api.getSocketToHttp().createRoleReport(body)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new BaseHttpListener<BaseHttpResult>() {
                            @Override
                            public void onFail(NetError error) {
                                super.handleFail(error, false);
                                // A failed role report is kept through SPUtils for retry, just as
                                // a failed ad report is.
                                SPUtils.saveFailEvent(json);
                            }

                            @Override
                            public void onNext(BaseHttpResult result) {
                                super.onNext(result);
                                SPUtils.delayRemove(json);
                            }
                        });
                break;
        }
    }

    /**
     * 下单获取支付信息
     */
    public static void getPayResult(int channel, PayData payData) {
        // The dialog is shown before the parameters are built.
        ProgressDialogUtil.getInstance().show();
        final HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("channel", channel);
        params.put("token", SPUtils.getToken());
        params.put("amount", payData.amount);
        params.put("amount_unit", payData.amount_unit);
        params.put("ext", payData.ext);
        params.put("item_id", payData.product_id);
        // A non-empty basePlanId replaces item_id with the product and plan joined by "|"; for
        // example, "p1" and "monthly" send "p1|monthly". basePlanId must not be null, since equals
        // is called on it.
        if (!payData.basePlanId.equals("")) {
            params.put("item_id", payData.product_id + "|" + payData.basePlanId);
        }
        params.put("order_type", payData.orderType);
        params.put("item_name", payData.product_name);
        params.put("notify_url", payData.notify_url);
        params.put("out_trade_no", payData.orderNum);
        params.put("site_uid", payData.site_uid);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("package_name", DeviceUtil.getPackageName());
        params.put("oaid", Constants.OAID);
        // Every order field is put into the map before this line, so the sign covers all of them.
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        Api.getPayService().getPayResult(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {
                    @Override
                    public void onNext(PayResultBean result) {
                        super.onNext(result);
                        // An empty data block is treated as a failed order: a toast is shown, and
                        // notifyPayFailListener gets the game order number, an empty SDK order id,
                        // the channel and the message.
                        if (result.data == null) {
                            String msg = ResourceUtil.getString("aw_pay_interface_data_empty");
                            ToastUtil.toast(msg);
                            AwInSDKNotifier.notifyPayFailListener(payData.orderNum, "", channel + "", msg);
                            return;
                        }

                        // The server order number, the pay type and the USD amount are written
                        // onto payData before any branch runs, so the reports and pay flows below
                        // see them.
                        payData.setSdkOrderId(result.data.ORDER_NO);
                        payData.setPayType(channel + "");
                        payData.amount_usd = result.data.AMOUNT_USD;

                        PayResultBean.DataBean dataBean = result.data;
                        switch (channel) {
                            // Channel 2101 reports app_order_ok and then starts
                            // GooglePayPresent.startPay with the updated payData.
                            case 2101:
                                //上报订单下单成功
                                DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
                                //google下单支付
                                GooglePayPresent.startPay(payData);
                                break;
                            // These channel codes report app_order_ok and then pass both payData
                            // and the server data to CoreChannelPresent.pay.
                            case 2146:
                            case 2150:
                            case 2143:
                            case 2144:
                            case 2137:
                            case 2138:
                            case 2139:
                                //上报订单下单成功
                                DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
                                CoreChannelPresent.pay(payData, result.data);
                                break;
                            // Every other channel saves the order through SPUtils.savePayIndent
                            // and opens ZFDialog on AwInSDK.mActivity with the server's jump_url.
                            default:
                                //上报订单下单成功
                                DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
                                SPUtils.savePayIndent(payData);
                                ZFDialog.show(AwInSDK.mActivity, payData, dataBean.jump_url);
                                break;
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        //上报订单下单失败
                        DataCenterReportPresent.payFailReport(payData, error.getMessage() == null ? "" : error.getMessage(), "app_order_failed");
                        AwInSDKNotifier.notifyPayFailListener(payData.orderNum, "", channel + "", error.getMessage());
                    }
                });
    }

    /**
     * 上传支付服务端数据上报
     */
    public static void googlePayNotifyServer(Purchase purchase, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The purchase JSON is sent Base64-encoded as signedData. "sign" here holds the purchase's
        // own signature, not an APP_KEY hash. A null purchase sends only the base parameters.
        if (purchase != null) {
            params.put("signedData", Base64Util.encode(purchase.getOriginalJson()));
            params.put("sign", purchase.getSignature());
        }
        Api.getPayService().googlePayNotifyServer(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 支付结果上报
     */
    public static void payReport(String type, PayReportListener listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("app_id", Constants.APP_ID);
        params.put("type", type);
        params.put("os", "android");
        // Without a token this returns before any request and never calls the listener.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        params.put("token", SPUtils.getToken());
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().payReport(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayReportBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // listener must be non-null, because both outcomes call it directly: the
                        // error message on failure, result.data on success.
                        super.onFail(error);
                        listener.onFail(error.getMessage());
                    }

                    @Override
                    public void onNext(PayReportBean result) {
                        super.onNext(result);
                        listener.onSuccess(result.data);
                    }
                });
    }

    /**
     * 获取邀请分享信息
     */
    public static void inviteShare(String extra_info, onInviteGoResultListener listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // No sign is added. The listener must be non-null; it receives the whole ShareInfoBean on
        // success and the error message on failure.
        params.put("token", SPUtils.getToken());
        params.put("extra_info", extra_info);
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().inviteShare(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<ShareInfoBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        listener.onError(error.getMessage());
                    }

                    @Override
                    public void onNext(ShareInfoBean result) {
                        super.onNext(result);
                        listener.onSuccess(result);
                    }
                });
    }

    /**
     * 设置别名
     */
    public static void setAlias(String alias, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The alias and token are sent with no sign, after the progress dialog is shown.
        params.put("alias", alias);
        params.put("token", SPUtils.getToken());
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().setAlias(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 推送通知
     */
    public static void pushNotification(String registrationToken, String title, String body) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("title", title);
        params.put("body", body);
        params.put("registration_token", registrationToken);
        // Without a token nothing is sent; otherwise the title, body and registration token are
        // signed together with it.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        params.put("token", SPUtils.getToken());
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().pushNotification(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener());
    }

    /**
     * 互推上报
     */
    public static void crossPromotion(String importAppId, String deviceId, String ext, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("import_app_id", importAppId);
        params.put("device_id", deviceId);
        params.put("ext", ext);
        // The token is optional here. It is added, and signed, only when one is stored, so the
        // request is still sent with no token.
        if (!Kits.Empty.check(SPUtils.getToken())) {
            params.put("token", SPUtils.getToken());
        }
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().crossPromotion(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 刷新token
     */
    public static void refreshToken(String token, BaseHttpListener<LoginResultBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // Uses the token passed in rather than the stored one, plus the device MAC, and both are
        // signed.
        params.put("token", token);
        params.put("mac", DeviceUtil.getMac());
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().refreshToken(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 数据上报--------------------------------------------------------------------------------------------
     * <p>
     * 获取配置文件控制上传
     */
    public static void reportEvent(SdkConfigBean.DataBean reportDataBean) {
        // Returns without scheduling anything when the V3 event URL or the dc config is missing.
        // Otherwise each call schedules three more repeating tasks on the shared scheduled
        // executor, and all of them start immediately.
        if (checkReportConfig(reportDataBean)) {
            return;
        }
        //每3秒检查并上报事件
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // A tick is skipped while EventDataV3Present is flagged temporary or the previous
            // batch is still in flight, so batches never overlap.
            if (EventDataV3Present.isTemporary) {
                LogTool.d("正在清理上次遗留数据，延迟到下轮上报");
                return;
            }
            if (IS_REQUEST) {
                LogTool.d("未完成上次请求");
                return;
            }
            startReport(reportDataBean);
        }, 0, 3000, TimeUnit.MILLISECONDS);

        //失败重试
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
           if(IS_RESOLVE_SOCKET_TO_HTTP_EVENT){
               LogTool.d("正在添加失败请求事件");
               return;
           }
            // Every 33 seconds, payloads passed to SPUtils.saveFailEvent are retried through
            // SPUtils.retryFailEvent, unless IS_RESOLVE_SOCKET_TO_HTTP_EVENT is set at that
            // moment.
            SPUtils.retryFailEvent();
        }, 0, 33000, TimeUnit.MILLISECONDS);

        //在线时长定时上报
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            //登录成功，SDK在前台才上报
            if (!LoginPresent.isLogged) {
                return;
            }
            if (!AWActivityLifecycleCallbacks.isFront) {
                return;
            }
            // Online time is reported every 30 seconds, and only while the user is logged in and
            // AWActivityLifecycleCallbacks reports the app in front.
            DataCenterReportPresent.reportOnlineTime();
        }, 0, 30000, TimeUnit.MILLISECONDS);
    }

    //检查事件最新事件上报处理方式
    private static boolean checkReportConfig(SdkConfigBean.DataBean data) {
        // Returns true to mean reporting is off: an empty Api.EVENT_URL_V3, a null config or a
        // null dc block each disable it.
        if (Kits.Empty.check(Api.EVENT_URL_V3)) {
            return true;
        }
        //没有3.0配置视为关闭事件数据上报
        if (data == null || data.dc == null) {
            return true;
        }

        return false;

    }

    /**
     * 通知上报中心
     */
    public static void startReport(SdkConfigBean.DataBean sdkConfigBean) {
        //没有配置新版本事件
        if (checkReportConfig(sdkConfigBean)) {
            // Checked again per tick with the same config object.
            return;
        }
        List<EventV3Data> reportEventList = EventDataV3Present.getReportEventList();
        // An empty queue ends the tick without touching IS_REQUEST.
        if (Kits.Empty.check(reportEventList)) {
            return;
        }
        SdkConfigBean.DataBean.DCBean dcBean = sdkConfigBean.dc;
        // IS_REQUEST is set on the scheduler thread, before the work moves to networkIO, so the
        // next tick cannot start a second batch in the gap.
        IS_REQUEST = true;
        AppExecutors.getInstance().networkIO().execute(() -> reportEventV3(dcBean, reportEventList));
    }


    /**
     * 调用3.0数据中心上报
     */
    private static void reportEventV3(SdkConfigBean.DataBean.DCBean dcBean, List<EventV3Data> eventList) {
        // Set again because this method also clears the flag itself on each of its return paths.
        IS_REQUEST = true;
        if (Kits.Empty.check(eventList)) {
            IS_REQUEST = false;
            return;
        }
        // Only the first element with events matters. Once it is found, the whole list, including
        // elements without events, is sent in one request and the method returns. If no element
        // has events, nothing is sent.
        for (EventV3Data eventListBean : eventList) {
            // 跳过没有事件的数据，遇到第一条有事件的数据时整体上报
            if (Kits.Empty.check(eventListBean.events)) {
                continue;
            }
            String json = FastJsonUtils.toJson(eventList);
            //上报内容为空则结束
            if (Kits.Empty.check(json)) {
                LogTool.e("json is null!");
                IS_REQUEST = false;
                return;
            }
            LogTool.w("aw_event_v3", "数据中心3.0开始上报数据：" + json);
            String type = dcBean.alias;
            // The timestamp is in seconds.
            String timestamps = (System.currentTimeMillis() / 1000) + "";
            // The dc key is decrypted with Constants.APP_KEY to get the key that ends the signed
            // text.
            String decryptAppKey = XXTeaUtil.decryptBase64StringToString(dcBean.key, Constants.APP_KEY);
            StringBuilder contentSb = new StringBuilder();
            contentSb.append(type).append("_").append(timestamps).append("_");
            String content = contentSb.toString();
            StringBuilder signSb = new StringBuilder();
            // For example, alias "dc" and timestamp "100" give content "dc_100_". The MD5 is taken
            // over "dc_100_" + json + "_" + key, and sendPost's second argument is the Base64 of
            // "dc_100_" followed by that MD5.
            signSb.append(content).append(json).append("_").append(decryptAppKey);
            String sign = MD5Util.md5Encode(signSb.toString());
            String source = content + sign;
            String encodeSource = Base64Util.encode(source);
            String postResultStr = HttpUtil.sendPost(Api.EVENT_URL_V3, encodeSource, json);
            LogTool.w("aw_event_v3", "数据中心3.0上报请求返回decode:" + postResultStr);
            // IS_REQUEST is cleared before the reply is checked. Only the exact reply "200" clears
            // the sent events through EventDataV3Present.clearEventData.
            IS_REQUEST = false;
            if (postResultStr.equals("200")) {
                //上报成功清除本地数据
                EventDataV3Present.clearEventData(eventList);
            }
            return;
        }
        IS_REQUEST = false;
    }


    /**
     * 获取推荐游戏上报接口
     */
    public static void getPGame(PGameListener listener) {
        // The dialog is shown first and is closed here only on the no-token path.
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (Kits.Empty.check(SPUtils.getToken())) {
            ProgressDialogUtil.getInstance().close();
            return;
        }
        params.put("token", SPUtils.getToken());
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().getPGame(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PGameBean>() {

                    @Override
                    public void handleFail(NetError error, boolean log) {
                        super.handleFail(error, log);
                    }

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        LogTool.d(FastJsonUtils.toJson(error));
                        // A failure answers the listener with null.
                        listener.onSuccessResult(null);
                    }

                    @Override
                    public void onNext(PGameBean result) {
                        super.onNext(result);
                        LogTool.d(FastJsonUtils.toJson(result.data));
                        // The data list is handed on to getPGameInfo, which fills the static maps
                        // and answers the listener.
                        getPGameInfo(result.data,listener);
                    }
                });
    }

    private static void getPGameInfo(List<PGameBean.ListBean> data,PGameListener listener) {
        // A null list returns without calling the listener.
        if (data == null) {
            return;
        }
        for (PGameBean.ListBean listBean : data) {
            // Each channel is appended to Constants.P_LIST, and its Base64-decoded alias is stored
            // in P_LIST_MAP under the same channel.
            Constants.P_LIST.add(listBean.channel);
            Constants.P_LIST_MAP.put(listBean.channel,Base64Util.decode(listBean.alias));
        }
        // The listener is handed Constants.P_LIST itself, and the list is emptied at the end of
        // this method.
        listener.onSuccessResult(Constants.P_LIST);

        for(Map.Entry<Integer, String> entry : Constants.P_LIST_MAP.entrySet()){
            // Only channels that have no entry in P_ALIAS_MAP yet get a bean with the aw_p_default
            // drawable, so entries already there, for example from getPChannelInfo, are kept. This
            // needs AwInSDK.mActivity to be set.
            if(!Constants.P_ALIAS_MAP.containsKey(entry.getKey())){
                PAliasBean pAliasBean = new PAliasBean();
                pAliasBean.alias = entry.getValue();
                Drawable drawable = AwInSDK.mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(AwInSDK.mActivity, "aw_p_default"));
                pAliasBean.drawable = drawable;
                pAliasBean.channel = entry.getKey();
                Constants.P_ALIAS_MAP.put(entry.getKey(),pAliasBean);
            }
        }

        Constants.P_LIST.clear();
    }

    /**
     * 获取推荐游戏图标接口
     */
    public static void getPChannels() {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // Signed over the base parameters only.
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        Api.getApiService().getPChannels(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PChannelsBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // Failures are only logged; no listener is told.
                        super.onFail(error);
                        LogTool.d(FastJsonUtils.toJson(error));

                    }

                    @Override
                    public void onNext(PChannelsBean result) {
                        super.onNext(result);
                        LogTool.d(FastJsonUtils.toJson(result.data));
                        getPChannelInfo(result.data);
                    }
                });
    }

    /**
     * 处理推荐游戏图标数据
     * @param data 数据
     */
    private static void getPChannelInfo(List<PChannelsBean.ListBean> data) {
        if (data == null) {
            return;
        }
        for (PChannelsBean.ListBean listBean : data) {
            // The alias and icon URL arrive Base64-encoded and are decoded on the calling thread,
            // before each worker starts.
            final String aliasName = Base64Util.decode(listBean.alias);
            final String iconUrl = Base64Util.decode(listBean.icon);
            // One thread is started per channel to load the icon, so P_ALIAS_MAP is written from
            // several threads and entries appear in no fixed order.
            new Thread(() -> {
                //加载失败时使用本地默认图片
                PAliasBean pAliasBean = new PAliasBean();
                Drawable drawable = null;
                // An empty URL, or a load that returns nothing, falls back to the aw_p_default
                // drawable from AwInSDK.mActivity.
                if (!Kits.Empty.check(iconUrl)) {
                    Drawable isDrawable = FileUtil.loadImageFromNetwork(iconUrl, aliasName);
                    if (Kits.Empty.check(isDrawable)) {
                        drawable = AwInSDK.mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(AwInSDK.mActivity, "aw_p_default"));
                    } else {
                        drawable = FileUtil.loadImageFromNetwork(iconUrl, aliasName);
                    }
                } else {
                    drawable = AwInSDK.mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(AwInSDK.mActivity, "aw_p_default"));
                }
                pAliasBean.alias = aliasName;
                pAliasBean.drawable = drawable;
                pAliasBean.channel = listBean.channel;
                // Always overwrites the channel's entry, replacing any default bean that
                // getPGameInfo put there.
                Constants.P_ALIAS_MAP.put(listBean.channel, pAliasBean);
            }).start();
        }
    }

    /**
     * 获取隐私政策和用户协议
     */
    public static void getPrivacyAndReg(BaseHttpListener<PrivacyAndRegBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // Needs no token: the sign covers only the base parameters, and the progress dialog is
        // shown before sending.
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().getPrivacyAndReg(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 发送邮箱验证码
     */
    public static void sendEmailVerifyCode(String email, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The email is the only added parameter and is covered by the sign.
        params.put("email", email);
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().sendEmailVerifyCode(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 发送手机注册验证码
     */
    public static void sendVerifyCodePhoneRegister(String phone, String tpl, BaseHttpListener<BaseHttpResult> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The phone and template value are both signed, and the progress dialog is shown before
        // sending.
        params.put("phone", phone);
        params.put("tpl", tpl);
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        ProgressDialogUtil.getInstance().show();
        Api.getApiService().sendVerifyCodePhoneRegister(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 主动查询SDK订单接口
     */
    public static void querySdkIndent(String orderNum, BaseHttpListener<IndentStatusBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The SDK order number is signed and sent to the pay service; no token is included.
        params.put("order_no", orderNum);
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        Api.getPayService().querySdkIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 主动查询游戏订单接口
     */
    public static void queryGameIndent(String orderNum, BaseHttpListener<IndentStatusBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("out_trade_no", orderNum);
        // The current time in milliseconds is signed together with the order number, so every
        // query produces a different sign.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        Api.getPayService().queryGameIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }


    /**
     * 主动查询订阅订单接口
     */
    public static void querySubsGameIndent(BaseHttpListener<SubsIndentStatusBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The stored token is the only added parameter and is covered by the sign.
        params.put("token", SPUtils.getToken());
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        Api.getPayService().queryGameSubsIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 查询用户信息
     */
    public static void queryUserInfo(BaseHttpListener<QueryUserInfoBean> listener) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        // The token is sent without a sign.
        params.put("token", SPUtils.getToken());
        Api.getApiService().queryUserInfo(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * Adjust 归因数据上报
     */
    public static void adjustDataReport(AdjustData adjustData) {
        // A null argument sends nothing.
        if (adjustData == null) {
            return;
        }

        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("adid", adjustData.adid);
        params.put("idfa", adjustData.idfa);
        params.put("tracker_token", adjustData.tracker_token);
        params.put("tracker_name", adjustData.tracker_name);
        params.put("network", adjustData.network);
        params.put("campaign", adjustData.campaign);
        params.put("ad_group", adjustData.ad_group);
        params.put("creative", adjustData.creative);
        params.put("click_label", adjustData.click_label);
        params.put("ad_id", adjustData.ad_id);
        params.put("cost_type", adjustData.cost_type);
        // device_id carries Constants.OAID, the same value deepIdReport sends.
        params.put("device_id", Constants.OAID);
        String cost_amount = "";
        // cost_amount is sent as text and is empty when absent; for example, a value of 1.5
        // becomes "1.5".
        if (adjustData.cost_amount != null) {
            cost_amount += adjustData.cost_amount;
        }
        params.put("cost_amount", cost_amount);
        params.put("cost_currency", adjustData.cost_currency);

        // Every field above is put into the map first, so the sign covers all of them.
        params.put("sign", MD5Util.md5Encode(StringFormatter.format(HttpUtil.getParamStr(Kits.sortMapByKey(params))).append(Constants.APP_KEY).toString()));
        Api.getApiService().adjustDataReport(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<AdjustReportBean>() {
                    // onFail does not call the base handling, so failures are dropped.
                    @Override
                    public void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(AdjustReportBean result) {
                        super.onNext(result);
                    }
                });
    }


}
