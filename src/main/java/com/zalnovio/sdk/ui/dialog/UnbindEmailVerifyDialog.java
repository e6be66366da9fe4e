/*
 * Handles the email side of unbinding an account. It loads the stored user and shows a dialog
 * already switched to its code-entry layout. It sends a verification code to the user's email at
 * once and asks BindPresent to unbind when a full, valid code is typed. tv_send and tv_next each
 * get a SendVerifyCodeUtil countdown, started from the send request's onNext. exeShow must run
 * before sendVerify or refreshLayout can do their work, since both read userInfo and the views
 * that exeShow fills in; the static show runs exeShow on the main looper.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class UnbindEmailVerifyDialog {

    private TextView tvNext, tvSend, tvReceiver, tvPhoneNum, tvTitle;
    private EditText etMailbox;
    private PhoneCode phoneVerify;
    private BaseDialog unbindEmailVerifyDialog;
    private LinearLayout llFirst;
    private RelativeLayout rlSecond;
    // true shows the first layout (ll_first), false the verify-code layout (rl_second)
    private boolean isFirstLayout = false;
    private ImageView ivBack;
    /**
     * sendVerifyCodeUtil drives tvNext and sendVerifyCodeUtil2 drives tvSend; both are started
     * together, each with 61, on every successful send.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil, sendVerifyCodeUtil2;
    /**
     * Read from stored prefs in exeShow; when it is null the dialog is never built.
     */
    private LoginResultBean.DataBean userInfo;

    private void dismiss() {
        if (unbindEmailVerifyDialog != null) unbindEmailVerifyDialog.dismiss();
    }

    /**
     * The stored address is checked first; an address that fails the check sends nothing and shows
     * no message.
     */
    private void sendVerify() {
        String email = userInfo.email.address;
        if (Kits.checkEmail(email))
            HttpClient.sendEmailVerifyCode(email, new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onNext(BaseHttpResult baseHttpResult) {
                    super.onNext(baseHttpResult);
                    // Both countdowns and the toast start only from onNext, so a second tap on
                    // tv_send restarts them together.
                    sendVerifyCodeUtil.send("", ResourceUtil.getString("aw_next"), 61);
                    sendVerifyCodeUtil2.send("", ResourceUtil.getString("aw_code_retry"), 61);
                    ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
                }
            });
    }

    public static void show(Activity mActivity) {
        MainLooper.getInstance()
                .post(()->new UnbindEmailVerifyDialog().exeShow(mActivity));
    }

    public  void exeShow(Activity mActivity) {
        // Clears any dialog this instance holds; a null stored user then leads to a toast and a
        // logout before any view is created.
        dismiss();
        userInfo = SPUtils.getUserInfo();
        // not logged in: tell the user and log out
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }

        int style = ResourceUtil.getStyleId(mActivity,"NullAnimationDialog");

        unbindEmailVerifyDialog = new BaseDialog.Builder(
                mActivity,
                "aw_dialog_email_add",
                getClass().getName()
        ).widthDp(320)
                .setWindowAnimations(style)
                .addViewOnclick(ResourceUtil.getId(mActivity, "iv_back"), v -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_send"), v -> {
                    // A tap on tv_send asks for another code, which also restarts both countdowns.
                    sendVerify();
                })
                .build();
        unbindEmailVerifyDialog.show();

        etMailbox = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "et_email"));
        tvNext = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "tv_next"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvNext);

        tvSend = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "tv_send"));
        sendVerifyCodeUtil2 = new SendVerifyCodeUtil(tvSend);
        tvPhoneNum = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "tv_phone_num"));
        tvTitle = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "tv_email_bind_title"));
        ivBack = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "iv_back"));
        // isFirstLayout is still false here, so the back icon stays visible.
        ivBack.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        tvReceiver = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "tv_send_receiver"));
        llFirst = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "ll_first"));
        rlSecond = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "rl_second"));
        phoneVerify = unbindEmailVerifyDialog.findViewById(ResourceUtil.getId(mActivity, "et_code"));

        // This must come after all the lookups above, because refreshLayout uses tvTitle,
        // tvReceiver and phoneVerify without null checks.
        refreshLayout();

        // send the code right away
        sendVerify();

        // unbind once a complete code has been entered
        phoneVerify.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String verificationCode) {
                // The address to unbind comes from the stored user, not from typed input, and is
                // checked again on every completion.
                String email = userInfo.email.address;
                if (!Kits.checkEmail(email))
                    return;
                // A code that fails the format check is ignored silently, and the fast-click guard
                // drops a repeat completion in quick succession, so unBind is not called twice.
                if (Kits.checkVerifyCode(verificationCode)) {
                    if (ClickUtils.isFastClick()) {
                        LogTool.e("登录防爆点击");
                        return;
                    }
                    // 3 = email account
                    BindPresent.unBind(3,email,verificationCode);
                }
            }

            @Override
            public void vCodeIncomplete(String verificationCode) {

            }
        });
    }

    /**
     * Forces the code-entry layout: the title is hidden, rl_second and tv_phone_num are shown, and
     * ll_first is hidden. The receiver text becomes the aw_email_send_to string, a space and the
     * stored address, and the code box is cleared. If exeShow has not yet looked up ivBack, it
     * only resets the flag and returns.
     */
    public void refreshLayout() {
        isFirstLayout = false;
        if (ivBack == null) return;
        tvTitle.setVisibility(View.GONE);
        if (rlSecond != null)
            rlSecond.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
        if (llFirst != null)
            llFirst.setVisibility(isFirstLayout ? View.VISIBLE : View.GONE);
        if (tvPhoneNum != null) {
            tvPhoneNum.setVisibility(isFirstLayout ? View.GONE : View.VISIBLE);
            String receiver = ResourceUtil.getString("aw_email_send_to");
            tvReceiver.setText(receiver + " " + userInfo.email.address);
        }
        // Clears any partial code so the entry box starts empty.
        if (phoneVerify.editText.getText() != null)
            phoneVerify.setText("");
    }
}
