/*
 * Shows the first-launch agreement dialog, posted to the main looper, with three tappable links
 * (user agreement, privacy policy, GDPR) and agree and reject buttons. The link URLs are fetched
 * over HTTP after the dialog appears and written into instance fields. The link click handlers
 * read those fields at tap time, so a tap before the response arrives passes their initial value.
 * Agree records that the notice was shown, then either hands off to SouthAsiaAuthDialog or saves
 * the config and starts permission setup. Reject notifies the SDK listener and ends the process
 * two seconds later, and showing the dialog and each button press report events.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

public class FirstStartDialog {

    private BaseDialog dialog;
    private TextView tvPrivacy;
    private TextView tvUserAgreement;
    private TextView tvGDPR;

    private String privacyUrl = "";
    private String regUrl = "";
    private String gdprUrl = "";

    /**
     * Posts to the main looper so callers on any thread can use it. Each call builds a fresh
     * instance, so the URL fields and views belong to that one dialog only.
     */
    public static void show(Activity activity, SdkConfigBean.DataBean configBean) {
        MainLooper.getInstance().post(() -> new FirstStartDialog().exeShow(activity, configBean));
    }

    private void exeShow(Activity activity, SdkConfigBean.DataBean configBean) {
        dismiss();
        reportEvent(configBean, "app_show_agreement_privacy");
        String dialogName = "aw_dialog_first_start";
        // The layout resource name is picked from the orientation flag; both layouts must define
        // the same view ids looked up below.
        if (Constants.IS_LANDSCAPE) {
            dialogName = "aw_dialog_first_start_landscape";
        }
        dialog = new BaseDialog.Builder(activity, dialogName, getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_reject"), view -> {
                    // Notifies the SDK listener of the refusal and reports it. The process then
                    // ends with System.exit(0) after 2 * 1000L = 2000 ms, giving these calls that
                    // long to run.
                    AwInSDKNotifier.notifyAwPrivacy(false);
                    LogTool.isDebug = true;
                    reportEvent(configBean, "app_agreement_privacy_click_reject");
                    MainLooper.getInstance().postDelayed(() -> System.exit(0), 2 * 1000L);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), view -> {
                    dismiss();
                    // Runs before the branch, so it happens on both agree paths.
                    SPUtils.setPrivacyShow();
                    // When this flag is set, the next dialog takes over and this handler returns
                    // without saving the config, initialising permissions or reporting
                    // app_notice_agree.
                    if (Constants.IS_SHOW_EAST_ASIA_AUTH) {
                        SouthAsiaAuthDialog.show(activity, configBean);
                        return;
                    }
                    SPUtils.saveSdkConfig(configBean);
                    PermissionsUtil.initPermission(activity);
                    DataCenterReportPresent.eventReport("app_notice_agree");
                }).build();
        dialog.show();
        // Returning true for KEYCODE_BACK consumes the back key, so the dialog can only be closed
        // through its buttons; other keys return false and are handled normally.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        tvPrivacy = dialog.findViewById(ResourceUtil.getId(activity, "tv_privacy_tactics"));
        tvUserAgreement = dialog.findViewById(ResourceUtil.getId(activity, "tv_user_agreement"));
        tvGDPR = dialog.findViewById(ResourceUtil.getId(activity, "aw_eu_gdpr"));

        String userAgreement = activity.getString(ResourceUtil.getStringId(activity, "aw_user_agreement"));
        String privacy = activity.getString(ResourceUtil.getStringId(activity, "aw_privacy_tactics"));
        String euGdpr = activity.getString(ResourceUtil.getStringId(activity, "aw_eu_gdpr"));
        SpannableString privacyStr = new SpannableString(privacy);
        // Each link text gets a ClickableSpan over its whole length that opens AgreementDialog
        // with a type code (1 privacy, 0 user agreement, 2 GDPR). The span passes the matching URL
        // field as read at click time.
        privacyStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, 1, privacyUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides without calling super, so neither the link color nor an underline is
                // applied here; the UnderlineSpan added below supplies the underline.
                ds.setUnderlineText(false);
            }
        }, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementStr = new SpannableString(userAgreement);
        agreementStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, 0, regUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString euGdprStr = new SpannableString(euGdpr);
        euGdprStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementDialog.show(activity, 2, gdprUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, euGdpr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyStr.setSpan(new UnderlineSpan(), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementStr.setSpan(new UnderlineSpan(), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        euGdprStr.setSpan(new UnderlineSpan(), 0, euGdpr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // never receive clicks.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(privacyStr);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgreement.setText(agreementStr);
        tvGDPR.setMovementMethod(LinkMovementMethod.getInstance());
        tvGDPR.setText(euGdprStr);

        // The fetch starts only after the three views are bound, because its response handler
        // changes their visibility.
        getPrivacyAndReg();
        // Whole-view listeners open the same dialogs as the spans, with the same type codes and
        // URL fields read at tap time.
        tvGDPR.setOnClickListener(v -> {
            AgreementDialog.show(activity, 2, gdprUrl);
        });
        tvPrivacy.setOnClickListener(v -> {
            AgreementDialog.show(activity, 1, privacyUrl);
        });
        tvUserAgreement.setOnClickListener(v -> {
            AgreementDialog.show(activity, 0, regUrl);
        });
    }

    /**
     * 获取注册协议、隐私政策和GDPR的链接
     */
    private void getPrivacyAndReg() {
        // Entries are matched on type, unknown types are ignored, and a repeated type keeps the
        // last URL. A view is only set visible when its URL is non-empty; otherwise it stays as
        // laid out. A null response hides all three views. onFail only delegates to the base
        // listener, so on failure the URL fields keep their previous values.
        HttpClient.getPrivacyAndReg(new BaseHttpListener<PrivacyAndRegBean>() {
            @Override
            public void onNext(PrivacyAndRegBean response) {
                super.onNext(response);
                if (response != null) {
                    for (PrivacyAndRegBean.DataBean datum : response.data) {
                        String url = datum.url;
                        switch (datum.type) {
                            case "PRIVACY":
                                privacyUrl = url;
                                break;
                            case "GDPR":
                                gdprUrl = url;
                                break;
                            case "REG":
                                regUrl = url;
                                break;
                        }
                    }
                    if (!Kits.Empty.check(gdprUrl)) {
                        tvGDPR.setVisibility(View.VISIBLE);
                    }
                    if (!Kits.Empty.check(privacyUrl)) {
                        tvPrivacy.setVisibility(View.VISIBLE);
                    }
                    if (!Kits.Empty.check(regUrl)) {
                        tvUserAgreement.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvGDPR.setVisibility(View.GONE);
                    tvPrivacy.setVisibility(View.GONE);
                    tvUserAgreement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(NetError error) {
                super.onFail(error);
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the event name locally, then starts a report upload with the given config.
     */
    private void reportEvent(SdkConfigBean.DataBean configBean, String eventName) {
        SPUtils.saveEventData(eventName);
        HttpClient.startReport(configBean);
    }
}
