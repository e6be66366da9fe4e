/*
 * Stand-in for the Transsion game ads SDK (com.transsion.gamead), written for this project (not
 * Transsion's code). Only the members this SDK calls.
 */
package com.transsion.gamead;

public interface InitListener {
    /**
     * @param code 200 when initialised, 400 when initialisation failed
     */
    void onStateChange(int code, String msg);
}
