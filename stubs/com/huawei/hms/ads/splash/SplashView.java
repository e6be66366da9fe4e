/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/**
 * A splash ad view. A load with a non-empty ad id answers loaded on the main thread; the loaded
 * splash shows while the view is attached and is dismissed when the view is detached.
 */
public class SplashView extends FrameLayout {

    private SplashAdLoadListener listener;
    private boolean loaded;

    public SplashView(Context context) {
        super(context);
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adId == null || adId.isEmpty()) {
                listener.onAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loaded) {
            loaded = false;
            listener.onAdDismissed();
        }
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
