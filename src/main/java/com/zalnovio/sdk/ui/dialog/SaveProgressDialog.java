/*
 * Shows a save-progress dialog that lists login providers and starts the login for the one tapped.
 * show() rebuilds the dialog and filters Constants.LOGIN_TYPE_LIST down to the supported keys. It
 * then sets up a vertical RecyclerView whose adapter sends each tapped key to clickItem. Tapping
 * the logo or the log label five times within three seconds toggles LogTool.isDebug. State lives
 * in instance fields, so show() must run before initRecyclerView, which needs recyclerView and
 * loginTypeList already set.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description:存档弹窗
 */
public class SaveProgressDialog {
    /**
     * Filtered provider keys shown in the list; show() sets this before the adapter reads it.
     */
    private List<String> loginTypeList;//登录方式
    private LoginTypeListAdapter loginTypeAdapter;
    private RecyclerView recyclerView;
    private BaseDialog saveProgressDialog;
    /**
     * Tap counter and start time of the current tap window for openLog; a startMillis of 0 means
     * no window is open.
     */
    private int count = 0;
    private long startMillis = 0;

    /**
     * Maps an item key to its provider and reports an event first. Every social provider gets the
     * same second argument, 3, and email opens EmailLoginDialog with this dialog passed along.
     * Unknown keys do nothing, though handleAdapterData already drops them.
     */
    private void clickItem(Activity context, String loginType) {
        switch (loginType) {
            case "LOGIN_GOOGLE":
                DataCenterReportPresent.eventReport("app_save_progress_account_google");
                GoogleLoginPresent.startLogin(context, 3);
                break;
            case "LOGIN_FACEBOOK":
                DataCenterReportPresent.eventReport("app_save_progress_account_fb");
                FacebookLoginPresent.startLogin(context, 3);
                break;
            case "LOGIN_GOOGLE_PLAY":
                DataCenterReportPresent.eventReport("app_save_progress_account_google_play");
                GameCenterLoginPresent.startLogin(context, 3);
                break;
            case "LOGIN_VK":
                DataCenterReportPresent.eventReport("app_save_progress_account_vk");
                VkLoginPresent.startLogin(context, 3);
                break;
            case "LOGIN_EMAIL":
                DataCenterReportPresent.eventReport("app_save_progress_account_email");
                EmailLoginDialog.show(context, saveProgressDialog, true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the five supported keys, in their original order, and drops the rest, including
     * LOGIN_VISITOR; duplicates stay. Example: [LOGIN_VISITOR, LOGIN_VK, LOGIN_EMAIL] gives
     * [LOGIN_VK, LOGIN_EMAIL]. The source list is only read.
     */
    private List<String> handleAdapterData(List<String> loginTypeList) {
        Iterator<String> iterator = loginTypeList.iterator();
        List<String> newList = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.equals("LOGIN_GOOGLE") || next.equals("LOGIN_FACEBOOK")
                    || next.equals("LOGIN_GOOGLE_PLAY") || next.equals("LOGIN_EMAIL") || next.equals("LOGIN_VK")) {
                newList.add(next);
            }
        }
        return newList;
    }

    /**
     * 初始化列表布局适配器
     *
     * @param context
     * @return
     */
    private LoginTypeListAdapter initVerticalAdapter(final Activity context) {
        LoginTypeListAdapter adapter = new LoginTypeListAdapter(context);
        // The callback casts the item object to String, so the adapter must hand back the key
        // string as loginType.
        adapter.setRecItemClick(new RecyclerItemCallback() {
            @Override
            public void onItemClick(int position, Object loginType, int viewType, Object holder) {
                clickItem(context, (String) loginType);
            }
        });
        adapter.setData(loginTypeList);
        return adapter;
    }

    public void dismiss() {
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }
    }

    /**
     * Needs recyclerView already found by show(); if called before that, recyclerView is still
     * null.
     */
    public void initRecyclerView(Activity activity) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loginTypeAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(loginTypeAdapter);
    }

    /**
     * Counts taps inside a three-second window that starts at the first tap, not the gap between
     * taps. Example: taps at 0, 800, 1500, 2200 and 2900 ms bring count to 5 and flip
     * LogTool.isDebug. With the window starting at 0, a tap at 3100 ms instead restarts the window
     * with count 1.
     */
    public void openLog() {
        long currentTimeMills = System.currentTimeMillis();
        if (startMillis != 0 && currentTimeMills - startMillis <= 3 * 1000) {
            count++;
        } else {
            count = 1;
            startMillis = currentTimeMills;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // Reset so the next tap opens a fresh window.
            count = 0;
            startMillis = 0;
        }
    }

    public void show(final Activity activity) {
        // Closes a dialog this instance already showed, so repeated calls keep a single dialog.
        dismiss();
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST);
        int animId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        saveProgressDialog = new BaseDialog.Builder(activity, "aw_phone_login_new_vertical", this.getClass().getName())
                .widthDp(330)
                .setWindowAnimations(animId)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> {
                    dismiss();
                })
                .build();
        saveProgressDialog.show();

        TextView tvLoginTitle = saveProgressDialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));
        ImageView ivClose = saveProgressDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
        TextView tvLoginText = saveProgressDialog.findViewById(ResourceUtil.getId(activity, "tv_login_text"));

        // Views are looked up only after show(); the close icon and hint text are forced visible
        // and the title is replaced for the save-progress case.
        ivClose.setVisibility(View.VISIBLE);
        tvLoginText.setVisibility(View.VISIBLE);
        tvLoginTitle.setText(ResourceUtil.getString("aw_save_progress"));

        recyclerView = saveProgressDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // Must come after recyclerView is assigned and loginTypeList has been filtered above.
        initRecyclerView(activity);
    }
}
