/*
 * Shows a full-screen dialog that loads a fixed web page in a WebView. When the dialog closes, it
 * stores the given config, starts permission setup and reports agreement. show() posts to the main
 * looper and builds a new instance each time, so exeShow's opening dismiss() finds no dialog. The
 * page stays hidden behind a shared progress dialog until loading reaches 100; the page title then
 * fills the header, and a refresh icon reloads the page. The back key is swallowed, so only the
 * close icon dismisses the dialog.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.H5JsPresent;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.WebViewConfigUtil;

public class SouthAsiaAuthDialog {
    /**
     * Loaded on the first refresh tap and reused after that.
     */
    private Animation refreshAnim;
    private BaseDialog southAsiaAuthDialog;

    private void exeShow(Activity activity, SdkConfigBean.DataBean dataBean) {
        dismiss();
        // Returns without showing anything when either the activity or the SDK application is
        // already destroyed.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (ContextUtil.isDestroy(AwInSDK.mApplication)) {
            return;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole physical display, so the dialog is sized to the full
        // screen.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int animId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");

        southAsiaAuthDialog = new BaseDialog.Builder(activity, "aw_south_asia_auth", this.getClass().getName())
                .width(width)
                .height(height)
                .setWindowAnimations(animId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {
                    dismiss();
                }).build();
        southAsiaAuthDialog.show();

        //窗体内部点击返回
        southAsiaAuthDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        WebView webView = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        ImageView refreshView = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "refresh_view"));

        TextView textView = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "title_text"));
        ProgressBar pb = southAsiaAuthDialog.findViewById(ResourceUtil.getId(activity, "pb"));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Kept invisible until progress reports 100, so a half-loaded page is never shown.
        webView.setVisibility(View.INVISIBLE);
        WebViewConfigUtil.setWebViewConfig(webView);
        // Page scripts can call H5JsPresent methods through the name awsdk.
        webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pb != null) {
                    // At 100 the bar hides, the page is shown and the shared progress dialog
                    // opened after loadUrl is closed.
                    pb.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                    pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        webView.setVisibility(View.VISIBLE);
                        ProgressDialogUtil.getInstance().close();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored so the layout's own title text stays.
                if (!Kits.Empty.check(title)) {
                    textView.setText(title);
                }
            }
        });
        refreshView.setOnClickListener(v -> {
            // The animation starts in a posted runnable, while reload() runs right away on the
            // tap.
            refreshView.post(() -> {
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                refreshView.startAnimation(refreshAnim);
            });
            if (webView != null) {
                webView.reload();
            }
        });
        // Runs on every dismissal, whether from the close icon or dismiss(), so the config is
        // saved and the agree event is sent however the dialog closes.
        southAsiaAuthDialog.setOnDismissListener(dialogInterface -> {
            SPUtils.saveSdkConfig(dataBean);
            PermissionsUtil.initPermission(activity);
            DataCenterReportPresent.eventReport("app_notice_agree");
        });
        String url = "https://portal.example/vncert";
        webView.loadUrl(url);
        // Shown after loadUrl and closed only when onProgressChanged reaches 100.
        ProgressDialogUtil.getInstance().show();
        LogTool.e("url:" + url);
    }

    public static void show(Activity activity, SdkConfigBean.DataBean dataBean) {
        // Each call makes a fresh instance on the main thread, so dismiss() on one instance cannot
        // close a dialog opened by another call.
        MainLooper.getInstance().post(() -> new SouthAsiaAuthDialog().exeShow(activity, dataBean));
    }

    public void dismiss() {
        if (southAsiaAuthDialog != null) {
            southAsiaAuthDialog.dismiss();
        }
    }
}
