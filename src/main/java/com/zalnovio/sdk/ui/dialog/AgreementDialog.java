/*
 * Shows a policy page in a dialog that loads the given URL into a WebView. show() posts through
 * MainLooper. exeShow() returns without a dialog when either the passed activity or the
 * application context is destroyed. Otherwise it sizes the dialog from orientation and screen
 * height, sets the title from policiesType and loads the page.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

/**
 * 政策页面
 */
public class AgreementDialog {
    private BaseDialog agreementDialog;

    private void dismiss() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

    private void exeShow(Activity activity, int policiesType, String url) {
        dismiss();
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        Context context = AwInSDK.mApplication;
        if (ContextUtil.isDestroy(context)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // In landscape the dialog is 380dp wide and the screen height minus 80dp tall; for
        // example, if dp2px(80) yields 240px, a 1080px tall display gives 840px. In portrait it is
        // a fixed 320dp by 380dp.
        int width = Constants.IS_LANDSCAPE ? DensityUtil.dp2px(380) : DensityUtil.dp2px(320);
        int height = Constants.IS_LANDSCAPE ? point.y - DensityUtil.dp2px(80) : DensityUtil.dp2px(380);
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        agreementDialog = new BaseDialog.Builder(activity, "aw_dialog_agreement", this.getClass().getName())
                .width(width)
                .height(height)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> dismiss())
                .build();
        agreementDialog.show();
        TextView tvName = agreementDialog.findViewById(ResourceUtil.getId(activity, "tv_name"));
        // Type 0 shows the user agreement title and any other value shows the privacy title. Type
        // 2 then replaces that with the GDPR title, so types 1 and 2 differ only in this second
        // step.
        tvName.setText(ResourceUtil.getString(policiesType == 0 ? "aw_user_agreement" : "aw_privacy_tactics"));
        if (policiesType == 2) {
            tvName.setText(ResourceUtil.getString("aw_eu_gdpr"));
        }
        WebView webView = agreementDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.loadUrl(url);
        LogTool.e("url:" + url);
    }

    public static void show(Activity activity, int policiesType, String url) {
        MainLooper.getInstance().post(() -> (new AgreementDialog()).exeShow(activity, policiesType, url));
    }
}
