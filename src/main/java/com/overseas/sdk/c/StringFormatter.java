/*
 * Starts a mutable builder from a string so callers can append to it.
 */
package com.overseas.sdk.c;

public class StringFormatter {

    /**
     * A StringBuilder that starts with s.
     */
    public static StringBuilder format(String s) {
        return new StringBuilder(s);
    }
}
