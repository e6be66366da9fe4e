package com.overseas.sdk.m;

import com.zalnovio.sdk.util.LogTool;

public class a_2 {

    /**
     * Debug log of a label and a value.
     */
    public static void a(String label, String value) {
        LogTool.d(label + value);
    }
}
