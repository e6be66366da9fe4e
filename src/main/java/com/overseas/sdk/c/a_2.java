package com.overseas.sdk.c;

public class a_2 {

    /**
     * A StringBuilder that starts with s.
     */
    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
