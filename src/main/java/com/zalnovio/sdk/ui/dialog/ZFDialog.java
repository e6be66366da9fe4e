/*
 * Shows a full-screen WebView that loads a payment page. When the user leaves the page, it opens
 * the order-query dialog for the pending order kept in prefs. The close and return buttons, the
 * back key and a page finish on either store prefix each dismiss the dialog and then show
 * QueryPIndentDialog if an order is stored. The page's exit call on the awsdk bridge does the same
 * once the WebView exists. Links that are not http or https are handed outside through intent
 * parsing, market links or a plain view intent. The dialog and webView fields are shared by the
 * builder callbacks, the key listener, the WebView clients and the bridge.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.WebViewConfigUtil;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public class ZFDialog {
    private WebView webView;
    private BaseDialog dialog;

    /**
     * Loaded on the first refresh tap and reused by later taps.
     */
    private Animation refreshAnim;

    /**
     * Only these schemes stay inside the WebView; any other scheme is sent out by startUrl.
     */
    private List<String> HTTP_SCHEMES = Arrays.asList("http", "https");

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void exeShow(Activity activity, PayData payData, String payUrl) {
        dismiss();

        // Gives up silently if either the activity or the application context is destroyed.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        Context mc = AwInSDK.mApplication;
        if (ContextUtil.isDestroy(mc)) {
            return;
        }
        WindowManager wm = (WindowManager)
                mc.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        int style = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        dialog = new BaseDialog.Builder(
                activity,
                "aw_activity_web",
                getClass().getName()
        ).setWindowAnimations(style)
                .width(WindowManager.LayoutParams.MATCH_PARENT)
                .height(WindowManager.LayoutParams.MATCH_PARENT)
                .addViewOnclick(ResourceUtil.getId(activity, "close_view"), v -> {
                    dismiss();
                    PayData payIndent = SPUtils.getPayIndent();
                    if (payIndent != null)
                        QueryPIndentDialog.show(payIndent);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "return_view"), v -> {
                    dismiss();
                    PayData payIndent = SPUtils.getPayIndent();
                    if (payIndent != null)
                        QueryPIndentDialog.show(payIndent);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "refresh_view"), v -> {
                    ImageView refresh_view = dialog.findViewById(ResourceUtil.getId(activity, "refresh_view"));
                    // The spin is posted to the icon's queue, while the reload below starts at
                    // once.
                    refresh_view.post(() -> {
                        if (refreshAnim == null) {
                            refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                        }
                        refresh_view.startAnimation(refreshAnim);
                    });
                    if (webView != null) {
                        webView.reload();
                    }
                })
                .build();
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets the dialog's default key handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    PayData payIndent = SPUtils.getPayIndent();
                    if (payIndent != null)
                        QueryPIndentDialog.show(payIndent);
                }
                // The dialog is already dismissed here on back, so the default handling has
                // nothing more to close.
                return false;
            }
        });

        final ProgressBar pb = dialog.findViewById(ResourceUtil.getId(activity, "pb"));

        webView = dialog.findViewById(ResourceUtil.getId(activity, "webView"));
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.addJavascriptInterface(new AndroidtoJs(), "awsdk");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pb != null) {
                    // The bar is hidden only at exactly 100 and shown for every lower value.
                    pb.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url. The inner handler decides
                // first; then http and https urls get the default behaviour, and anything left is
                // blocked.
                if (shouldOverrideUrlLoadingInner(view, url)) return true;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // payment finished: back on the store page, close and query the order
                if (url.startsWith("http://test-store.paygate.example") || url.startsWith("https://store.paygate.example")) {
                    dismiss();
                    PayData payIndent = SPUtils.getPayIndent();
                    if (payIndent != null)
                        QueryPIndentDialog.show(payIndent);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged, and the page stays open.
                LogTool.e("onReceivedError:" + error.getDescription());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogTool.e("onReceivedHttpError:" + errorResponse.getStatusCode());
            }
        });
        // The page loads only after the bridge and both clients are in place, so its first
        // navigation already goes through them.
        webView.loadUrl(payUrl);
    }

    private boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("intent".equals(uri.getScheme())) {
                    try {
                        Intent intent = parseBrowsableIntent(uri.toString());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // open the target app if it is installed
                        ResolveInfo resolveInfo = AwInSDK.mActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            AwInSDK.mActivity.startActivity(parseBrowsableIntent(uri.toString()));
                            return true;
                        } else {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith("market://")) {
                                    // not installed: send the user to the store
                                    startAppMarketWithUrl(AwInSDK.mActivity, fallbackUrl, false);
                                    return true;
                                } else {
                                    view.loadUrl(fallbackUrl);
                                    // The caller then still blocks the original intent: url, since
                                    // it is not http or https, while the fallback loads in its
                                    // place.
                                    return false;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // Also reached by intent: urls that found no activity and had no usable fallback,
                // so they go to startUrl as well.
                if (!HTTP_SCHEMES.contains(uri.getScheme())) {
                    startUrl(AwInSDK.mActivity, url, true);
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        // Adds the browsable category and clears component and selector, so the intent resolves by
        // its action, data and categories rather than a named target.
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Returns true only if a default-category activity from packageName matches the intent; no
     * matches gives false.
     */
    public static boolean hasActivity(Context context, Intent intent, String packageName) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void show(Activity activity, PayData payData, String payUrl) {
        MainLooper.getInstance()
                .post(()->new ZFDialog().exeShow(activity, payData, payUrl));
    }


    /**
     * Opens a market link, in Google Play when forced or available; falls back to a plain view intent.
     */
    public static void startAppMarketWithUrl(Context context, String param, boolean forceGooglePlay) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
            // forceGooglePlay forces the com.android.vending package even when it is not installed. If
            // startActivity then throws, the catch below retries with a plain view intent.
            if (forceGooglePlay || hasActivity(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is added because context may be a non-activity context.
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // The retry drops the package; a failure there too is swallowed.
                startUrl(context, param, true);
            } catch (Exception n) {
            }
        }
    }

    /**
     * Opens the url with an ACTION_VIEW intent.
     */
    public static void startUrl(Context context, String url, boolean flag) {
        // Does nothing for a null context or empty url; flag adds NEW_TASK for callers starting
        // from a non-activity context.
        if (context != null && (!TextUtils.isEmpty(url))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (flag)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Failures, such as no app handling the url, are swallowed, and callers get no
                // signal.
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A non-static inner class, so the bridge can reach this instance's webView and dismiss.
     */
    public class AndroidtoJs {
        // called from the page's JavaScript to close the payment view
        @JavascriptInterface
        public void exit(String str, boolean isExit) {
            // Both arguments are ignored; the order lookup below runs whether or not the dialog
            // was dismissed.
            if (null != webView) {
                dismiss();
            }
            try {
                PayData payIndent = SPUtils.getPayIndent();
                if (payIndent != null) {
                    QueryPIndentDialog.show(payIndent);
                }
            } catch (Exception e) {
                // Any failure while reading the order or showing the query dialog is logged here,
                // not thrown back to the page.
                LogTool.e(e);
            }
        }
    }


}
