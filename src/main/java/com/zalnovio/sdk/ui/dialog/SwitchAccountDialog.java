/*
 * Shows the switch-account dialog with a list of login providers, after checking that a user is
 * stored. exeShow reads the saved user and filters Constants.LOGIN_TYPE_LIST to the supported
 * keys. If any keys remain, it builds the dialog and binds a vertical RecyclerView whose taps go
 * to clickItem. Fixed Google, Facebook and email rows in the layout start the same logins
 * directly, without the click reports the list rows send. show() posts the whole sequence to the
 * main looper on a new instance.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwitchAccountDialog {
    private BaseDialog switchAccountDialog;
    /**
     * Filled from SPUtils in exeShow; a null value there stops the dialog from opening.
     */
    private LoginResultBean.DataBean userInfo;
    private RecyclerView recyclerView;
    private LoginTypeListAdapter loginTypeAdapter;
    private List<String> loginTypeList;

    /**
     * Dispatches a tapped key. Social logins pass 0 as the second argument, whereas
     * SaveProgressDialog passes 3. Visitor login skips registration when ClickUtils reports a fast
     * repeat click.
     */
    private void clickItem(Activity context, String loginType) {
        switch (loginType) {
            case "LOGIN_VISITOR":
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                LoginRegisterPresent.register("LOGIN_VISITOR");
                break;
            case "LOGIN_GOOGLE":
                DataCenterReportPresent.clickReport("app_login_google");
                GoogleLoginPresent.startLogin(context, 0);
                break;
            case "LOGIN_FACEBOOK":
                DataCenterReportPresent.clickReport("app_login_facebook");
                FacebookLoginPresent.startLogin(context, 0);
                break;
            case "LOGIN_GOOGLE_PLAY":
                DataCenterReportPresent.clickReport("app_login_google_play");
                break;
            case "LOGIN_EMAIL":
                DataCenterReportPresent.clickReport("app_login_email_first");
                // Passes null where SaveProgressDialog passes its own dialog.
                EmailLoginDialog.show(context, null);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the visitor, Google, Facebook, Google Play and email keys in order, drops VK and
     * unknown keys, and keeps duplicates. Example: [LOGIN_VK, LOGIN_VISITOR] gives
     * [LOGIN_VISITOR].
     */
    private List<String> handleAdapterData(List<String> loginTypeList) {
        Iterator<String> iterator = loginTypeList.iterator();
        List<String> newList = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.equals("LOGIN_VISITOR") || next.equals("LOGIN_GOOGLE") || next.equals("LOGIN_FACEBOOK") || next.equals("LOGIN_GOOGLE_PLAY") || next.equals("LOGIN_EMAIL")) {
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
        adapter.setRecItemClick(new RecyclerItemCallback() {
            @Override
            public void onItemClick(int position, Object loginType, int viewType, Object holder) {
                clickItem(context, (String) loginType);
            }
        });
        // Reads loginTypeList, so exeShow must filter it before this runs.
        adapter.setData(loginTypeList);
        return adapter;
    }

    private void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }

    public void exeShow(Activity activity) {
        // On a fresh instance from show() this finds nothing; it matters only when exeShow runs
        // again on the same instance.
        dismiss();
        this.userInfo = SPUtils.getUserInfo();
        // With no stored user, shows a toast, runs the logout handling and returns without
        // building anything.
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST);
        // An empty filtered list also returns early, so the dialog never opens with no rows.
        if (Kits.Empty.check(loginTypeList)) {
            return;
        }
        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_account", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), view -> {
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_google"), view -> {
                    GoogleLoginPresent.startLogin(activity, 0);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_facebook"), view -> {
                    FacebookLoginPresent.startLogin(activity, 0);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "rl_email"), view -> {
                    EmailLoginDialog.show(activity, null);
                }).build();
        switchAccountDialog.show();
        // Looked up after show(); this must be set before initRecyclerView is called.
        recyclerView = switchAccountDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        initRecyclerView(activity);
    }

    /**
     * Public, but depends on recyclerView having been assigned by exeShow first.
     */
    public void initRecyclerView(Activity activity) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loginTypeAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(loginTypeAdapter);
    }

    public static void show(Activity activity) {
        MainLooper.getInstance().post(() -> new SwitchAccountDialog().exeShow(activity));
    }
}
