/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
