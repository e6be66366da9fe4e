/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    googleadmob, applovinmax
}
