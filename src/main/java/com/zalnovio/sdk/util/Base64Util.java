/*
 * Converts between text and Base64 through UTF-8 bytes: encode("hi") gives "aGk=", and decode
 * turns that back into "hi".
 */
package com.zalnovio.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 of UTF-8 text, without line breaks.
 */
public class Base64Util {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * DEFAULT also accepts input that contains line breaks.
     */
    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
