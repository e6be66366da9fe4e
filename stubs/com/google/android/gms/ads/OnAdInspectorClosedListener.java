/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /**
     * @param error null when the inspector closed normally
     */
    void onAdInspectorClosed(AdInspectorError error);
}
