/*
 * Opens the URL's stream in one blocking call, decodes it with Drawable.createFromStream, and
 * turns any exception into a log line and a null result; try-with-resources closes the stream on
 * every path.
 */
package com.zalnovio.sdk.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public class FileUtil {

    /**
     * Downloads an image (blocking, call off the main thread); null on failure.
     */
    public static Drawable loadImageFromNetwork(String url, String srcName) {
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, srcName);
        } catch (Exception e) {
            LogTool.e("loadImageFromNetwork " + url + ": " + e);
            return null;
        }
    }
}
