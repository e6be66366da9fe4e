/*
 * Lists the account's login types with their bind state and lets the user bind or unbind each one.
 * show() fetches the bind list and, on success, hands it to a new instance's exeShow(). That
 * method needs a stored user and opens a tip instead when the list is empty. Otherwise it builds
 * the dialog, fills a vertical RecyclerView and registers refreshBindStatus() both as the on-show
 * callback and as BindPresent's bind-change listener. Each refresh refetches the list from the
 * server and replaces the adapter's data, so row taps act on the most recently fetched bind state.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.adapter.BindTypeListAdapter;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

/**
 * 帐号绑定页面
 */
public class BindingAccountDialog {

    private BaseDialog bindingAccountDialog;

    private RecyclerView recyclerView;
    private BindTypeListAdapter bindTypeAdapter;
    /**
     * Holds the current rows, shared with the adapter and replaced wholesale by each successful
     * refresh.
     */
    private List<BindListBean.DataBean> bindTypeList;
    private LoginResultBean.DataBean userInfo;

    private void dismiss() {
        if (bindingAccountDialog != null) {
            // Clearing the show listener and the field makes the on-show callback's null check
            // skip any refresh once the dialog has been closed.
            bindingAccountDialog.setOnShowListener(null);
            bindingAccountDialog.dismiss();
            bindingAccountDialog = null;
        }
    }

    /**
     * Must run after bindTypeList is set, because it seeds the adapter with that list. Each tap
     * casts the row to a DataBean and routes it through clickItem().
     */
    private BindTypeListAdapter initVerticalAdapter(Activity activity) {
        BindTypeListAdapter adapter = new BindTypeListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback() {
            @Override
            public void onItemClick(int position, Object rowData, int id, Object viewHolder) {
                BindListBean.DataBean item = (BindListBean.DataBean) rowData;
                clickItem(activity, item);
            }
        });
        adapter.setData(bindTypeList);
        return adapter;
    }

    public static void show() {
        HttpClient.getAccountBindInfo(new BaseHttpListener<BindListBean>() {
            @Override
            public void onNext(BindListBean t) {
                super.onNext(t);
                // The dialog is created only after a successful fetch, so a failed request opens
                // no dialog.
                new BindingAccountDialog().exeShow(AwInSDK.mActivity, t.data, false);
            }

            @Override
            public void onFail(NetError error) {
                super.handleFail(error, false);
            }
        });
    }

    public void exeShow(Activity activity, List<BindListBean.DataBean> showList, boolean pagerBack) {
        userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }

        bindTypeList = showList;

        // A null or empty list shows a tip with the no-bind-way message and opens no list.
        if (Kits.Empty.check(bindTypeList)) {
            TipBaseDialog.show(ResourceUtil.getString("aw_changebind_title"), ResourceUtil.getString("aw_bind_no_way"));
            return;
        }
        dismiss();
        DataCenterReportPresent.eventReport("app_bind_account_show");
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        bindingAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_binding_account", this.getClass().getName())
                .widthDp(340)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), v -> dismiss())
                .build();
        bindingAccountDialog.show();
        recyclerView = bindingAccountDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // recyclerView must be found before initRecyclerView(), which reads the field. The layout
        // manager and adapter are built with AwInSDK.mActivity rather than the activity argument.
        initRecyclerView(AwInSDK.mActivity);
        bindingAccountDialog.setOnShowListener(dialogInterface -> {
            if (bindingAccountDialog != null) {
                refreshBindStatus(userInfo);
            }
        });
        // Any bind change reported through BindPresent triggers a full refetch, and
        // refreshBindStatus() ignores the bean it is passed.
        BindPresent.setBindChangeListener(dataBean -> refreshBindStatus(dataBean));
    }

    public void initRecyclerView(Activity context) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        bindTypeAdapter = initVerticalAdapter(context);
        recyclerView.setAdapter(bindTypeAdapter);
    }

    /**
     * Rows with is_bind 0 start binding, and any other value opens the unbind tip. Each type
     * string maps to one platform code used for both paths: LOGIN_VK 4, LOGIN_GOOGLE 2,
     * LOGIN_FACEBOOK 1, LOGIN_GOOGLE_PLAY 5, and LOGIN_EMAIL 3 for unbinding. Binding email goes
     * through EmailBindDialog instead of bindPlatform(). Unlisted types do nothing.
     */
    private void clickItem(Activity activity, BindListBean.DataBean dataBean) {
        switch (dataBean.type) {
            case "LOGIN_VK":
                if (dataBean.is_bind == 0) {
                    BindPresent.bindPlatform(4);
                } else {
                    UnbindTipDialog.show(activity, 4);
                }
                break;
            case "LOGIN_GOOGLE":
                if (dataBean.is_bind == 0) {
                    BindPresent.bindPlatform(2);
                } else {
                    UnbindTipDialog.show(activity, 2);
                }
                break;
            case "LOGIN_FACEBOOK":
                if (dataBean.is_bind == 0) {
                    BindPresent.bindPlatform(1);
                } else {
                    UnbindTipDialog.show(activity, 1);
                }
                break;
            case "LOGIN_GOOGLE_PLAY":
                if (dataBean.is_bind == 0) {
                    BindPresent.bindPlatform(5);
                } else {
                    UnbindTipDialog.show(activity, 5);
                }
                break;
            case "LOGIN_EMAIL":
                if (dataBean.is_bind == 0) {
                    EmailBindDialog.show(activity);
                } else {
                    UnbindTipDialog.show(activity, 3);
                }
                break;
        }
    }

    /**
     * Closes the shared loading dialog first, then refetches. The dataBean argument is not used.
     */
    public void refreshBindStatus(LoginResultBean.DataBean dataBean) {
        // 关闭loading
        ProgressDialogUtil.getInstance().close();
        HttpClient.getAccountBindInfo(new BaseHttpListener<BindListBean>() {
            @Override
            public void onNext(BindListBean t) {
                super.onNext(t);
                // Rows are replaced only when the adapter exists and the response has a list, so a
                // null list keeps the previous rows.
                if (bindTypeAdapter != null && t.data != null) {
                    bindTypeList = t.data;
                    bindTypeAdapter.setData(bindTypeList);
                    bindTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(NetError error) {
                super.handleFail(error, false);
            }
        });
    }
}
