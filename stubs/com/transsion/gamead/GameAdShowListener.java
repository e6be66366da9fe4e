/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

public interface GameAdShowListener {
    void onAdImpression();

    void onClick();

    void onClose();

    void onShow();

    void onShowFailed(int errorCode, String errorMessage);
}
