/*
 * Keeps at most one AdMob banner view in static state. loadAd builds the view, adds it hidden to
 * the caller's container and starts the request. showAd makes it visible and starts revenue
 * tracking, and hideBanner hides it. A load failure or onDestroy removes and destroys it. The
 * AdListener callbacks record the loaded unit ID and ext string and forward each event to
 * AwInSDK.bannerAdListener and to reporting. Clicks and openings go through HttpClient.adReport,
 * with game data from SPUtils when present. Load and show steps go to DataCenterReportPresent.
 */
package com.zalnovio.sdk.ui.present.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdPresent {

    /**
     * Non-null from the moment loadAd creates it until a load failure or onDestroy. While it is
     * non-null, loadAd reports success without making a new request.
     */
    private static AdView mAdView;

    /**
     * Set only in onAdLoaded and cleared to empty by resetLocalAd. Load-failure and show reports
     * read it, so before a load finishes they carry the earlier value.
     */
    private static String mAdId;
    private static String adExt;

    /**
     * True from onAdLoaded until resetLocalAd. onDestroy leaves it unchanged.
     */
    private static boolean adIsPreload;

    /**
     * Revenue of the last paid event in currency units, read by the show report. It is null before
     * any paid event and 0.0 after resetLocalAd.
     */
    private static Double ad_Revenue;

    /**
     * Set together with mAdId in onAdLoaded. resetLocalAd does not clear it, so click and show
     * reports keep the last loaded unit ID.
     */
    public static String m_AdId;
    public static String ad_Platform;
    /**
     * Written by loadAd with the scene ID and by AdmobPresent.showBanner with the caller's place.
     * Every report reads whichever write came last.
     */
    public static String ad_place;

    /**
     * Notifies the listener first, then sends a click report with the same ad_type "1" as the show
     * report below.
     */
    private static void callBannerClicked() {
        LogTool.d("callBannerClicked");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerClicked();
        }

        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.ad_type = "1";
        reportData.action_type = "click";
        reportData.ad_platform = "admob";
        reportData.advertiser = "admob";
        reportData.ad_data = adExt;

        // Game fields are added only when stored game data exists. getGameReportData is called
        // again for each field rather than held in a local.
        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
    }

    /**
     * Despite the name, this sends a "show" action with status 1 and is fired from onAdOpened. Its
     * revenue is filled only after showAd's paid-event listener has fired.
     */
    private static void callBannerExpanded() {
        LogTool.d("callBannerExpanded");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerExpanded();
        }

        AdReportData reportData = new AdReportData();
        reportData.ad_place = ad_place;
        reportData.ad_id = m_AdId;
        reportData.status = 1;
        reportData.ad_type = "1";
        reportData.action_type = "show";
        reportData.ad_platform = "admob";
        reportData.advertiser = "admob";
        reportData.ad_data = adExt;
        reportData.revenue = ad_Revenue;

        if (!Kits.Empty.check(SPUtils.getGameReportData())) {
            reportData.server_id = SPUtils.getGameReportData().serverId;
            reportData.role_id = SPUtils.getGameReportData().roleId;
            reportData.game_level = SPUtils.getGameReportData().level;
        }
        HttpClient.adReport(reportData);
    }

    private static void callBannerLoadedSuccess() {
        LogTool.d("callBannerLoadedSuccess");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
        // loadAd also reaches this when a view already exists, so the same success event can be
        // reported more than once for one view.
        DataCenterReportPresent.eventAdReport("ad_load_success", "admob", "Banner", BannerAdPresent.ad_place, mAdId, "load_success");
    }

    private static void callLoadBannerFailed(String message) {
        LogTool.d("callLoadBannerFailed=" + message);
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(message);
        }
        DataCenterReportPresent.eventAdReport("ad_load_failed", "admob", "Banner", BannerAdPresent.ad_place, mAdId, message);
    }

    /**
     * Replaces any earlier paid-event listener on the current view, so calling showAd repeatedly
     * keeps one listener. The value arrives in micros, so 1,500,000 micros becomes 1.5.
     */
    private static void listenForRevenue() {
        mAdView.setOnPaidEventListener(value -> {
            // mAdView is read when the event fires, not when the listener is set. The raw AdValue
            // goes to the channel report before ad_Revenue is updated.
            ChannelReportPresent.AdmobAdRevenue(mAdView.getResponseInfo().getLoadedAdapterResponseInfo(), value);
            ad_Revenue = ((double) value.getValueMicros()) / 1000000;
        });
    }

    /**
     * 隐藏banner
     */
    public static void hideBanner() {
        LogTool.d("hideBanner");
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * banner是否有已加载的广告
     *
     * @return
     */
    public static boolean isReadyAD() {
        // True only while a view exists and onAdLoaded has fired. A view whose request is still
        // pending gives false.
        if (mAdView == null || !adIsPreload) {
            return false;
        }

        return adIsPreload;
    }

    /**
     * 加载banner
     *
     * @param sceneId         场景ID
     * @param adContainerView
     */
    public static void loadAd(final String sceneId, final ViewGroup adContainerView, String ext) {
        // Stored before any check, so even the failure reports below carry this scene ID.
        ad_place = sceneId;
        if (!AdmobPresent.AD_INIT_FLAG) {
            callLoadBannerFailed("广告SDK未初始化成功");
            return;
        }

        if (Kits.Empty.check(sceneId)) {
            callLoadBannerFailed("场景id不能为空");
            return;
        }
        if (Kits.Empty.check(AdmobPresent.bannerAd)) {
            callLoadBannerFailed("未获取到广告id配置");
            return;
        }
        final String adUnitId = AdmobPresent.bannerAd.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            callLoadBannerFailed("服务端未配置该广告id");
            return;
        }

        // A view already exists, from a load that is pending or finished, so no second view is
        // created. Success is reported at once even if the first request has not completed, and
        // the new container and ext are ignored.
        if (mAdView != null) {
            callBannerLoadedSuccess();
            return;
        }

        DataCenterReportPresent.eventAdReport("ad_load", "admob", "Banner", BannerAdPresent.ad_place, adUnitId, "load_ad");
        // The view fills its container, also when the container has not been laid out yet.
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = new AdView(AwInSDK.mActivity);
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(adUnitId);
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogTool.d("banner onAdClicked");
                callBannerClicked();
            }

            @Override
            public void onAdClosed() {
                LogTool.d("banner onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the view is removed and destroyed, so the next loadAd builds a fresh
                // one instead of returning early at the existing-view check.
                LogTool.d("banner onAdLoadFailed:" + FastJsonUtils.toJson(loadAdError));
                callLoadBannerFailed(loadAdError.toString());
                resetLocalAd();
            }

            @Override
            public void onAdImpression() {
                LogTool.d("banner onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                // ext is captured from this loadAd call and kept in adExt only when the load
                // succeeds. The view stays hidden until showAd.
                LogTool.d("banner onAdLoaded");
                mAdId = adUnitId;
                m_AdId = adUnitId;
                adExt = ext;
                adIsPreload = true;
                callBannerLoadedSuccess();
            }

            @Override
            public void onAdOpened() {
                LogTool.d("banner onAdOpened");
                callBannerExpanded();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                LogTool.d("banner onAdSwipeGestureClicked");
            }
        });

        // The view is attached hidden before the request starts, so a loaded banner appears only
        // once showAd makes it visible.
        adContainerView.addView(mAdView);
        mAdView.setVisibility(View.GONE);
        mAdView.loadAd(adRequest);
    }

    /**
     * destroy
     *
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        // Unlike resetLocalAd, this leaves mAdId, adIsPreload and ad_Revenue unchanged. isReadyAD
        // still returns false afterward because mAdView becomes null.
        LogTool.d("onDestroy");
        if (mAdView != null) {
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Does nothing when no view exists. The view leaves its container and is destroyed, so the next
     * loadAd adds a new one in its place.
     */
    private static void resetLocalAd() {
        if (mAdView != null) {
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdId = "";
            mAdView = null;
            adIsPreload = false;
            ad_Revenue = 0.0;
        }
    }

    /**
     * 展示banner
     */
    public static void showAd() {
        LogTool.d("showBanner");
        // The show event is reported even when no view exists, with mAdId empty or left over from
        // an earlier load.
        DataCenterReportPresent.eventAdReport("ad_show", "admob", "Banner", BannerAdPresent.ad_place, mAdId, "show_ad");
        if (mAdView == null) {
            return;
        }
        // Revenue tracking starts here, not at load, so paid events before the first showAd call
        // have no listener.
        listenForRevenue();
        mAdView.setVisibility(View.VISIBLE);
    }

}
