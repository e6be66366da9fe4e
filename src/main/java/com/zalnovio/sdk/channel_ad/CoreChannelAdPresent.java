/*
 * Routes each ad call to a channel presenter chosen by ChannelManage.channelType, which is read
 * again on every call, so changing it later redirects all calls that follow. The huawei presenter
 * receives every operation. The dlightek presenter receives only readiness checks, interstitial
 * and rewarded loads, and init. Any other channel value makes the void methods do nothing and
 * makes isReadyAD return false. No state is kept here, so the order of calls is set by the target
 * presenters. For example, the dlightek presenter only learns that its library is missing or
 * failed through init.
 */
package com.zalnovio.sdk.channel_ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.channel_ad.dlightads.DlightekAdPresent;
import com.zalnovio.sdk.channel_ad.hwads.HwAdPresent;

public class CoreChannelAdPresent {

    /**
     * "huawei" and "dlightek" report readiness. Every other channel gets false.
     */
    public static boolean isReadyAD(final AdType adType) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                return HwAdPresent.isReadyAD(adType);
            case ChannelManage.ChannelType.DLIGHTEK:
                return DlightekAdPresent.isReadyAD(adType);
            default:
                return false;
        }
    }

    /**
     * An unmatched channel falls out of the switch without calling anything or reporting back, so
     * callers waiting on a load listener get no callback.
     */
    public static void loadInterstitial(String sceneId, final String ad_place, final boolean isPreload, final int timeOut, final String ext) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.loadInterstitial(sceneId, ad_place, isPreload, timeOut, ext);
                break;
            case ChannelManage.ChannelType.DLIGHTEK:
                DlightekAdPresent.loadInterstitial(sceneId, ad_place, isPreload, timeOut, ext);
                break;
        }
    }

    public static void loadRewarded(String sceneId, final String ad_place, final boolean isPreload, final int timeOut, final String ext) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.loadRewarded(sceneId, ad_place, isPreload, timeOut, ext);
                break;
            case ChannelManage.ChannelType.DLIGHTEK:
                DlightekAdPresent.loadRewarded(sceneId, ad_place, isPreload, timeOut, ext);
                break;
        }
    }

    /**
     * Only huawei is handled, so on the dlightek channel banners are neither loaded nor shown
     * through this facade.
     */
    public static void loadBanner(String sceneId, ViewGroup bannerView, String ext) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.loadBanner(sceneId, bannerView, ext);
                break;
        }
    }

    public static void showBanner(String sceneId, String ext, String adPlace) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.showBanner(sceneId, ext, adPlace);
                break;
        }
    }

    /**
     * Open ads are forwarded only for huawei. The dlightek presenter's loadOpenAd is not reached
     * from here.
     */
    public static void loadOpenAd(String sceneId, final String ad_place, final boolean isPreload, final int timeOut, final String ext) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.loadOpenAd(sceneId, ad_place, isPreload, timeOut, ext);
                break;
        }
    }

    public static void hideBanner(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.hideBanner(activity);
                break;
        }
    }

    public static void adDebugger(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.adDebugger(activity);
                break;
        }
    }

    /**
     * For dlightek, this is the only path that checks whether the library is present and registers
     * the init listener. Until it runs, that presenter's failure flag stays false, so loads go
     * ahead.
     */
    public static void init(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.init(activity);
                break;
            case ChannelManage.ChannelType.DLIGHTEK:
                DlightekAdPresent.init(activity);
                break;
        }
    }

    /**
     * Only the huawei presenter is released here. The dlightek timers and interstitial are not
     * destroyed through this facade.
     */
    public static void onDestroy(Activity activity) {
        switch (ChannelManage.channelType) {
            case ChannelManage.ChannelType.HUAWEI:
                HwAdPresent.onDestroy(activity);
                break;
        }
    }

}
