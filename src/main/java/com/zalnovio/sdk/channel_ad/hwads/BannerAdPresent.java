/*
 * Records the placement and extension data for a Huawei banner request, then runs it through three
 * guards: the HwAdPresent.AD_INIT_FAILED flag, an empty scene id and an empty HwAdPresent.bannerAd
 * map.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import com.zalnovio.sdk.util.Kits;

public class BannerAdPresent {

    private static boolean isShowBanner;
    private static String adExt;

    public static boolean isReward = false;
    public static String m_AdId;
    public static String ad_place;
    public static String ad_Platform = "huaweiads";

    /**
     * Each guard passes its message here and then returns.
     */
    private static void callLoadBannerAdFailed(String error) {
    }

    /**
     * 加载广告
     *
     * @param sceneId 广告位id
     */
    public static void loadAd(String sceneId, String placement, String adExt) {
        // Both values are stored before any guard, so a rejected request still overwrites them.
        ad_place = placement;
        BannerAdPresent.adExt = adExt;
        /*
         * 1.判断平台初始化
         * */
        if (!HwAdPresent.AD_INIT_FAILED) {
            callLoadBannerAdFailed("广告SDK未初始化成功");
            return;
        }

        /*
         * 2.判断场景id是否为空
         * */
        if (Kits.Empty.check(sceneId)) {
            callLoadBannerAdFailed("场景id不能为空");
            return;
        }

        /*
         * 3.判断广告位信息是否为空
         * */
        if (Kits.Empty.check(HwAdPresent.bannerAd)) {
            callLoadBannerAdFailed("广告位信息未配置");
            return;
        }
    }
}
