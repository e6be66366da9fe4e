/*
 * Logs the label and the value joined with no separator: log("id=", "7") writes "id=7".
 */
package com.overseas.sdk.m;

import com.zalnovio.sdk.util.LogTool;

public class DebugLog {

    /**
     * Debug log of a label and a value.
     */
    public static void log(String label, String value) {
        LogTool.d(label + value);
    }
}
