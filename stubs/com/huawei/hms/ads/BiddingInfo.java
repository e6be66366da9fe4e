/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads;

/**
 * The price the loaded ad won at: 0.001 per character of its ad id.
 */
public class BiddingInfo {

    private final float price;

    public BiddingInfo(String adId) {
        this.price = adId.length() / 1000f;
    }

    public float getPrice() {
        return price;
    }
}
