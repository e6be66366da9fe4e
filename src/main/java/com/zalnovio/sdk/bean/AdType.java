/*
 * Ad format constants; declaration order gives ordinals 0 to 3, starting with REWARDED.
 */
package com.zalnovio.sdk.bean;

/**
 * Ad formats.
 */
public enum AdType {
    REWARDED, INTERSTITIAL, OPENAD, BANNER
}
