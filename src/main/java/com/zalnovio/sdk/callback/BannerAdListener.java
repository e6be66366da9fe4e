/*
 * Banner callbacks; load and display failures come separately, each with a message, alongside
 * click, expand and collapse events.
 */
package com.zalnovio.sdk.callback;

/**
 * Banner ad events.
 */
public interface BannerAdListener {

    void onBannerLoadedSuccess();

    void onBannerLoadFailed(String msg);

    void onBannerDisplayFailed(String msg);

    void onBannerClicked();

    void onBannerExpanded();

    void onBannerCollapsed();
}
