/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * True when the MD5 of this device's ANDROID_ID (upper-case hex) is one of the test device
     * ids set through MobileAds.setRequestConfiguration.
     */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            String hashed = String.format("%032X", new BigInteger(1, digest));
            return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(hashed);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
