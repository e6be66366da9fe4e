/*
 * Shows an email sign-in dialog in two steps, address then code, opened from an earlier dialog
 * that it replaces. exeShow shows this dialog and dismisses preDialog 50 ms later, while the left
 * arrow on the first step reshows preDialog and dismisses this one after 100 ms, so the two
 * overlap briefly instead of leaving a gap. Requesting a code goes through sendVerify, which on
 * success starts both button countdowns and, for the next button, moves to the code step via
 * refreshLayout. When a full code is entered, isSwitchBind and type choose between saving bind
 * progress, a switch-account tip dialog and a normal login.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class EmailLoginDialog {
    private BaseDialog emailLoginDialog;
    /**
     * True on the address step, false on the code step; every refreshLayout call flips it.
     */
    private boolean isFirstLayout = true;
    private EditText etEmail;
    private PhoneCode phoneVerify;
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private SendVerifyCodeUtil sendVerifyCodeUtil2;
    private RelativeLayout rlInputNum;
    private RelativeLayout rlInputCode;
    private TextView tvSend;
    private TextView tvPhoneNum;
    private TextView tvLoginTitle;
    private ImageView ivBack;
    private ImageView ivBack2;
    private TextView tvReceiver;
    private LoginTypeListAdapter loginTypeAdapter;
    /**
     * count and startMillis track taps for the hidden log toggle in openLog.
     */
    private int count = 0;
    private long startMillis = 0;


    /**
     * isNeedShowVerify is true from the next button, which moves to the code step, and false from
     * the resend button, which stays put. A failing Kits.checkEmail sends no request; on success
     * both buttons get 61 from their SendVerifyCodeUtil.
     */
    private void sendVerify(boolean isNeedShowVerify, Dialog preDialog) {
        String email = etEmail.getText().toString();
        if (!Kits.checkEmail(email)) {
            return;
        }
        HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                if (isNeedShowVerify) {
                    refreshLayout(preDialog);
                }
                ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
            }
        });
    }

    /**
     * Each overload posts to the main looper and builds a fresh instance; this one means a normal
     * login with type 0.
     */
    public static void show(Activity activity, Dialog preDialog) {
        MainLooper.getInstance().post(() -> {
            new EmailLoginDialog().exeShow(activity, preDialog, false, 0);
        });
    }

    /**
     * type 1 routes a completed code to SwitchFireAccountTipDialog instead of a login.
     */
    public static void show(Activity activity, Dialog preDialog, int type) {
        MainLooper.getInstance().post(() -> {
            new EmailLoginDialog().exeShow(activity, preDialog, false, type);
        });
    }

    /**
     * isSwitchBind true routes a completed code to BindPresent.saveProgress, and it is checked
     * before type.
     */
    public static void show(Activity activity, Dialog preDialog, boolean isSwitchBind) {
        MainLooper.getInstance().post(() -> {
            new EmailLoginDialog().exeShow(activity, preDialog, isSwitchBind, 0);
        });
    }


    public void dismiss() {
        if (emailLoginDialog != null) {
            emailLoginDialog.dismiss();
        }
    }

    public void exeShow(Activity activity, Dialog preDialog, boolean isSwitchBind, int type) {
        dismiss();
        int aniId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        emailLoginDialog = new BaseDialog.Builder(activity, "aw_email_login", this.getClass().getName())
                .widthDp(320)
                .setWindowAnimations(aniId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> refreshLayout(preDialog))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back2"), view -> {
                    if (preDialog != null) {
                        preDialog.show();
                    }
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), view -> {
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), view -> sendVerify(true, preDialog))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_send"), view -> sendVerify(false, preDialog))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> openLog())
                .build();
        emailLoginDialog.show();
        // The previous dialog is closed 50 ms after this one is shown, letting the new one appear
        // on top first.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (preDialog != null) {
                    preDialog.dismiss();
                }
            }
        }, 50);
        etEmail = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        phoneVerify = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        TextView tvNext = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);
        rlInputNum = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        rlInputCode = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_code"));
        // Forces the address step visible whatever the layout file sets, matching isFirstLayout
        // being true.
        rlInputNum.setVisibility(View.VISIBLE);
        rlInputCode.setVisibility(View.GONE);
        tvLoginTitle = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));
        tvSend = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);
        tvPhoneNum = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        ivBack = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        ivBack2 = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back2"));
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        ivBack2.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        tvReceiver = emailLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));
        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String verificationCode) {
                String email = etEmail.getText().toString();
                if (!Kits.checkEmail(email)) {
                    return;
                }
                if (Kits.checkVerifyCode(verificationCode)) {
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    if (isSwitchBind) {
                        BindPresent.saveProgress(email, verificationCode, "LOGIN_EMAIL");
                    } else {
                        if (type == 1) {
                            MainLooper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SwitchFireAccountTipDialog.show(3, email, verificationCode, true);
                                }
                            }, 500);
                        } else {
                            DataCenterReportPresent.clickReport("app_login_email");
                            LoginRegisterPresent.login(email, verificationCode, "LOGIN_EMAIL", false);
                        }
                    }
                }
            }

            @Override
            public void vCodeIncomplete(String verificationCode) {

            }
        });
        // Consumes the back key so the dialog stays open until one of its own controls closes it.
        emailLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Masks the middle of a value of at least 11 characters: characters 3 to 6 become four stars,
     * so 13812345678 gives 138****5678. Shorter input comes back unchanged and empty input gives
     * an empty string.
     */
    public String getStarMobile(String mobile) {
        if (Kits.Empty.check(mobile)) {
            return "";
        }
        if (mobile.length() >= 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        }
        return mobile;
    }

    /**
     * Five taps on tv_log or iv_logo within 3000 ms of the first tap flip LogTool.isDebug. The
     * window starts at the first tap and later taps do not extend it: taps at 0, 1000, 2000, 2500
     * and 2900 ms toggle, but a fifth tap at 3100 ms restarts the count at 1. After a toggle both
     * counters reset, so the next toggle needs five new taps.
     */
    public void openLog() {

        long endMillis = System.currentTimeMillis();
        if (startMillis == 0 || (endMillis - startMillis) > 3000) {
            startMillis = endMillis;
            count = 1;
        } else {
            count = count + 1;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            String str = LogTool.isDebug ? "打开日志" : "关闭日志";
            Log.d(LogTool.TAG_PUBLIC, str);
            count = 0;
            startMillis = 0;
        }
    }

    public void refreshLayout(Dialog preDialog) {
        // Flipped before the null check, so the step changes even if no views are bound yet.
        isFirstLayout = !isFirstLayout;
        if (ivBack == null) {
            return;
        }
        // The two arrows swap: iv_back returns from the code step to the address step, and
        // iv_back2 on the address step leaves for the previous dialog.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        ivBack2.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        tvLoginTitle.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        if (rlInputCode != null) {
            rlInputCode.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        }
        if (rlInputNum != null) {
            rlInputNum.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        }
        if (null != tvPhoneNum) {
            tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            String receiver = ResourceUtil.getString("aw_email_send_to");
            // Shows the aw_email_send_to string, a space, then the address in the field, so the
            // user sees where the code went.
            tvReceiver.setText(receiver + " " + etEmail.getText().toString());
        }
        // Installs the same back-key blocker again as in exeShow, so the back key stays consumed
        // on both steps.
        emailLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
}
