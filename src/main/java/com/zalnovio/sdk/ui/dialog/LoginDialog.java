/*
 * Builds the login dialog: the configured login types are filtered to six known ones and shown in
 * a vertical RecyclerView. Each tapped item is dispatched to the matching login flow along with a
 * click report. show must run first, because it sets loginTypeList, which initVerticalAdapter
 * reads when building the adapter. The logo and log text also act as a switch that toggles debug
 * logging after five quick taps, with count and startMillis holding that tap state across clicks.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录
 */
public class LoginDialog {

    private BaseDialog loginDialog;
    private RecyclerView recyclerView;

    private LoginTypeListAdapter loginTypeAdapter;

    /**
     * Unknown types fall through and do nothing. Only the visitor path is guarded by
     * ClickUtils.isFastClick, and it records its event through clickReport, with the device MAC,
     * rather than DataCenterReportPresent. Email opens EmailLoginDialog and passes this dialog
     * along, while the provider paths report and then start their flow with 0.
     */
    private void clickItem(Activity activity, String type) {
        switch (type) {
            case "LOGIN_VISITOR": //快速登陆
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_guest");
                LoginRegisterPresent.register("LOGIN_VISITOR");
                break;
            case "LOGIN_EMAIL"://邮箱登录
                DataCenterReportPresent.clickReport("app_login_email_first");
                EmailLoginDialog.show(activity, loginDialog);
                break;
            case "LOGIN_GOOGLE": //google
                DataCenterReportPresent.clickReport("app_login_google");
                GoogleLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_GOOGLE_PLAY": //GOOGLE_PLAY
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_FACEBOOK": //facebook
                DataCenterReportPresent.clickReport("app_login_facebook");
                FacebookLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_VK": //vk
                DataCenterReportPresent.clickReport("app_login_vk");
                VkLoginPresent.startLogin(activity, 0);
                break;
        }
    }

    /**
     * Keeps names in their original order, duplicates included, and drops anything outside the six
     * types clickItem handles. For example, [LOGIN_VK, OTHER, LOGIN_EMAIL] becomes [LOGIN_VK,
     * LOGIN_EMAIL].
     */
    private List<String> handleAdapterData(List<String> data) {
        Iterator<String> it = data.iterator();
        List<String> newList = new ArrayList<>();
        while (it.hasNext()) {
            String name = it.next();
            if (name.equals("LOGIN_GOOGLE") || name.equals("LOGIN_VISITOR") || name.equals("LOGIN_FACEBOOK") || name.equals("LOGIN_GOOGLE_PLAY") || name.equals("LOGIN_EMAIL") || name.equals("LOGIN_VK")) {
                newList.add(name);
            }
        }
        return newList;
    }

    public void dismiss() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * recyclerView must already be bound, which show does just before calling this.
     */
    public void initRecyclerView(Activity activity) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        //适配器
        loginTypeAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(loginTypeAdapter);

    }

    /**
     * 纵向
     */
    private LoginTypeListAdapter initVerticalAdapter(Activity activity) {
        LoginTypeListAdapter adapter = new LoginTypeListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<String, LoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String item, int tag, LoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, item);
            }
        });
        adapter.setData(loginTypeList);//设置登录参数
        return adapter;
    }

    private int count = 0;
    private long startMillis = 0;
    private List<String> loginTypeList;

    /**
     * Closes any dialog this instance already shows and reports the show event. It then rebuilds
     * the filtered type list before the adapter reads it.
     */
    public void show(Activity activity) {
        dismiss();
        DataCenterReportPresent.showLoginDialogReport("app_login");
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST);
        String animation = "NullAnimationDialog";
        int animationId = ResourceUtil.getStyleId(activity, animation);
        loginDialog = new BaseDialog.Builder(activity, "aw_phone_login_new_vertical", getClass().getName())
                .widthDp(330)
                .setWindowAnimations(animationId)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> {
                    openLog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> {
                    openLog();
                })
                .build();
        loginDialog.show();
        ImageView iv_close = loginDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
        // INVISIBLE hides the close icon but keeps its space in the layout, so the dialog offers
        // no close button.
        iv_close.setVisibility(View.INVISIBLE);
        recyclerView = loginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        initRecyclerView(activity);
        // Consuming KEYCODE_BACK stops the user from dismissing the login dialog with back.
        loginDialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }


    /**
     * The window is measured from the first tap, not the previous one: a tap more than 3000 ms
     * after startMillis restarts the count at 1. Taps at 0, 800, 1600, 2400 and 2900 ms reach
     * count 5 and flip LogTool.isDebug, while a fifth tap at 3100 ms would start a new run
     * instead. After a toggle both values reset, so the next tap starts fresh.
     */
    public void openLog() {
        long now = System.currentTimeMillis();
        if (startMillis == 0 || (now - startMillis) > 3000) {
            startMillis = now;
            count = 1;
        } else {
            count++;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            startMillis = 0;
            count = 0;
        }
    }

    /**
     * Builds an event carrying the device MAC in its properties and only stores it through
     * SPUtils.
     */
    private void clickReport(String name) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = name;
        eventsBean.properties.put("mac", DeviceUtil.getMac());
        SPUtils.saveEventData(eventsBean);
    }
}
