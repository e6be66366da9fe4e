/*
 * Shows a two-step dialog that binds an email address to the current account: the first step takes
 * the address and requests a code, and the second takes the code and submits the bind. show posts
 * to the main looper and builds a fresh instance, so the step flag starts on the first step each
 * time. The send listener and the back arrow both call refreshLayout, which flips isFirstLayout
 * and swaps which layout is visible. The code input calls BindPresent.userBind once a full code is
 * entered.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class EmailBindDialog {
    private BaseDialog mailBoxBindDialog;
    /**
     * True while the email-entry step is shown; refreshLayout flips it on every call, so calls
     * alternate between the two steps.
     */
    private boolean isFirstLayout = true;
    private EditText etMailbox;
    private PhoneCode phoneVerify;
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    /**
     * Drives the resend button, while sendVerifyCodeUtil drives the next button; both are started
     * together, so each shows the same countdown.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil2;
    private TextView tvSend;
    private TextView tvNext;
    private TextView tvPhoneNum;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvReceiver;
    private RelativeLayout rlFirst;
    private RelativeLayout rlSecond;

    private void dismiss() {
        if (mailBoxBindDialog != null) {
            mailBoxBindDialog.dismiss();
        }
    }

    /**
     * The next and resend buttons both use this. An address that fails Kits.checkEmail sends no
     * request. On success both buttons get the same countdown value of 61, and the layout moves on
     * to the code step.
     */
    private void sendVerify() {
        String email = etMailbox.getText().toString();
        if (!Kits.checkEmail(email)) {
            return;
        }
        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                // Only the first step moves forward here, so a resend from the code step keeps the
                // code step on screen instead of flipping back to the address.
                if (isFirstLayout) {
                    refreshLayout();
                }
                ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
            }
        });
    }

    public static void show(Activity activity) {
        // Runs on the main looper so it can be called from any thread; each call builds a new
        // instance, so no state carries over from an earlier dialog.
        MainLooper.getInstance().post(() -> {
            new EmailBindDialog().exeShow(activity);
        });
    }

    public void exeShow(Activity activity) {
        // Closes a dialog this same instance showed before; a fresh instance from show has none,
        // so this does nothing then.
        dismiss();
        int aniId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        mailBoxBindDialog = new BaseDialog.Builder(activity, "aw_dialog_email_bind", this.getClass().getName())
                .widthDp(320)
                .setWindowAnimations(aniId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> refreshLayout())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), view -> sendVerify())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> sendVerify())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), view -> dismiss())
                .build();
        // Views are looked up after show; the click lambdas above read them only when tapped, by
        // which time they are set.
        mailBoxBindDialog.show();
        etMailbox = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_email"));
        tvNext = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);
        tvSend = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);
        tvPhoneNum = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        tvTitle = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_email_bind_title"));
        ivBack = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        // Starts hidden because the dialog opens on the email step.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        tvReceiver = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));
        rlFirst = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "rl_first"));
        rlSecond = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "rl_second"));
        phoneVerify = mailBoxBindDialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String verificationCode) {
                String email = etMailbox.getText().toString();
                if (!Kits.checkEmail(email)) {
                    return;
                }
                if (Kits.checkVerifyCode(verificationCode)) {
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    BindPresent.userBind(email, verificationCode, "LOGIN_EMAIL");
                }
            }

            @Override
            public void vCodeIncomplete(String verificationCode) {

            }
        });
    }

    public void refreshLayout() {
        // The flag flips before the null check, so a call made before exeShow has bound the views
        // still changes the step.
        isFirstLayout = !isFirstLayout;
        if (ivBack == null) {
            return;
        }
        tvTitle.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        if (rlSecond != null) {
            rlSecond.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        }
        if (rlFirst != null) {
            rlFirst.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        }
        if (null != tvPhoneNum) {
            tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            // The receiver line is built as the aw_email_send_to string, a space, then the address
            // currently in the field.
            String receiver = ResourceUtil.getString("aw_email_send_to");
            tvReceiver.setText(receiver + " " + etMailbox.getText().toString());
        }
        // Any code typed earlier is cleared on every switch, so returning to the code step starts
        // with empty boxes.
        Editable editable = phoneVerify.editText.getText();
        if (editable != null) {
            phoneVerify.setText("");
        }
    }
}
