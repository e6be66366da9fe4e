/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

/**
 * The constructor is private here; in the SDK the AdSize(width, height) constructor is public.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
