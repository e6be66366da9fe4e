/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.mediation;

/**
 * One served ad. The stand-in's ads are served by AppLovin's own network and earn revenue (in
 * USD) of 0.001 per character of their unit id.
 */
public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Always "AppLovin" in this stub, whereas the real MaxAd names whichever mediated network
     * filled the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return adUnitId.length() / 1000.0;
    }
}
