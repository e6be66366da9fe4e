/*
 * Shows a small dialog with two text fields, a command name and a body, and runs them through the
 * SDK's command executor; the executor's success or failure is only logged. The static show posts
 * to the main looper, where a new instance builds and shows the dialog and then attaches text
 * watchers to both fields. The watchers keep the trimmed text in the cmd and body fields. The
 * exchange button's click handler reads those fields, so what runs is the last trimmed text typed,
 * not a fresh read of the views.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.receiver.AWTextWatcher;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class TestCmdDialog {
    private BaseDialog dialog;
    /**
     * Both start null and change only through the watchers attached in exeShow.
     */
    private String cmd, body;

    private void exeShow(Activity mActivity) {
        // Closes any dialog this instance already holds, but show always makes a fresh instance,
        // so this only matters if exeShow runs twice on one instance.
        dismiss();
        dialog = new BaseDialog.Builder(mActivity, "aw_test_cmd", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(mActivity, "tv_exchange"), v -> {
                    // An empty command is refused with a toast before anything is sent; body is
                    // passed as it stands, even if it was never typed.
                    if (Kits.Empty.check(cmd)) {
                        ToastUtil.toast(ResourceUtil.getString("cmd为空"));
                        return;
                    }
                    AwInSDK.getInstance()
                            .exeCmd(cmd, body, new ExeCmdListener() {
                                @Override
                                public void onFail(String cmd, int state, String json) {
                                    LogTool.e("收到失败回调：" + cmd + " error:" + json);
                                }

                                @Override
                                public void onSuccess(String cmd, String json) {
                                    LogTool.e("收到cmd回调：cmd：" + cmd + ",json:" + json);
                                }
                            });
                })
                .build();
        dialog.show();

        // The fields are looked up only after show, and their watchers are attached from here on.
        EditText etCode = dialog.findViewById(ResourceUtil.getId(mActivity, "et_code"));
        EditText etBody = dialog.findViewById(ResourceUtil.getId(mActivity, "et_body"));
        etCode.addTextChangedListener(new AWTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                cmd = s.toString().trim();
            }
        });
        etBody.addTextChangedListener(new AWTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                body = s.toString().trim();
            }
        });
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public static void show(Activity mActivity) {
        // Each call posts a new instance to the main looper, so callers need not be on the UI
        // thread.
        MainLooper.getInstance().post(() -> new TestCmdDialog().exeShow(mActivity));
    }
}
