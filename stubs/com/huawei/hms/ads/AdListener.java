/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeave() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
