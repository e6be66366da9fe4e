/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner view. loadAd fills the view with the ad's content on the main thread; the impression
 * (and its paid event) comes the first time a loaded banner is visible, and a tap on the content
 * counts as a click that opens and closes the ad's landing page.
 */
public class AdView extends FrameLayout {

    /** When set, loads answer no fill (code 3), as a banner does when no ad is available. */
    public static boolean noFill = false;

    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressed;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * Null until a load has succeeded.
     */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty."));
                return;
            }
            if (noFill) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            // Unlike the SDK, no request goes out: the banner is just a light grey view sized from
            // adSize.
            float density = getResources().getDisplayMetrics().density;
            View content = new View(getContext());
            content.setBackgroundColor(Color.LTGRAY);
            content.setContentDescription("Ad " + adUnitId);
            // A tap calls clicked, opened and closed at once; the SDK opens the landing page and
            // calls closed only when the user comes back.
            content.setOnClickListener(v -> {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdClosed();
            });
            removeAllViews();
            addView(content, new LayoutParams(Math.round(adSize.widthDp * density),
                    Math.round(adSize.heightDp * density), Gravity.CENTER));
            responseInfo = new ResponseInfo();
            impressed = false;
            adListener.onAdLoaded();
            recordImpressionIfShown();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && responseInfo != null) {
            new Handler(Looper.getMainLooper()).post(this::recordImpressionIfShown);
        }
    }

    private void recordImpressionIfShown() {
        // Only VISIBLE is checked here, not the on-screen checks the SDK makes before it counts an
        // impression.
        if (destroyed || impressed || responseInfo == null || getVisibility() != VISIBLE) {
            return;
        }
        impressed = true;
        adListener.onAdImpression();
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(AdValue.forAdUnit(adUnitId));
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
