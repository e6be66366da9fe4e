/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

public interface GameAdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String errorMessage);
}
