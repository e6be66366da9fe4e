/*
 * Turns on JavaScript and DOM storage, fits pages to the view's width, and allows mixed content in
 * compatibility mode for the WebView passed in.
 */
package com.zalnovio.sdk.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings for the SDK's web pages; links stay inside the WebView.
 */
public class WebViewConfigUtil {

    public static void setWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A plain WebViewClient makes the WebView load navigations itself rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
