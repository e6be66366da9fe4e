/*
 * getValue opens and parses the whole config file on every call, with nothing cached, and then
 * looks up one key.
 */
package com.zalnovio.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings from assets/aw_config.properties (Java properties format).
 */
public class AssetsUtil {

    private static final String CONFIG_FILE = "aw_config.properties";

    /**
     * The value of key, "" when the file or the key is missing.
     */
    public static String getValue(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            LogTool.e("AssetsUtil: " + CONFIG_FILE + " not readable: " + e);
            return "";
        }
        return properties.getProperty(key, "");
    }
}
