/*
 * Asks the user whether a payment finished, then queries the server for the order's status and
 * notifies SDK listeners and reports of the result. show posts creation to the main looper, and
 * exeShow builds the dialog only when a token is stored. Both buttons close it and start the
 * query; the confirm button also shows a progress dialog and error toasts. Failed requests are
 * retried with growing delays while a pending order is still saved. queryLocalPayIndent checks a
 * saved order silently.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

/**
 * 查询支付订单状态
 */
public class QueryPIndentDialog {

    private final Activity activity;
    private BaseDialog queryPIndentDialog;

    /**
     * Retry counter that is static and shared by every running query. It is reset to 0 only when
     * the retries run out.
     */
    private static int notifyServerTimes = 0;

    private void dismiss() {
        if (queryPIndentDialog != null) {
            queryPIndentDialog.dismiss();
        }
    }

    public QueryPIndentDialog() {
        // Binds the dialog to whichever activity the SDK holds at construction time.
        activity = AwInSDK.mActivity;
    }

    /**
     * 打开，查询支付状态的弹框
     */
    private void exeShow(PayData payData) {
        dismiss();
        // With no stored token, no dialog appears, though any earlier one is already dismissed.
        if (Kits.Empty.check(SPUtils.getToken())) return;

        queryPIndentDialog = new BaseDialog.Builder(activity, "aw_dialog_query_p_indent", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v ->
                {
                    // Cancel still queries the status but suppresses error toasts.
                    queryPayIndent(payData, false, false);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v ->
                {
                    queryPayIndent(payData, true, false);
                })
                .build();
        queryPIndentDialog.show();
        queryPIndentDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        // Set after show and fires on any dismissal, including the one that starts the query, so
        // notifyPayFinish runs once per dialog.
        queryPIndentDialog.setOnDismissListener(dialog -> AwInSDKNotifier.notifyPayFinish());

        ImageView iv_logo = queryPIndentDialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        // An empty LOGO_RES hides the logo; otherwise the drawable is resolved by that resource
        // name.
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            iv_logo.setVisibility(View.GONE);
        } else {
            iv_logo.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, Constants.LOGO_RES)));
        }

    }


    private static void query(PayData payData, boolean showError, String sdkOrderId) {
        HttpClient.querySdkIndent(sdkOrderId, new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onNext(IndentStatusBean iBean) {
                super.onNext(iBean);
                IndentStatusBean.DataBean data = iBean.data;
                // A nonzero status counts as paid and clears the saved order. A zero status or
                // missing data reports failure but keeps the saved order.
                if (data != null && data.status != 0) {
                    ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));
                    AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, sdkOrderId, payData.getPayType());
                    ChannelReportPresent.payReport(payData);
                    DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
                    SPUtils.savePayIndent(null);
                } else {
                    String msg = ResourceUtil.getString("aw_pay_fail");
                    AwInSDKNotifier.notifyPayFailListener(payData.orderNum, sdkOrderId, payData.getPayType(), msg);
                    DataCenterReportPresent.payFailReport(payData, msg, "app_pay_failed");
                    if (showError) {
                        ToastUtil.toast(msg);
                    }
                }
            }

            @Override
            public void onFail(NetError e) {
                AwInSDKNotifier.notifyPayFailListener(payData.orderNum, sdkOrderId, payData.getPayType(), e.getMessage());

                // The report falls back to the aw_pay_fail text when the error has no message, but
                // the listener gets the raw message, which may be null.
                DataCenterReportPresent.payFailReport(payData, e.getMessage() == null ? ResourceUtil.getString("aw_pay_fail") : e.getMessage(), "app_pay_failed");

                if (showError) {
                    // The base class's error handling runs only in the confirm path.
                    super.onFail(e);
                }

                // Retrying stops as soon as no pending order is saved.
                if (Kits.Empty.check(SPUtils.getPayIndent())) {
                    return;
                }
                // The counter is raised before posting, so the delays are 1000, 2000 and 3000 ms.
                // The fourth consecutive failure resets the counter and drops the saved order.
                if (notifyServerTimes < 3) {
                    notifyServerTimes++;
                    MainLooper.getInstance().postDelayed(() ->
                            {
                                LogTool.e("查询订单" + notifyServerTimes + "次");
                                query(payData, showError, sdkOrderId);
                            },
                            notifyServerTimes * 1000);
                } else {
                    notifyServerTimes = 0;
                    SPUtils.savePayIndent(null);
                }
            }
        });

    }

    public static void queryLocalPayIndent() {
        PayData payData = SPUtils.getPayIndent();
        if (payData == null) return;
        // Uses an untyped listener and casts the result to IndentStatusBean.
        HttpClient.querySdkIndent(payData.getSdkOrderId(), new BaseHttpListener() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                IndentStatusBean iBean = (IndentStatusBean) baseHttpResult;
                IndentStatusBean.DataBean data = iBean.data;
                if (data != null && data.status != 0) {
                    AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payData.getSdkOrderId(), payData.getPayType());
                    ChannelReportPresent.payReport(payData);
                    DataCenterReportPresent.paySuccessReport(payData, "app_pay_user_ok");
                }
                // Any successful response clears the saved order, paid or not. A failed request
                // leaves it, since onFail is not overridden.
                SPUtils.savePayIndent(null);
            }
        });
    }

    public static void show(final PayData payData) {
        // Posted to the main looper so the dialog is built on the UI thread whatever thread calls
        // show.
        MainLooper.getInstance().post(() -> {
            new QueryPIndentDialog().exeShow(payData);
        });
    }


    public void queryPayIndent(PayData payData, boolean showError, boolean isClose) {
        dismiss();

        // The event name follows the button: confirm reports app_pay_user_ok and cancel reports
        // app_pay_user_cancel.
        DataCenterReportPresent.payH5EventReport(payData, showError ? "app_pay_user_ok" : "app_pay_user_cancel");
        if (showError) {
            // The progress dialog is only shown here; this method does not hide it.
            ProgressDialogUtil.getInstance().show();
        }
        query(payData, showError, payData.getSdkOrderId());
    }
}
