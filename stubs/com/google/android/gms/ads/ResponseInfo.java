/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

/**
 * Every stand-in ad is served by the AdMob network itself, without a mediation partner.
 */
public class ResponseInfo {

    /**
     * Fixed values; the SDK reports each response's actual source.
     */
    private final AdapterResponseInfo loadedAdapterResponseInfo = new AdapterResponseInfo("AdMob Network");

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
