/*
 * Shows a dialog with a code field and an exchange button that passes the typed code to
 * AwInSDK.exchangeGameProp and toasts the JSON result. A text watcher copies the field's trimmed
 * content into the code field, which the button handler reads when pressed. Each show call builds
 * a fresh instance on the main looper.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.receiver.AWTextWatcher;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

public class InputExchangeDialog {

    private String code;
    private BaseDialog dialog;

    public static void show(Activity activity) {
        MainLooper.getInstance().post(() -> new InputExchangeDialog().exeShow(activity));
    }

    private void exeShow(Activity activity) {
        dismiss();
        dialog = new BaseDialog.Builder(activity, "aw_input_exchange", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_exchange"), view -> {
                    // code holds the trimmed text stored by the watcher below, or null if nothing
                    // has been typed yet.
                    if (Kits.Empty.check(code)) {
                        ToastUtil.toast(ResourceUtil.getString("兑换码为空，兑换失败"));
                        return;
                    }
                    // The second argument is the fixed string "test". On success the code and the
                    // returned JSON are toasted, and the JSON is logged under the aw_socket tag.
                    AwInSDK.getInstance().exchangeGameProp(code, "test", new ExchangeGamePropCallback() {
                        @Override
                        public void onSuccessResult(String json) {
                            ToastUtil.toast("兑换码:" + code + "兑换json:" + json);
                            LogTool.e("aw_socket", json);
                        }
                    });
                }).build();
        dialog.show();
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        // A dialog holds one key listener, so this replaces the one set just above. Back now
        // dismisses the dialog, and returning true consumes every key event.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return true;
            }
        });
        EditText etCode = dialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        etCode.addTextChangedListener(new AWTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so code always matches the current field text without
                // surrounding whitespace.
                code = s.toString().trim();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
