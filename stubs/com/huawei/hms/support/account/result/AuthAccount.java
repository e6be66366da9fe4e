/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.support.account.result;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthAccount implements Serializable {
    private final String openId;
    private final String authorizationCode;

    public AuthAccount(String openId, String authorizationCode) {
        this.openId = openId;
        this.authorizationCode = authorizationCode;
    }

    /**
     * This stand-in's own: the account signed in on this device, whose open id is the MD5 of the
     * package name and the ANDROID_ID, so it stays the same for the app on the device.
     */
    public static AuthAccount ofDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = md5(context.getPackageName() + androidId);
        // The authorization code is derived from the open id, so every call gives the same code
        // for the app on the device. HMS issues a fresh, single-use code on each sign-in.
        return new AuthAccount(openId, md5("code" + openId));
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
