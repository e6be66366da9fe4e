/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner view. loadAd fills the view with the ad's content on the main thread; the revenue of
 * an impression is paid the first time a loaded banner is visible. A tap on the content counts as
 * a click. Auto refresh is only recorded: the stand-in serves no new ads on a timer.
 */
public class MaxAdView extends FrameLayout {

    /** When set, loads answer no fill (code 204), as a banner does when no ad is available. */
    public static boolean noFill = false;

    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private MaxAd loadedAd;
    private boolean impressed;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * The map is only stored: nothing in this stub reads it, whereas the real SDK acts on known
     * keys such as adaptive_banner.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(FullscreenAd.ERROR_INVALID_AD_UNIT_ID, "Ad unit id is empty"));
                return;
            }
            if (noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            View content = new View(getContext());
            content.setBackgroundColor(Color.LTGRAY);
            content.setContentDescription("Ad " + adUnitId);
            content.setOnClickListener(v -> listener.onAdClicked(new MaxAd(adUnitId, MaxAdFormat.BANNER, placement)));
            removeAllViews();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.BANNER, placement);
            impressed = false;
            listener.onAdLoaded(loadedAd);
            payIfShown();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && loadedAd != null) {
            new Handler(Looper.getMainLooper()).post(this::payIfShown);
        }
    }

    private void payIfShown() {
        if (destroyed || impressed || loadedAd == null || getVisibility() != VISIBLE) {
            return;
        }
        impressed = true;
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, MaxAdFormat.BANNER, placement));
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
