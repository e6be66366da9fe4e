/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Keeps the text of the configuration overlaid on it (the app's agconnect-services.json). */
public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private String overlay;

    private AGConnectServicesConfig() {
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) instance = new AGConnectServicesConfig();
        return instance;
    }

    public void overlayWith(LazyInputStream input) {
        InputStream in = input.get(input.context);
        if (in == null) return;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            // Only the raw text is kept; AppGallery Connect parses this JSON so its values can be
            // read by path.
            overlay = out.toString("UTF-8");
        } catch (IOException e) {
            overlay = null;
        }
    }
}
