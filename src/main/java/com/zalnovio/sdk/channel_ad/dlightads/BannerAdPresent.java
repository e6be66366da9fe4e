/*
 * Declares an empty class with no fields or methods in the dlightek ad package.
 */
package com.zalnovio.sdk.channel_ad.dlightads;

public class BannerAdPresent {

}
