/*
 * Manages a single AppLovin MAX banner view held in static fields. loadAd checks the SDK flag and
 * the scene's ad unit, builds a hidden view, adds it to the given container and starts the
 * request. showAd makes the view visible and starts auto refresh, and hideBanner hides it and
 * stops refresh. Listener callbacks record the network, unit and ext, then go to the private call*
 * helpers, which notify AwInSDK.bannerAdListener when it is set and send a data-center event or an
 * HTTP ad report. resetLocalAd and onDestroy detach and destroy the view, so loadAd must run again
 * before showAd has anything to show.
 */
package com.zalnovio.sdk.ui.present.applovin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

public class BannerAdPresent {
    /**
     * 是否预加载
     */
    private static boolean adIsPreload;
    /**
     * Banner广告id
     */
    private static String mAdId;
    public static String ad_place;
    public static String ad_Platform;
    /**
     * Set together with mAdId on load but not cleared by resetLocalAd, so click and show reports
     * keep the last loaded unit id.
     */
    public static String m_AdId;
    public static boolean isReward;
    /**
     * The ext of the loadAd call whose request loaded, sent as ad_data in click and show reports.
     */
    private static String adExt;
    /**
     * Null until the first revenue callback or reset, and 0.0 after resetLocalAd; the show report
     * copies whatever value is current.
     */
    private static Double ad_Revenue;


    /**
     * At most one banner view exists; non-null means a request was made and the view has not been
     * reset or destroyed since.
     */
    private static MaxAdView adView;
    private static FrameLayout.LayoutParams params;

    /**
     * @param sceneId 场景id
     * @param group 父容器
     * @param ext   渠道上报信息
     */
    public static void loadAd(String sceneId, ViewGroup group, String ext) {
        // Each failed precondition is reported through callLoadBannerFailed, and no view is
        // created.
        if (!ApplovinPresent.AD_INIT_FLAG) {
            callLoadBannerFailed("广告SDK未初始化成功");
            return;
        }
        if (Kits.Empty.check(sceneId)) {
            callLoadBannerFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(ApplovinPresent.bannerAd)) {
            callLoadBannerFailed("未获取到广告id配置");
            return;
        }
        // A scene with no configured unit fails at the empty check below.
        String adUnitId = ApplovinPresent.bannerAd.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            callLoadBannerFailed("服务端未配置该广告id");
            return;
        }

        // An existing view counts as loaded or still loading, so success is reported without a new
        // request, even for a different sceneId.
        if (adView != null) {
            callBannerLoadedSuccess();
            return;
        }
        resetLocalAd();
        if (adView != null) {
            return;
        }

        // The banner spans its container's width, also when the container has not been laid out
        // yet.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // getAdaptiveSize gives the height in dp for this screen, and dpToPx scales it by display
        // density, e.g. 50 dp at density 3 gives 150 px.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(AwInSDK.mActivity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(AwInSDK.mActivity, height);

        DataCenterReportPresent.eventAdReport("ad_load", "AppLovin MAX", "Banner", ad_place, mAdId, "load_ad");
        adView = new MaxAdView(adUnitId, AwInSDK.mActivity.getApplicationContext());
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        // Kept GONE until showAd, so a banner that finishes loading does not appear by itself.
        adView.setVisibility(View.GONE);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                LogTool.d("banner onAdExpanded");
                callBannerExpanded();
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                LogTool.d("banner onAdCollapsed");
                callBannerCollapsed();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                LogTool.d("banner onAdLoaded");
                // The unit, network and ext are recorded only here, so click and show reports
                // describe the unit that actually loaded.
                ad_Platform = ad.getNetworkName();
                mAdId = adUnitId;
                m_AdId = adUnitId;
                adIsPreload = true;
                BannerAdPresent.adExt = ext;
                callBannerLoadedSuccess();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogTool.d("banner onAdDisplayed");
                // A display sends the same show report as an expansion.
                callBannerExpanded();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogTool.d("onAdHidden from:" + ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(error));
                callLoadBannerFailed(error.toString());
                // After the failure is reported, the view is removed and destroyed and adView
                // becomes null, so the next loadAd builds a fresh view instead of reporting
                // success for the failed one.
                resetLocalAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogTool.d("banner onAdClicked");
                callBannerClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogTool.d("banner onAdDisplayFailed:" + FastJsonUtils.toJson(error));
                callBannerDisplayFailed(error.toString());
            }
        });
        group.addView(adView);
        adView.loadAd();
        // Auto refresh is stopped right after the request so the hidden banner does not rotate;
        // showAd turns it back on.
        adView.stopAutoRefresh();


    }


    /**
     * 获取广告状态
     *
     * @return true 有广告、false 无广告
     */
    public static boolean isReadyAD() {
        // True only after onAdLoaded for the current view; a view still loading, or no view at
        // all, gives false.
        if (adView != null && adIsPreload) {
            return adIsPreload;
        }
        return false;
    }

    /**
     * 展示广告
     */
    public static void showAd() {
        // The ad_show event is sent before the null check, so it is recorded even when there is no
        // view.
        DataCenterReportPresent.eventAdReport("ad_show", "AppLovin MAX", "Banner", ad_place, mAdId, "show_ad");
        if (adView == null) {
            return;
        }
        // Set on each showAd call; each paid callback forwards the ad to channel reporting and
        // keeps its revenue for the next show report.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                ChannelReportPresent.MaxAdRevenue(ad);
                ad_Revenue = ad.getRevenue();
            }
        });
        adView.setPlacement(ad_place);
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    public static void hideBanner() {
        LogTool.d("hideBanner");
        if (adView != null) {
            // The view stays attached and loaded, so a later showAd can make it visible again
            // without a new request.
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }


    /**
     * 重置Banner广告属性
     */
    private static void resetLocalAd() {
        LogTool.d("AppLovinSdk--resetLocalAd");
        if (adView != null) {
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
            // The view leaves its parent and is destroyed, so the next loadAd adds a new one in its
            // place. With no view, none of the fields are touched.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
            mAdId = "";
            adIsPreload = false;
            ad_Revenue = 0.0;
        }
    }

    /**
     * 销毁时调用
     */
    public static void onDestroy(Activity activity) {
        LogTool.d("AppLovinSdk--onDestroy");
        // Unlike resetLocalAd, leaves mAdId, adIsPreload and ad_Revenue as they are; isReadyAD
        // still returns false because adView is null.
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    /**
     * 加载Banner广告失败的回调
     */
    private static void callLoadBannerFailed(String msg) {
        LogTool.d("callLoadBannerFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(msg);
        }
        // The event carries mAdId, which is set only by onAdLoaded and cleared by resetLocalAd.
        DataCenterReportPresent.eventAdReport("ad_load_failed", "AppLovin MAX", "Banner", ad_place, mAdId, msg);
    }

    /**
     * 展示Banner广告失败的回调
     */
    private static void callBannerDisplayFailed(String msg) {
        LogTool.d("callBannerDisplayFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerDisplayFailed(msg);
        }
        DataCenterReportPresent.eventAdReport("ad_show_failed", "AppLovin MAX", "Banner", ad_place, mAdId, msg);
    }

    /**
     * Banner广告加载成功
     */
    private static void callBannerLoadedSuccess() {
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
        // Also runs when loadAd finds an existing view, so this event does not always mean a new
        // request succeeded.
        DataCenterReportPresent.eventAdReport("ad_load_success", "AppLovin MAX", "Banner", ad_place, mAdId, "load_success");
    }


    /**
     * Banner广告点击回调
     */
    private static void callBannerClicked() {
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }

        // Click report with ad_type 1, the value used for banners here, while interstitial reports
        // use 2; server, role and level are added only when stored game data is present.
        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.ad_type = "1";
        reportData.action_type = "click";
        reportData.ad_platform = ad_Platform;
        reportData.advertiser = "Max";
        reportData.ad_data = adExt;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
    }


    /**
     * Banner广告展开回调
     */
    private static void callBannerExpanded() {
        LogTool.d("callBannerExpanded");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerExpanded();
        }

        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        // Unlike the click report, the show report sets status 1 and carries the current
        // ad_Revenue.
        reportData.status = 1;
        reportData.ad_type = "1";
        reportData.action_type = "show";
        reportData.ad_platform = ad_Platform;
        reportData.advertiser = "Max";
        reportData.ad_data = adExt;
        reportData.revenue = ad_Revenue;
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
    }

    /**
     * Banner广告收缩回调
     */
    private static void callBannerCollapsed() {
        // A collapse only notifies the listener; no report is sent.
        LogTool.d("callBannerCollapsed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerCollapsed();
        }
    }


}
