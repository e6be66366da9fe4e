/*
 * Game-facing facade for the SDK's entry points. It holds one eager singleton handle and passes
 * lifecycle, login, payment and game-data calls to a shared AwInSDKImpl. Ad load, show, banner and
 * readiness calls are sent to each ad presenter that SDKConfigPresent flags enable. Many callbacks
 * live in public static volatile fields, one per kind, so each setter replaces the earlier
 * callback for every caller. Some calls defer their work through MainLooper.post, and several
 * return early unless LoginPresent reports a logged-in or ready state.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AuditVersionListner;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.channel_ad.CoreChannelAdPresent;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.dialog.AccountManageDialog;
import com.zalnovio.sdk.ui.dialog.BindingAccountDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.UnbindTipDialog;
import com.zalnovio.sdk.ui.present.AdPresent;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.admob.AdmobPresent;
import com.zalnovio.sdk.ui.present.aihelp.AIHelpPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.google.GooglePriceInquire;
import com.zalnovio.sdk.ui.present.google.GoogleReviewPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.List;
import java.util.Map;

/**
 * Callers get the object from getInstance. The constructor is private and all state is static, so
 * the instance itself carries no data.
 */
public class AwInSDK {

    /**
     * The one implementation object behind most instance methods. It is declared before INSTANCE,
     * so static initialization creates it first.
     */
    private static final AwInSDKImpl IMPL = new AwInSDKImpl();

    /**
     * Eager singleton: getInstance always returns this same object.
     */
    private static final AwInSDK INSTANCE = new AwInSDK();

    private AwInSDK(){

    }

    public static AwInSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Shared host references held in plain static fields, not volatile, so a write on one thread
     * is not guaranteed to be seen on another. mActivity is what loginPlatform, the switch and
     * save-progress methods and unbindPlatform pass to login presenters and dialogs.
     */
    public static Application mApplication;
    public static Activity mActivity;
    public static ViewGroup parentLayout;


    /**
     * Hands the event type and map straight to ChannelReportPresent.eventReportAttribute, without
     * checking either.
     */
    public void eventReportToTDAttribute(int event_type, Map<String, Object> map) {
        LogTool.w("aw_method");
        ChannelReportPresent.eventReportAttribute(event_type, map);
    }

    public void initApplication(Application application) {
        LogTool.w("aw_method");
        // Only IMPL receives the Application; this method does not write mApplication itself.
        IMPL.initApplication(application);
    }


    /**
     * 初始化SDK，此方法需要在显示SDK相关界面前与SDK接口交互前调用，如进入游戏主界面。
     *
     * @param activity 用于初始化SDK的Activity
     */
    public void initSDK(Activity activity) {
        // activity.getClass() runs at once, so a null activity throws here before anything is
        // posted.
        LogTool.w("aw_method".concat(activity.getClass().getName()));
        // Initialization is handed to MainLooper.post instead of being called inline, so callers
        // should not assume it has finished when initSDK returns.
        MainLooper.getInstance().post(() -> IMPL.init(activity));
    }

    public void reportPreInitData(String eventName, Map<String, Object> params) {
        // Unlike most entry points, this one writes no log line before handing off to
        // DataCenterReportPresent.
        DataCenterReportPresent.reportPreInitData(eventName, params);
    }

    //***************************************************************************************************************************
    //**************************************************Activity生命周期方法*******************************************************
    //***************************************************************************************************************************

    public void onStart(Activity activity) {
        // Each lifecycle method logs at verbose level and forwards its argument unchanged to the
        // matching IMPL method. None of them checks whether initSDK has run.
        LogTool.v("aw_method");
        IMPL.onStart(activity);
    }

    public void onResume(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onPause(activity);
    }

    public void onStop(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onStop(activity);
    }

    public void onRestart(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        LogTool.v("aw_method");
        IMPL.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are logged at warning level so result routing can be traced, then all three
        // arguments go to IMPL.
        LogTool.w("aw_method", "requestCode:" + requestCode + "--" + "resultCode:" + resultCode);
        IMPL.onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Logged under the dialog tag rather than the method tag the other lifecycle calls use.
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        IMPL.onWindowFocusChanged(hasFocus);
    }

    public void onCreate(Activity activity) {
        LogTool.v("aw_method");
        IMPL.onCreate(activity);
    }

    /**
     * Overload that also passes the saved-state bundle; the one-argument onCreate goes to
     * IMPL.onCreate(activity) instead.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogTool.v("aw_method");
        IMPL.onCreate(activity, savedInstanceState);
    }

    //***************************************************************************************************************************
    //*******************************************************登录相关***********************************************************
    //***************************************************************************************************************************

    //设置登陆监听
    public void setLoginListener(LoginListener loginListener) {
        // The login listener goes through IMPL, unlike the token-failure listener below, which is
        // written straight into its static field.
        LogTool.w("aw_method");
        IMPL.setLoginListener(loginListener);
    }

    /**
     * 登录方法
     */
    public void startLogin() {
        LogTool.w("aw_method");
        IMPL.startLogin();
    }

    /**
     * 切换账号，可以跨登录面板，重新选择
     */
    public void switchAccount() {
        LogTool.w("aw_method");
        // Forwards to IMPL.switchAccount with no login check here, unlike switchPlatform and
        // switchFirePlatform.
        IMPL.switchAccount();
    }

    /**
     * Static volatile slots make a write on one thread visible to readers on others. Each slot
     * holds a single listener, so setting it replaces the old one. setLoginListener does not write
     * loginListener in this class.
     */
    public static volatile LoginListener loginListener;
    public static volatile RefreshTokenFailListener refreshTokenFailListener;

    //Token刷新失败监听
    public void setRefreshTokenFailListener(RefreshTokenFailListener refreshTokenFailListener) {
        LogTool.w("aw_method");
        AwInSDK.refreshTokenFailListener = refreshTokenFailListener;
    }


    //***************************************************************************************************************************
    //*****************************************************支付相关*************************************************************
    //***************************************************************************************************************************

    public static volatile PayListener payListener;

    public void setPayListener(PayListener payListener) {
        LogTool.w("aw_method");
        // The pay listener is handed to IMPL, while setPayFinishListener writes mPayFinishListener
        // directly.
        IMPL.setPayListener(payListener);
    }

    public void setPayFinishListener(PayFinishListener payFinishListener) {
        LogTool.w("aw_method");
        mPayFinishListener = payFinishListener;
    }

    /**
     * Only one finish listener is kept; a later setPayFinishListener call replaces it.
     */
    public static volatile PayFinishListener mPayFinishListener;

    @Deprecated
    public void queryLocalPriceSubs(List<String> paramOfQuery, InquireLisener listener) {
        LogTool.w("aw_method");
        // Deprecated forward; localPriceSubs is the QueryListener counterpart.
        IMPL.queryLocalPriceSubs(paramOfQuery, listener);
    }

    @Deprecated
    public void queryLocalPriceInapp(List<String> paramOfQuery, InquireLisener listener) {
        LogTool.w("aw_method");
        // Deprecated forward; localPriceInapp is the QueryListener counterpart.
        IMPL.queryLocalPriceInapp(paramOfQuery, listener);

    }

    public void queryLocalPriceSubsGroup(String paramOfQuery, InquireLisener listener) {
        LogTool.w("aw_method");
        // GooglePriceInquire.isInquireEnd acts as a gate. While it is true the call returns
        // without touching the listener, so that caller gets no answer at all.
        if (GooglePriceInquire.isInquireEnd) {
            return;
        }
        // The flag is set before the query starts. Any call made while it is still true, during or
        // after the first query, is ignored until the flag is set back to false.
        GooglePriceInquire.isInquireEnd = true;
        GooglePriceInquire.queryLocalPriceSubsGroup(paramOfQuery, listener);
    }

    /**
     * 支付接口
     *
     * @param payData 支付详细信息
     */
    public void pay(PayData payData) {
        LogTool.w("aw_method");
        // ClickUtils.isFastClick(1000) filters repeated calls. A dropped call only logs, so no
        // PayListener or PayFinishListener callback fires for it.
        if (ClickUtils.isFastClick(1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        // The payment itself runs through MainLooper.post, with the PayData captured by the
        // lambda.
        MainLooper.getInstance().post(() -> IMPL.pay(payData));
    }

    public void localPriceInapp(List<String> paramOfQuery, QueryListener listener) {
        LogTool.w("aw_method");
        // Plain forward to IMPL, taking a QueryListener instead of the deprecated InquireLisener.
        IMPL.localPriceInapp(paramOfQuery, listener);
    }

    public void localPriceSubs(List<String> paramOfQuery, QueryListener listener) {
        LogTool.w("aw_method");
        IMPL.localPriceSubs(paramOfQuery, listener);
    }

    public void querySubsIndent(SubsIndentListener subsIndentListener) {
        LogTool.w("aw_method");
        // LoginPresent.SDK_IS_READY gates the request. When it is false, the listener fails at
        // once with a not-logged-in message and no network call is made.
        if (!LoginPresent.SDK_IS_READY) {
            subsIndentListener.onFail("未登录");
            return;
        }
        HttpClient.querySubsGameIndent(new BaseHttpListener() {
            @Override
            public void onFail(NetError error) {
                // A network failure passes on only the error message.
                subsIndentListener.onFail(error.getMessage());
            }

            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                // The result is cast to SubsIndentStatusBean before super.onNext runs. A null
                // result passes the cast and ends in the failure branch.
                SubsIndentStatusBean indentStatusBean = (SubsIndentStatusBean) baseHttpResult;
                super.onNext(baseHttpResult);
                // Only a non-empty data list is serialized by FastJsonUtils and delivered as one
                // JSON string. A null bean, a null list or an empty list all go to onFail with the
                // no-subscription message.
                if (indentStatusBean != null && indentStatusBean.data != null && indentStatusBean.data.size() > 0) {
                    String str = FastJsonUtils.toJson(indentStatusBean.data);
                    subsIndentListener.onResult(str);
                } else {
                    subsIndentListener.onFail("没有订阅信息");
                }
            }
        });
    }

    public void queryGameIndent(String gameIndent, GameIndentListener gameIndentListener) {
        LogTool.w("aw_method");
        // Result codes sent to GameIndentListener: 0 when the SDK is not ready or the request
        // fails, 1 when the order status is non-zero, and 2 otherwise.
        if (!LoginPresent.SDK_IS_READY) {
            gameIndentListener.onResult(0);
            return;
        }
        HttpClient.queryGameIndent(gameIndent, new BaseHttpListener() {
            @Override
            public void onFail(NetError error) {
                gameIndentListener.onResult(0);
            }

            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                IndentStatusBean indentStatusBean = (IndentStatusBean) baseHttpResult;
                super.onNext(baseHttpResult);
                // For example, data.status of 3 gives onResult(1), while status 0, missing data or
                // a null result gives onResult(2).
                if (indentStatusBean != null && indentStatusBean.data != null && indentStatusBean.data.status != 0) {
                    gameIndentListener.onResult(1);
                } else {
                    gameIndentListener.onResult(2);
                }
            }
        });
    }



    //***************************************************************************************************************************
    //********************************************************广告相关************************************************************
    //***************************************************************************************************************************

    //广告加载与监听

    @Deprecated
    public void loadAd(String sceneId, int reportType) {
        LogTool.w("aw_method", sceneId);
        // Deprecated path. It goes through AdPresent.loadAd with true and the caller's reportType,
        // and only when client ad reporting is on.
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            AdPresent.loadAd(sceneId, true, reportType);
        }
    }

    /**
     * Preloads the given ad type with every enabled provider, not just one. The AdMob, AppLovin
     * and channel-ad blocks are independent ifs, so with two flags on, the same scene is requested
     * twice. Placement and extra are sent as empty strings, true marks a load rather than a show,
     * and isCache passes through unchanged.
     */
    public void loadAd(AdType adType, String sceneId, int isCache) {
        LogTool.w("aw_method", sceneId);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                // A null adType throws NullPointerException at this switch. Any AdType value other
                // than the three cases does nothing.
                switch (adType) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(sceneId, "", true, isCache, "");
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(sceneId, "", true, isCache, "");
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(sceneId, "", true, isCache, "");
                        break;
                }
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (adType) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(sceneId, "", true, isCache, "");
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(sceneId, "", true, isCache, "");
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(sceneId, "", true, isCache, "");
                        break;
                }
            }

            // The channel-ad presenter is used only when ChannelManage.channelType passes the
            // Kits.Empty test and equals one of the two listed channel names. The empty test is
            // evaluated before either equals call.
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                switch (adType) {
                    case REWARDED:
                        CoreChannelAdPresent.loadRewarded(sceneId, "", true, isCache, "");
                        break;
                    case INTERSTITIAL:
                        CoreChannelAdPresent.loadInterstitial(sceneId, "", true, isCache, "");
                        break;
                    case OPENAD:
                        CoreChannelAdPresent.loadOpenAd(sceneId, "", true, isCache, "");
                        break;
                }
            }
        }
    }

    /**
     * Same fan-out as the three-argument loadAd, except that extra is forwarded to each provider
     * instead of an empty string.
     */
    public void loadAd(AdType adType, String sceneId, int isCache, String extra) {
        LogTool.w("aw_method", sceneId);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (adType) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(sceneId, "", true, isCache, extra);
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(sceneId, "", true, isCache, extra);
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(sceneId, "", true, isCache, extra);
                        break;
                }
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (adType) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(sceneId, "", true, isCache, extra);
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(sceneId, "", true, isCache, extra);
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(sceneId, "", true, isCache, extra);
                        break;
                }
            }

            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                switch (adType) {
                    case REWARDED:
                        CoreChannelAdPresent.loadRewarded(sceneId, "", true, isCache, extra);
                        break;
                    case INTERSTITIAL:
                        CoreChannelAdPresent.loadInterstitial(sceneId, "", true, isCache, extra);
                        break;
                    case OPENAD:
                        CoreChannelAdPresent.loadOpenAd(sceneId, "", true, isCache, extra);
                        break;
                }
            }
        }
    }

    @Deprecated
    public void showAd(String sceneId, String placementId) {
        LogTool.w("aw_method", sceneId);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            // AdPresent.ad_place is a shared static, so it holds the placement from the most
            // recent show call.
            AdPresent.ad_place = placementId;
            // A show is expressed as a load with false and a report type of 0.
            AdPresent.loadAd(sceneId, false, 0);
        }
    }


    /**
     * Shows reuse the provider load methods. False in the third position and 0 for isCache set a
     * show apart from the preload done by loadAd, and the real placementId replaces the empty
     * string.
     */
    public void showAd(AdType adType, String sceneId, String placementId) {
        LogTool.w("aw_method", sceneId);
        // The debug line carries the AppLovinSdk prefix whichever provider is enabled.
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type=" + adType + ";ad_place=" + placementId);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            // ad_place is written before any provider flag is checked, so it changes even when no
            // provider runs.
            AdPresent.ad_place = placementId;
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (adType) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(sceneId, placementId, false, 0, "");
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(sceneId,placementId,  false, 0, "");
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(sceneId, placementId,  false, 0, "");
                        break;
                }
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (adType) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(sceneId, placementId, false, 0, "");
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(sceneId,placementId, false, 0, "");
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(sceneId, placementId, false, 0, "");
                        break;
                }
            }


            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                switch (adType) {
                    case REWARDED:
                        CoreChannelAdPresent.loadRewarded(sceneId, placementId, false, 0, "");
                        break;
                    case INTERSTITIAL:
                        CoreChannelAdPresent.loadInterstitial(sceneId,placementId, false, 0, "");
                        break;
                    case OPENAD:
                        CoreChannelAdPresent.loadOpenAd(sceneId, placementId, false, 0, "");
                        break;
                }
            }
        }
    }

    /**
     * Same as the three-argument showAd, except that extra is forwarded to each provider.
     */
    public void showAd(AdType adType, String sceneId, String placementId, String extra) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd :sceneId= " + sceneId + ";type=" + adType + ";ad_place=" + placementId);
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            AdPresent.ad_place = placementId;
            if (SDKConfigPresent.IS_ADMOB_AD) {
                switch (adType) {
                    case REWARDED:
                        AdmobPresent.loadRewarded(sceneId, placementId, false, 0, extra);
                        break;
                    case INTERSTITIAL:
                        AdmobPresent.loadInterstitial(sceneId, placementId, false, 0, extra);
                        break;
                    case OPENAD:
                        AdmobPresent.loadOpenAd(sceneId, placementId, false, 0, extra);
                        break;
                }
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                switch (adType) {
                    case REWARDED:
                        ApplovinPresent.loadRewarded(sceneId, placementId, false, 0, extra);
                        break;
                    case INTERSTITIAL:
                        ApplovinPresent.loadInterstitial(sceneId, placementId, false, 0, extra);
                        break;
                    case OPENAD:
                        ApplovinPresent.loadOpenAd(sceneId, placementId, false, 0, extra);
                        break;
                }
            }


            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                switch (adType) {
                    case REWARDED:
                        CoreChannelAdPresent.loadRewarded(sceneId, placementId, false, 0, extra);
                        break;
                    case INTERSTITIAL:
                        CoreChannelAdPresent.loadInterstitial(sceneId, placementId, false, 0, extra);
                        break;
                    case OPENAD:
                        CoreChannelAdPresent.loadOpenAd(sceneId, placementId, false, 0, extra);
                        break;
                }
            }
        }
    }

    /**
     * Banner display uses the same fan-out: each enabled provider gets the container and placement
     * ids, with an empty extra.
     */
    public void showBannerAd(String containerId, String placementId) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.showBanner(containerId, placementId, "");
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.showBanner(containerId, placementId, "");
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                CoreChannelAdPresent.showBanner(containerId, placementId, "");
            }

        }

    }

    /**
     * Banner overload that forwards extra instead of an empty string.
     */
    public void showBannerAd(String containerId, String placementId, String extra) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.showBanner(containerId, placementId, extra);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.showBanner(containerId, placementId, extra);
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                CoreChannelAdPresent.showBanner(containerId, placementId, extra);
            }

        }

    }

    /**
     * Each enabled provider is asked to hide its banner for the given activity. Nothing happens
     * when client ad reporting is off.
     */
    public void hideBanner(Activity activity) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.hideBanner(activity);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.hideBanner(activity);
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                CoreChannelAdPresent.hideBanner(activity);
            }

        }

    }

    /**
     * The ViewGroup parameter shadows the static parentLayout field, so this method neither reads
     * nor writes the shared field.
     */
    public void loadBannerAd(String containerId, ViewGroup parentLayout) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.loadBanner(containerId, parentLayout, "");
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.loadBanner(containerId, parentLayout, "");
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                CoreChannelAdPresent.loadBanner(containerId, parentLayout, "");
            }

        }

    }

    /**
     * Same as the two-argument loadBannerAd, with extra forwarded to each provider.
     */
    public void loadBannerAd(String containerId, ViewGroup parentLayout, String extra) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                AdmobPresent.loadBanner(containerId, parentLayout, extra);
            }
            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                ApplovinPresent.loadBanner(containerId, parentLayout, extra);
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                CoreChannelAdPresent.loadBanner(containerId, parentLayout, extra);
            }

        }

    }


    /**
     * Unlike the load and show methods, this does not fan out. It returns the answer of the first
     * enabled provider in the order AdMob, AppLovin, channel ads, so with AdMob on, the other
     * providers are never asked.
     */
    public Boolean isReadyAD(AdType type) {
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_CLIENT_AD_REPORT) {
            if (SDKConfigPresent.IS_ADMOB_AD) {
                return AdmobPresent.isReadyAD(type);
            }

            if (SDKConfigPresent.IS_APPLOVIN_AD) {
                return ApplovinPresent.isReadyAD(type);
            }
            if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
                return CoreChannelAdPresent.isReadyAD(type);
            }
        }
        // Reached when client ad reporting is off or no provider branch applies. The false literal
        // is autoboxed to Boolean.FALSE.
        return false;
    }

    //展示和关闭回调
    public static volatile OpenAdListener openAdListener;
    /**
     * One listener per ad kind, each replaced by its setter below. awAdListener is written only
     * through the deprecated setAwAdListener.
     */
    public static volatile RewardedAdListener rewardedAdListener;
    public static volatile InterstitialAdListener interstitialAdListener;
    public static volatile BannerAdListener bannerAdListener;
    public static volatile AwAdListener awAdListener;

    @Deprecated
    public void setAwAdListener(AwAdListener awAdListener) {
        LogTool.w("aw_method");
        AwInSDK.awAdListener = awAdListener;
    }

    public void setOpenAdListener(OpenAdListener adListener) {
        LogTool.w("aw_method");
        openAdListener = adListener;
    }

    public void setRewardedAdListener(RewardedAdListener adListener) {
        LogTool.w("aw_method");
        rewardedAdListener = adListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener adListener) {
        LogTool.w("aw_method");
        interstitialAdListener = adListener;
    }

    public void setBannerAdListener(BannerAdListener adListener) {
        LogTool.w("aw_method");
        bannerAdListener = adListener;
    }

    /**
     * 广告初始化回调
     */
    public static volatile AdInitListener adInitListener;

    public void setAdInitListener(AdInitListener initListener) {
        LogTool.w("aw_method");
        // Replaces any earlier ad initialization listener.
        adInitListener = initListener;
    }







    //-------------------------------------------------------------------------
    //------------------------以下仅供测试-----------------------------------------
    //------debug模式,可查看广告加载详情
    public void adDebugger(Activity ac) {
        // Unlike the other ad calls, this skips the IS_CLIENT_AD_REPORT check, so it opens each
        // enabled provider's debugger regardless.
        LogTool.w("aw_method");
        if (SDKConfigPresent.IS_ADMOB_AD) {
            AdmobPresent.adDebugger(ac);
        }
        if (SDKConfigPresent.IS_APPLOVIN_AD) {
            ApplovinPresent.adDebugger(ac);
        }
        if (!Kits.Empty.check(ChannelManage.channelType) && (ChannelManage.channelType.equals("huawei") || ChannelManage.channelType.equals("dlightek"))) {
            CoreChannelAdPresent.adDebugger(ac);
        }
    }

    //-------------------------------------------------------------------------

    public void loginPlatform(int type) {
        // Login type codes: 1 Facebook, 2 Google, 3 the email dialog, 4 VK and 5
        // GameCenterLoginPresent; any other value does nothing. Each case first records a click
        // event, then starts login in mode 0. saveProgressOnly uses mode 3 and switchFirePlatform
        // uses mode 4 for the same presenters.
        LogTool.w("aw_method", String.valueOf(type));
        switch (type) {
            case 1:
                DataCenterReportPresent.clickReport("app_login_facebook");
                FacebookLoginPresent.startLogin(mActivity, 0);
                break;
            case 2:
                DataCenterReportPresent.clickReport("app_login_google");
                GoogleLoginPresent.startLogin(mActivity, 0);
                break;
            case 3:
                DataCenterReportPresent.clickReport("app_login_email_first");
                // Email login opens the dialog with a null second argument and false;
                // saveProgressOnly makes the same call with true.
                EmailLoginDialog.show(mActivity, null, false);
                break;
            case 4:
                DataCenterReportPresent.clickReport("app_login_vk");
                VkLoginPresent.startLogin(mActivity, 0);
                break;
            case 5:
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(mActivity, 0);
                break;
        }
    }

    public void shareFacebookUrl(String url) {
        LogTool.w("aw_method");
        // URL shares go to FacebookSharePresent.startShare, whose Bitmap overload is used by
        // shareFacebookImage.
        FacebookSharePresent.startShare(url);
    }

    public void shareFacebookImageUrl(String url) {
        LogTool.w("aw_method");
        FacebookSharePresent.startShareImgUrl(url);
    }

    public void openFacebookService() {
        LogTool.w("aw_method");
        FacebookLoginPresent.jumpFaceBookService();
    }

    public void shareFacebookImage(Bitmap bitmap) {
        LogTool.w("aw_method");
        FacebookSharePresent.startShare(bitmap);
    }

    /**
     * Written by setFacebookShareCallback; it holds one callback at a time.
     */
    public static volatile FacebookShareCallback facebookShareCallback;

    public void getFacebookFriends() {
        LogTool.w("aw_method");
        // No callback is passed to the request. The only friends callback this class keeps is the
        // static facebookFriendsCallback.
        HttpClient.getFacebookFriends();
    }

    //fb朋友信息回调
    public static volatile FacebookFriendsCallback facebookFriendsCallback;

    public void setFacebookFriendsCallback(FacebookFriendsCallback facebookFriendsCallback) {
        AwInSDK.facebookFriendsCallback = facebookFriendsCallback;
    }

    public void setFacebookShareCallback(FacebookShareCallback facebookShareCallback) {
        AwInSDK.facebookShareCallback = facebookShareCallback;
    }

    public void setReviewListener(ReviewListener reviewListener) {
        AwInSDK.reviewListener = reviewListener;
    }

    public static volatile ReviewListener reviewListener;

    public void reviewInit() {
        LogTool.w("aw_method");
        // Review calls return silently when LoginPresent.isNoLogin() is true; otherwise the
        // presenter work is posted through MainLooper.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        MainLooper.getInstance().post(GoogleReviewPresent::init);
    }

    public void reviewStart(Activity mActivity) {
        LogTool.w("aw_method");
        if (LoginPresent.isNoLogin()) {
            return;
        }
        MainLooper.getInstance().post(GoogleReviewPresent::startReview);
    }

    public void setChannelInfoCallback(ChannelInfoCallback channelInfoCallback) {
        LogTool.w("aw_method");
        // The channel info callback goes through IMPL; this method does not write the
        // channelInfoCallback field.
        IMPL.setChannelInfoCallback(channelInfoCallback);
    }

    public String getChannelType() {
        // Read from app metadata under the key shown, with no fallback value in this method.
        return Kits.Package.getAppMetaData("AW_SDK_CHANNEL_TYPE");
    }

    public String getChannelId() {
        return Kits.Package.getAppMetaData("AW_CHANNEL_ID");
    }


    @Deprecated
    public void platformEventReportToTD(String eventName, Map<String, Object> map) {
        LogTool.w("aw_method");
        // Deprecated counterpart of platformEventReport that uses
        // ChannelReportPresent.eventReportToTD.
        ChannelReportPresent.eventReportToTD(eventName, map);
    }

    public void platformEventReport(String eventName, Map<String, Object> map) {
        LogTool.w("aw_method");
        ChannelReportPresent.eventReport(eventName, map);
    }

    public void hintFloatBall() {
        LogTool.w("aw_method");
        // Both float-ball calls are posted through MainLooper as method references on IMPL.
        MainLooper.getInstance().post(IMPL::hintFloatBall);
    }

    public void showFloatBall() {
        LogTool.w("aw_method");
        MainLooper.getInstance().post(IMPL::showFloatBall);
    }

    public void enterGameMain() {
        LogTool.w("aw_method");
    }

    public void pushNotification(String title, String content) {
        LogTool.w("aw_method");
        // With no stored Constants.FIREBASE_TOKEN, the push request is skipped and the caller is
        // told nothing.
        if (Kits.Empty.check(Constants.FIREBASE_TOKEN)) {
            return;
        }
        HttpClient.pushNotification(Constants.FIREBASE_TOKEN, title, content);
    }

    /**
     * Reports a cross promotion. A success answer goes to onSuccess, any failure to onFail with
     * its message.
     */
    public void crossPromotion(String importAppId, String deviceId, String ext, CrossPromotionCallback crossPromotionCallback) {
        LogTool.w("aw_method");
        HttpClient.crossPromotion(importAppId, deviceId, ext, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                // A network failure is passed on as its message only.
                crossPromotionCallback.onFail(error.getMessage());
            }

            @Override
            public void onNext(BaseHttpResult result) {
                // super.onNext runs before onSuccess, and the result content is never inspected,
                // so any delivered result counts as success.
                super.onNext(result);
                crossPromotionCallback.onSuccess();
            }
        });
    }

    public void updateAiHelperUserInfo(AiHelpUserData userData) {
        LogTool.w("aw_method");
        // User data goes straight to AIHelpPresent with no login check.
        AIHelpPresent.updateUserInfo(userData);
    }

    public void showAIHelper(String id) {
        LogTool.w("aw_method");
        // The one-argument form passes null as the tags.
        AIHelpPresent.showAIHelp(id, null);
    }

    public void showAIHelper(String id, String tags) {
        LogTool.w("aw_method");
        AIHelpPresent.showAIHelp(id, tags);
    }

    public static volatile AIHelpMessageCount aiHelpMessageCount;

    public void AIHelpFetchUnreadMessageCount(AIHelpMessageCount aiHelpMessageCount) {
        LogTool.w("aw_method");
        // The callback is both stored in the static aiHelpMessageCount slot and handed directly to
        // the fetch.
        AwInSDK.aiHelpMessageCount = aiHelpMessageCount;
        AIHelpPresent.fetchUnreadMessageCount(aiHelpMessageCount);
    }

    public void logout(boolean fail) {
        LogTool.w("aw_method");
        IMPL.logout(fail);
    }

    public void exitGame(Activity mActivity, ExitListener exitListener) {
        LogTool.w("aw_method");
        // Forwards to IMPL.exit with the given activity and exit listener.
        IMPL.exit(mActivity, exitListener);
    }

    public void exeCmd(String cmd, String params, ExeCmdListener exeCmdListener) {
        LogTool.w("aw_method");
        // The listener goes directly to HttpClient.exeCmd; no static slot is used.
        HttpClient.exeCmd(cmd, params, exeCmdListener);
    }

    public static volatile GameConfigDataCallback gameConfigDataCallback;

    public void getGameConfigData(String key, GameConfigDataCallback gameConfigDataCallback) {
        LogTool.w("aw_method");
        // Config reads hand the callback to IMPL. The two save methods below instead store their
        // callbacks in static fields and call IMPL without them.
        IMPL.getGameConfigData(key, gameConfigDataCallback);
    }

    public static volatile GameUserDataCallback gameUserDataCallback;

    public void getUserGameData(GameUserDataCallback gameUserDataCallback) {
        LogTool.w("aw_method");
        IMPL.getUserGameData(gameUserDataCallback);
    }

    public static volatile SaveUserGameDataCallback saveUserGameDataCallback;

    public void saveUserGameData(String key, SaveUserGameDataCallback saveUserGameDataCallback) {
        LogTool.w("aw_method");
        // Stored before the request starts. Only the latest callback is kept, so overlapping saves
        // share whichever callback was set last.
        AwInSDK.saveUserGameDataCallback = saveUserGameDataCallback;
        IMPL.saveUserGameData(key);
    }

    public static volatile SaveGameConfigDataCallback saveGameConfigDataCallback;

    public void saveGameConfigData(String key, String value, SaveGameConfigDataCallback saveGameConfigDataCallback) {
        LogTool.w("aw_method");
        // Same pattern as saveUserGameData: the callback is stored in its shared slot, then IMPL
        // gets only key and value.
        AwInSDK.saveGameConfigDataCallback = saveGameConfigDataCallback;
        IMPL.saveGameConfigData(key, value);
    }

    public static volatile ExchangeGamePropCallback exchangeGamePropCallback;
    public static volatile AwPrivacyListener awPrivacyListener;
    public static volatile AuditVersionListner auditVersionListner;

    public void exchangeGameProp(String key, String value, ExchangeGamePropCallback exchangeGamePropCallback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = exchangeGamePropCallback;
        // The request carries key and value; the callback is kept only in
        // exchangeGamePropCallback.
        HttpClient.getGameDownDropData(key, value);
    }


    public void exchangeGameProp(String key, ExchangeGamePropCallback exchangeGamePropCallback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = exchangeGamePropCallback;
        // The value-less overload sends an empty string as the value.
        HttpClient.getGameDownDropData(key, "");
    }

    public boolean isEmulator(Activity activity) {
        LogTool.w("aw_method");
        return IMPL.isEmulator(activity);
    }

    public void user_Invite(String inviteCode) {
        LogTool.w("aw_method");
        // Invite codes are passed unchanged to ChannelReportPresent.user_Invite.
        ChannelReportPresent.user_Invite(inviteCode);
    }


    public void getExtraGameConfig(AuditVersionListner auditVersionListner) {
        LogTool.w("aw_method");
        // Only records the listener in auditVersionListner; this method makes no request.
        AwInSDK.auditVersionListner = auditVersionListner;
    }

    public static volatile EmailVerifyCodeCallback emailVerifyCodeCallback;

    public void sendEmailVerifyCode(String email) {
        LogTool.w("aw_method");
        // The result callback is not a parameter here; the only one this class holds is
        // emailVerifyCodeCallback, set through the static setter below.
        IMPL.sendEmailVerifyCode(email);
    }

    /**
     * Static, unlike the other setters, so it can be called without getInstance.
     */
    public static void setEmailVerifyCodeCallback(EmailVerifyCodeCallback emailVerifyCodeCallback) {
        AwInSDK.emailVerifyCodeCallback = emailVerifyCodeCallback;
    }

    public static volatile DeviceIdListener deviceIdListener;

    public void setDeviceCodeCallback(DeviceIdListener deviceIdListener) {
        AwInSDK.deviceIdListener = deviceIdListener;
    }

    public static volatile AwInitListener awInitListener;

    public void setAwInitListener(AwInitListener awInitListener) {
        LogTool.w("aw_method");
        // Goes through IMPL rather than writing the awInitListener field here.
        IMPL.setAwInitListener(awInitListener);
    }

    public static volatile ChannelInfoCallback channelInfoCallback;

    public void accountDelete() {
        LogTool.w("aw_method");
        // Account deletion returns silently when no user is logged in.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        // The tip dialog is built and shown inside the posted task, not on the calling path.
        MainLooper.getInstance().post(() -> new DeleteAccountTipDialog().show());
    }

    public void openAccountManage() {
        LogTool.w("aw_method");
        // Shown directly, with no login check or MainLooper post, unlike accountDelete.
        AccountManageDialog.show();
    }

    // -------------------------------------------------------------------
    public void setAwPrivacyListener(AwPrivacyListener awPrivacyListener) {
        LogTool.w("aw_method");
        AwInSDK.awPrivacyListener = awPrivacyListener;
    }

    public void bindPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        // The raw type code is passed to BindPresent without validation here.
        BindPresent.bindPlatform(type);
    }

    public void unbindPlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        // Unbinding shows UnbindTipDialog with the type code on the shared mActivity and makes no
        // login check.
        UnbindTipDialog.show(mActivity, type);
    }

    public void switchFirePlatform(int type) {
        LogTool.w("aw_method", String.valueOf(type));
        // Switching needs a logged-in user; otherwise it only logs and returns.
        if (LoginPresent.isNoLogin()) {
            LogTool.d("用户未登录");
            return;
        }
        // Codes 1 to 4 start Facebook, Google, email or VK login in mode 4. Code 5 is not handled
        // here, unlike in switchPlatform and saveProgressOnly. Email uses the
        // EmailLoginDialog.show overload that takes an int.
        switch (type) {
            case 1:
                DataCenterReportPresent.eventReport("app_switch_account_fb");
                FacebookLoginPresent.startLogin(mActivity, 4);
                break;
            case 2:
                DataCenterReportPresent.eventReport("app_switch_account_google");
                GoogleLoginPresent.startLogin(mActivity, 4);
                break;
            case 3:
                DataCenterReportPresent.eventReport("app_switch_account_email");
                EmailLoginDialog.show(mActivity, null, 1);
                break;
            case 4:
                DataCenterReportPresent.eventReport("app_switch_account_vk");
                VkLoginPresent.startLogin(mActivity, 4);
                break;
        }
    }

    public void saveProgress() {
        LogTool.w("aw_method");
        // A new SaveProgressDialog is created on each call and shown on mActivity.
        new SaveProgressDialog().show(mActivity);
    }

    public void saveProgressOnly(int type) {
        LogTool.w("aw_method");

        // No login check is made. Codes 1 to 5 each report an event and start the matching login
        // in mode 3, and email uses the boolean dialog overload with true.
        switch (type) {
            case 1:
                DataCenterReportPresent.eventReport("app_save_progress_account_fb");
                FacebookLoginPresent.startLogin(mActivity, 3);
                break;
            case 2:
                DataCenterReportPresent.eventReport("app_save_progress_account_google");
                GoogleLoginPresent.startLogin(mActivity, 3);
                break;
            case 3:
                DataCenterReportPresent.eventReport("app_save_progress_account_email");
                EmailLoginDialog.show(mActivity, null, true);
                break;
            case 4:
                DataCenterReportPresent.eventReport("app_save_progress_account_vk");
                VkLoginPresent.startLogin(mActivity, 3);
                break;
            case 5:
                DataCenterReportPresent.eventReport("app_save_progress_account_google_play");
                GameCenterLoginPresent.startLogin(mActivity, 3);
                break;
        }
    }

    public void switchPlatform(int type) {//切换登录
        LogTool.w("aw_method", String.valueOf(type));

        // Switch requests from a user who is not logged in are logged and dropped.
        if (LoginPresent.isNoLogin()) {
            LogTool.d("用户未登录");
            return;

        }
        // Rather than starting a login, each code opens SwitchAccountTipDialog with its own id: 1
        // gives 6, 2 gives 5, 3 gives 7, 4 gives 8 and 5 gives 9. Any other code only logs.
        switch (type) {
            case 1:
                DataCenterReportPresent.eventReport("app_switch_account_fb");
                SwitchAccountTipDialog.show(6);
                break;
            case 2:
                DataCenterReportPresent.eventReport("app_switch_account_google");
                SwitchAccountTipDialog.show(5);
                break;
            case 3:
                DataCenterReportPresent.eventReport("app_switch_account_email");
                SwitchAccountTipDialog.show(7);
                break;
            case 4:
                DataCenterReportPresent.eventReport("app_switch_account_vk");
                SwitchAccountTipDialog.show(8);
                break;
            case 5:
                DataCenterReportPresent.eventReport("app_switch_account_google_play");
                SwitchAccountTipDialog.show(9);
                break;
        }

    }

    public void bindAccount() {
        LogTool.w("aw_method");
        BindingAccountDialog.show();
    }

    @Deprecated
    public void gameReport(GameReportData data) {
        LogTool.w("aw_method");
        // Deprecated forward of the report data to IMPL.gameReport.
        IMPL.gameReport(data);
    }

    public static volatile MessageReceivedListener mMessageReceivedListener;

    public void setMessageReceivedListener(MessageReceivedListener messageReceivedListener) {
        LogTool.w("aw_method");
        // The message listener goes through IMPL; this method does not write
        // mMessageReceivedListener.
        IMPL.setMessageReceivedListener(messageReceivedListener);
    }

    @Deprecated
    public void adReport(AdReportData adData) {
        LogTool.w("aw_method");

    }

}
