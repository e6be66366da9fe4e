/*
 * Fetches the SDK configuration from the server with a signed request and copies its fields into
 * static settings that many other presenters read. initSdkConfig schedules getSdkConfig, which
 * sends the request. On success, handleSdkConfigSuccess applies the data and then one of three
 * steps runs: the first-start dialog, the auth dialog, or saving the config and starting
 * permission setup. On failure the code either exits the app, retries once, shows a retry dialog,
 * or reapplies the config saved on the device. The public volatile flags below are written here
 * and read from other threads.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.channel_ad.hwads.HwAdPresent;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.floatball.floatballview.FloatBall;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;
import com.zalnovio.sdk.ui.dialog.SouthAsiaAuthDialog;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerPresent;
import com.zalnovio.sdk.ui.present.appsflyer.AppsFlyerSharePresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookReportPresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.google.GooglePayPresent;
import com.zalnovio.sdk.ui.present.google.GooglePriceInquire;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

public class SDKConfigPresent {

    /**
     * Acts as a failure counter for getSdkConfig. A failure with no saved config and REGAIN at 0
     * sets it to 1 and retries at once; a second such failure sees 1 and shows the retry dialog
     * instead. Any response that reaches onNext sets it back to 0.
     */
    public static volatile int REGAIN = 0;//是否是重新获取配置 0否 1是（已经获取过一次配置）
    public static volatile boolean IS_NO_NETWORK = false;//是否开启检测断网 false关
    public static volatile boolean IS_ROLE_REPORT = false;//是否角色上报 false关
    public static volatile boolean IS_CLIENT_AD_REPORT = false;//是否客户端上报广告展示链接 false关
    public static volatile boolean IS_CRASH_LOG = false;//是否上传崩溃信息 false不传
    public static volatile boolean IS_UMP = false;//是否使用UMP true使用
    public static volatile boolean IS_ADMOB_AD = false;//是否使用admob广告 false不开启
    public static volatile boolean IS_APPLOVIN_AD = false;//是否使用applovin广告 false不开启
    public static volatile boolean IS_HUAWEI_AD = false;//是否使用huawei广告 false不开启

    /**
     * Starts the first fetch 2500 ms after the call, with no error hint and no listener.
     */
    public static void initSdkConfig() {
        //延迟调接口
        MainLooper.getInstance().postDelayed(() -> getSdkConfig(false, null), 2500);
    }

    /**
     * showErrorHint is passed only to handleFail. The listener is called only for a response whose
     * data is non-null, never on failure or when the saved config is used. Nothing is sent if the
     * current activity is already destroyed.
     */
    public static void getSdkConfig(boolean showErrorHint, BaseHttpListener<SdkConfigBean> listener) {
        Activity activity = AwInSDK.mActivity;
        // The activity read here is the one later passed to the dialogs and permission setup in
        // the callbacks, even if AwInSDK.mActivity changes while the request is running.
        if (ContextUtil.isDestroy(activity)) return;
        //需要调用接口，必须先校验设备号
        DeviceCodePresent.checkDeviceId();
        //初始化谷歌价格
        GooglePriceInquire.init(AwInSDK.mApplication);
        // Runs again on every call, including the immediate retry from onFail.
        GooglePayPresent.init(AwInSDK.mApplication);
        // The signature is MD5 of the key-sorted parameter string with Constants.APP_KEY appended.
        // "sign" is added only after it is computed, so it is not part of the signed text.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        params.put("sign", sign);
        // The API transformer is applied before the scheduler, and the result is handled by the
        // anonymous listener below.
        Api.getSDKConfigService().getSdkConfig(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean sdkConfig) {
                        super.onNext(sdkConfig);
                        // The counter is reset before the data check, so a response with empty
                        // data also clears a pending retry count.
                        REGAIN = 0;//清空重活次数
                        SdkConfigBean.DataBean dataBean = sdkConfig.data;
                        // Empty data only shows the hint and the retry dialog: the listener is not
                        // called, nothing is applied, and the saved config is not used as a
                        // fallback.
                        if (dataBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
                            RegainSdkConfigDialog.show(ResourceUtil.getString("aw_game_config_empty_hint"));
                            return;
                        }
                        // The listener runs before handleSdkConfigSuccess, so at this point it
                        // still sees the old global settings.
                        if (listener != null) listener.onNext(sdkConfig);
                        handleSdkConfigSuccess(dataBean);
                        // A failure in the extra config request is caught here, so the dialog or
                        // permission step below still runs.
                        try {
                            //额外获取一次游戏详细配置
                            HttpClient.getExtraGameConfig();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // IS_SHOW_FIRST_START_DIALOG has just been set from is_privacy_modal in
                        // handleSdkConfigSuccess. The first-start dialog appears only when no
                        // config is saved and the privacy notice has not been shown. In the two
                        // dialog branches, this method neither saves the config nor starts
                        // permission setup.
                        if (SPUtils.getSdkConfig() == null && !SPUtils.getHavePrivacyShow() && Constants.IS_SHOW_FIRST_START_DIALOG) {
                            FirstStartDialog.show(activity, dataBean);
                        } else if (Constants.IS_SHOW_EAST_ASIA_AUTH && !SPUtils.getHaveAuthShow()) {
                            SouthAsiaAuthDialog.show(activity, dataBean);
                        } else {
                            //保存数据
                            SPUtils.saveSdkConfig(dataBean);
                            PermissionsUtil.initPermission(activity);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        // initSDKFailed is reported on every failure, including one that is then
                        // retried or covered by the saved config. In the saved-config case,
                        // initSDKSuccess also follows from handleSdkConfigSuccess.
                        if (AwInSDK.awInitListener != null)
                            AwInSDK.awInitListener.initSDKFailed(error.getMessage());
                        // Type 405 shows the message and ends the process 3000 ms later, with no
                        // retry and no fallback.
                        if (error.getType() == 405) {
                            ToastUtil.toast(error.getMessage(), 1);
                            MainLooper.getInstance().postDelayed(() -> System.exit(0), 3000);
                            return;
                        }
                        super.handleFail(error, showErrorHint);
                        SdkConfigBean.DataBean dataBean = SPUtils.getSdkConfig();
                        if (dataBean == null) {
                            // A type 4 error with a message shows that message directly and skips
                            // the retry. Any other type, or type 4 with an empty message, takes
                            // the retry path. For example, two failures of type 0 in a row: the
                            // first finds REGAIN 0, sets it to 1 and retries; the second finds 1,
                            // reports the event and shows the dialog.
                            if (error.getType() != 4 || Kits.Empty.check(error.getMessage())) {
                                if (REGAIN > 0) {
                                    DataCenterReportPresent.eventReport("app_get_setting_fail");
                                    RegainSdkConfigDialog.show(ResourceUtil.getString("aw_game_config_get_fail"));
                                } else {
                                    // The counter is raised before the recursive call so that the
                                    // retry's own failure takes the dialog branch. The retry is
                                    // sent at once, with no delay.
                                    REGAIN++;
                                    //请求不成功，立即重试一次
                                    getSdkConfig(showErrorHint, listener);
                                }
                            } else {
                                RegainSdkConfigDialog.show(error.getMessage());
                            }
                        } else {
                            //使用本地保存的配置
                            handleSdkConfigSuccess(dataBean);
                            PermissionsUtil.initPermission(activity);
                        }

                    }
                });
    }

    /**
     * Applies one config to global state. When a nested block such as domain, dc or adjust is
     * null, the values taken from it keep whatever they held before. Top-level flags such as
     * is_firebase are overwritten on every call. The final step notifies the init listener, and
     * that happens for both fresh and saved configs.
     */
    private static void handleSdkConfigSuccess(SdkConfigBean.DataBean value) {
        //数据采集，配置接口请求完成
        DataCenterReportPresent.eventReport("app_init_success");
        //隐私协议是否强制弹出 1是0否
        Constants.IS_SHOW_FIRST_START_DIALOG = value.is_privacy_modal == 1;
        //配置接口返回sdk初始化成功
        LoginPresent.SDK_IS_READY = true;
        //可用的登录方式
        Constants.LOGIN_TYPE_LIST = value.login_type;
        //客服信息
        Constants.KEFU_BEAN = value.kefu;
        //客服信息至少有一项不为空，为前端是否显示客服再也按钮提供依据
        Constants.IS_SHOW_SERVICE_DIALOG = Constants.KEFU_BEAN != null
                && (!Kits.Empty.check(Constants.KEFU_BEAN.fb)
                || !Kits.Empty.check(Constants.KEFU_BEAN.email)
                || !Kits.Empty.check(Constants.KEFU_BEAN.phone));

        //渠道号
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        //获取渠道信息
        FacebookReportPresent.getAttrJumpParams();

        //使用deeplink数据
        String attr = SPUtils.getDeepAttr();
        String url = SPUtils.getDeepFacebookUrl();
        // The callback always receives code 1 and a JSON string with channel "facebook". attr is
        // inserted as it is, so a null attr appears as the text null.
        if (AwInSDK.channelInfoCallback != null) {
            StringBuilder jsonStr = new StringBuilder();
            jsonStr.append("{\"channel\":\"facebook\",\"deepLinkId\":\"");
            jsonStr.append(attr).append("\"}");
            AwInSDK.channelInfoCallback.onSuccess(1, jsonStr.toString());
        }
        //保存deeplink事件
        if (!Kits.Empty.check(attr) || !Kits.Empty.check(url)) {
            EventData.EventsBean bean = new EventData.EventsBean();
            bean.event = "app_facebook_deep_link";
            bean.properties.put("fbDeepId", attr);
            bean.properties.put("fbDeepUrl", url);
            SPUtils.saveEventData(bean);
        }

        //隐私协议与用户协议 官网入口
        Constants.LINK_DATA_LIST = value.link;
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            // Entries with an empty key or URL are skipped, and keys other than Agreement and
            // Privacy are ignored. If a key appears twice, the later entry wins.
            for (SdkConfigBean.DataBean.LinkBean bean : Constants.LINK_DATA_LIST) {
                String key = bean.key;
                if (Kits.Empty.check(key)) continue;
                String linkUrl = bean.url;
                if (Kits.Empty.check(linkUrl)) continue;
                if (key.equals("Agreement")) Constants.AGREEMENT_URL = linkUrl;
                if (key.equals("Privacy")) Constants.PRIVACY_URL = linkUrl;
            }
        }

        //获取http基础域名
        SdkConfigBean.DataBean.DomainBean domainBean = value.domain;
        // When domain is present, all seven URLs are copied as they are, null fields included.
        // When it is absent, the current Api URLs stay in place.
        if (domainBean != null) {
            Api.API_BASE_URL_PHP = domainBean.API_BASE_URL_PHP;
            Api.PAY_URL = domainBean.PAY_URL;
            Api.API_BASE_URL_GO = domainBean.API_BASE_URL_GO;
            Api.CHANNEL_REPORT = domainBean.CHANNEL_REPORT;
            Api.EVENT_URL = domainBean.EVENT_URL;
            Api.EVENT_URL_V3 = domainBean.EVENT_URL_V3;
            Api.SDK_REPORT_URL = domainBean.SDK_REPORT_URL;
        }
        //获取支付渠道开关列表
        HttpClient.getPChannels();
        //游戏别名
        Constants.GAME_ALIAS = value.alias;
        // When dc is present, its alias replaces value.alias, and dc is saved on the device.
        SdkConfigBean.DataBean.DCBean dcBean = value.dc;
        if (dcBean != null) {
            //start用这个别名
            Constants.GAME_ALIAS = dcBean.alias;
            SPUtils.saveDCBean(value.dc);
        }
        //支付渠道 谷歌等统一写这里
        SdkConfigBean.DataBean.PayNoBean payNoBean = value.pay_no;
        // Without pay_no, orderChannel keeps its previous value. Otherwise google is stored in its
        // string form.
        if (payNoBean != null) {
            //谷歌支付通道
            GooglePayPresent.orderChannel = payNoBean.google + "";
        }

        SdkConfigBean.DataBean.TDBean tdBean = value.thinking;
        // ThinkingData is set up only when both the thinking block and its shushu entry are
        // present.
        if (tdBean != null && tdBean.shushu != null) {
            SdkConfigBean.DataBean.TDBean.TDclient shushu = tdBean.shushu;
            String appid = shushu.APPID;
            String serverUrl = shushu.SERVER_URL;
            ThinkingDataPresent.initThinkingData(appid, serverUrl);
        }

        SdkConfigBean.DataBean.AFBean afBean = value.af;
        // AppsFlyer share setup runs only with a non-empty template id, while initAF is called
        // whenever af is present, whatever the key holds.
        if (afBean != null) {
            String share_template_id = afBean.share_template_id;
            if (!Kits.Empty.check(share_template_id))
                AppsFlyerSharePresent.initAFShare(share_template_id);
            String af_key = afBean.android_key;
            AppsFlyerPresent.initAF(af_key);
        }
        // 初始化AIHelp
        SdkConfigBean.DataBean.AiHelpBean ai_help =  value.ai_help;
        if (ai_help != null) {
            String aiHelpAppKey = ai_help.app_key;
            String aiHelpDomain = ai_help.domain;
            String aiHelpAppId = ai_help.android_app_id;
            // AIHelp always receives an empty language string from here.
            String aiHelpLanguage = "";
            AIHelpPresent.initAIHelp(aiHelpAppKey, aiHelpDomain, aiHelpAppId, aiHelpLanguage);
        }


        SdkConfigBean.DataBean.AdjustBean adjustBean = value.adjust;
        // The event tokens are set before initAdjust receives the app token. EVENT_MAP is set
        // whenever adjust is present, even when client is null and Adjust is not set up.
        if (adjustBean != null) {
            SdkConfigBean.DataBean.AdjustBean.ClientBean clientBean = adjustBean.client;
            if (clientBean != null) {
                AdjustPresent.EVENT_START = clientBean.bootstrap;
                AdjustPresent.EVENT_REG = clientBean.reg;
                AdjustPresent.EVENT_LOGIN = clientBean.login;
                AdjustPresent.EVENT_PAY = clientBean.charge_page;
                AdjustPresent.EVENT_PAY_SUCCESS = clientBean.charge_ok;
                AdjustPresent.EVENT_NEW_USER_PAY = clientBean.event_new_pay;
                AdjustPresent.EVENT_AD_REWARD = clientBean.ad_reward;
                AdjustPresent.EVENT_FIRST_RECHARGE = clientBean.first_change_ok;
                AdjustPresent.EVENT_RETAINED = clientBean.retaine2;
                AdjustPresent.EVENT_AD_REVENUE = clientBean.ad_revenue;
                String appToken = clientBean.apptoken;
                AdjustPresent.initAdjust(appToken);
            }
            AdjustPresent.EVENT_MAP = adjustBean.dc;
        }

        //登录相关配置
        SdkConfigBean.DataBean.LoginParamBean loginParamBean = value.login_param;
        if (loginParamBean != null) {
            GoogleLoginPresent.serverClientId = loginParamBean.googleServerClientId;
            GameCenterLoginPresent.googlePlayClientId = loginParamBean.googlePlayClientId;
        }

        //第三方广告渠道信息
        Constants.CONFIG_AD_IDS = value.channel_ad;

        //客户端广告
        SdkConfigBean.DataBean.AdBean channelAd = value.channel_ads;
        // Each network's flag is set only to true, and only when its block is present. A later
        // config that leaves a network out does not switch it back off here.
        if (channelAd != null) {
            SdkConfigBean.DataBean.AdBean.admobBean admobBean = channelAd.admob;
            SdkConfigBean.DataBean.AdBean.maxBean maxBean = channelAd.max;
            SdkConfigBean.DataBean.AdBean.hwBean hwBean = channelAd.huawei;
            if (admobBean != null) {
                LogTool.d("admobBean--- !=null");
                IS_ADMOB_AD = true;//广告开关
                AdmobPresent.rewardedAd = admobBean.rewardedAd;
                AdmobPresent.interstitialAd = admobBean.interstitialAd;
                AdmobPresent.bannerAd = admobBean.bannerAd;
                AdmobPresent.openAd = admobBean.appOpenAd;
            }
            if (maxBean != null) {
                IS_APPLOVIN_AD = true;
                LogTool.d("maxBean--- !=null");
                ApplovinPresent.rewardedAd = maxBean.rewardedAd;
                ApplovinPresent.interstitialAd = maxBean.interstitialAd;
                ApplovinPresent.bannerAd = maxBean.bannerAd;
                ApplovinPresent.openAd = maxBean.appOpenAd;
            }
            if (hwBean != null) {
                IS_HUAWEI_AD = true;
                HwAdPresent.rewardedAd = hwBean.rewardedAd;
                HwAdPresent.interstitialAd = hwBean.interstitialAd;
                HwAdPresent.bannerAd = hwBean.bannerAd;
                HwAdPresent.openAd = hwBean.appOpenAd;
            }
        }
        //是否开启firebase 1开启 0关闭
        FirebasePresent.IS_INIT_FIREBASE = value.is_firebase == 1;
        //渠道类型不为空时关闭firebase
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            // A non-empty channel type turns Firebase off whatever is_firebase says.
            FirebasePresent.IS_INIT_FIREBASE = false;
        }

        //是否开启facebook初始化
        FacebookLoginPresent.IS_INIT_FACEBOOK = value.is_facebook == 1;
        //facebook登录时获取的Authorization权限
        Constants.FACEBOOK_PERMISSION = value.fb_user_permission;
        //是否跳过登录 1跳过登录 0不跳过登录
        LoginPresent.isFastLogin = value.jump_login == 1;
        //跳过的登录方式及创建角色名
        LoginPresent.jump_login_type = value.jump_login_type;
        //是否开启东南亚（越南）的提审
        Constants.IS_SHOW_EAST_ASIA_AUTH = value.is_vietnam_audit == 1;

        //角色是否上报服务器
        IS_ROLE_REPORT = value.is_role_report == 1;
        IS_CLIENT_AD_REPORT = value.is_client_ad_report == 1;
        //是否传送 崩溃日志
        IS_CRASH_LOG = value.is_crash_log == 1;
        //是否使用ump动态隐私设置
        IS_UMP = value.is_ump == 1;
        //开启socket日志
        LogTool.isDebug = value.is_socket_log == 1;

        //是否开户AwIn大圆点
        FloatBallHelper.isShowFloat = value.is_show_float == 1;
        FloatBallHelper.FLOAT_URL = value.float_url;
        FloatBall.iconScale = value.icon_scale;
        // Runs after the show flag, URL and icon scale are set, so it uses this config's values.
        FloatBallHelper.get().init();
        //上报配置相关事件
        HttpClient.reportEvent(value);
        // This fires once the domains, login and channel settings above are applied.
        if (AwInSDK.awInitListener != null)
            AwInSDK.awInitListener.initSDKSuccess(Constants.CHANNEL_ID);
    }
}
