/*
 * Shows a payment channel picker for one PayData order and hands the chosen channel to
 * HttpClient.getPayResult. show builds the dialog and fills the list from Constants.P_LIST matched
 * against Constants.P_ALIAS_MAP, with the first channel preselected. The dialog lives in a static
 * field, so each show first dismisses whatever the previous PDialog left open. The static
 * onActivityResult uses the same field to close the picker when request code 65536 comes back,
 * then opens QueryPIndentDialog for the saved pending order.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.PAliasBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.adapter.PTypeAdapter;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付渠道选择
 */
public class PDialog {

    private PTypeAdapter adapter;
    /**
     * Static and shared by all instances, so onActivityResult can reach the open picker without an
     * instance and show can close the old one before replacing it.
     */
    private static BaseDialog pDialog;
    private TextView tv_product_name, tv_product_price;
    private Button payButton;
    private RecyclerView recyclerView;
    /**
     * Set by setData to the first channel and by row taps. The pay button refuses to proceed while
     * it is null, for example when no channel matched.
     */
    public PAliasBean selectPayAliasBean; //选中的支付渠道
    /**
     * Scratch list that is filled and cleared within each show call.
     */
    private List<PAliasBean> local_pay_alias = new ArrayList<>();

    private void dismiss() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Called from show only after pDialog is built and shown, because it looks up the list view
     * inside the dialog's content.
     */
    private void initRecyclerView(Activity activity) {
        recyclerView = pDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PTypeAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<PAliasBean, PTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PAliasBean model, int tag, PTypeAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Records the tapped channel for the pay button, then redraws every row.
                selectPayAliasBean = model;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only request code 65536 is acted on; any other code is just logged. It closes the picker and
     * reopens the status query for the order stored by SPUtils. Errors while reading that order
     * are logged, not thrown.
     */
    public static void onActivityResult(int requestCode, int resCode, Intent data) {
        LogTool.d("onActivityResult" + requestCode + "---" + resCode);
        //支付回调
        if (65536 == requestCode) {
            if (pDialog != null) pDialog.dismiss();
            try {
                PayData product = SPUtils.getPayIndent();
                if (product != null) {
                    QueryPIndentDialog.show(product);
                }
            } catch (Exception e) {
                LogTool.e(e);
            }

        }
    }

    /**
     * Needs initRecyclerView to have created the adapter, otherwise nothing happens; a null list
     * is also ignored. With three channels the flags become 1, 0, 0 and selectPayAliasBean is the
     * first one. An empty list leaves the previous selection in place.
     */
    public void setData(List<PAliasBean> list) {
        if (adapter != null && list != null) {
            int i = 0;
            for (PAliasBean pAliasBean : list) {
                pAliasBean.isSelect = 0;
                if (i == 0) {
                    pAliasBean.isSelect = 1;
                }
                if (pAliasBean.isSelect == 1) {
                    selectPayAliasBean = pAliasBean;
                }
                i++;
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: report, dismiss the old dialog, build and show the new one, then look up its
     * views and fill the list.
     */
    public void show(PayData data) {
        DataCenterReportPresent.beforePayEventReport(data, "app_show_pay");
        ChannelReportPresent.showPayReport();
        final Activity act = AwInSDK.mActivity;
        dismiss();

        int btPayGoId = ResourceUtil.getId(act, "bt_gopay");
        int productNameId = ResourceUtil.getId(act, "product_name");
        int productPriceId = ResourceUtil.getId(act, "product_price");
        String layoutName = "aw_dialog_p";
        int width = 330;
        // Landscape switches to a separate layout and a 350dp width; portrait keeps 330dp.
        if (Constants.IS_LANDSCAPE) {
            width = 350;
            layoutName = "aw_dialog_p_landscape";
        }
        pDialog = new BaseDialog.Builder(act, layoutName, getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(act, "iv_close"), v -> {
                    if (AwInSDK.payListener != null) {
                        // Closing via the icon counts as a cancel for this order number.
                        AwInSDK.payListener.onPayCancel(data.orderNum);
                    }
                    DataCenterReportPresent.beforePayEventReport(data, "app_pay_close");
                    dismiss();
                })
                .addViewOnclick(btPayGoId, v -> {
                    if (selectPayAliasBean == null) {
                        ToastUtil.toast(ResourceUtil.getString("aw_not_select_pay_type"));
                        return;
                    }
                    // Passes the channel of the selected alias, not its position in the list.
                    startPayIndent(data, selectPayAliasBean.channel);
                })
                .build();
        pDialog.show();

        tv_product_name = pDialog.findViewById(productNameId);
        tv_product_name.setText(data.product_name);
        tv_product_price = pDialog.findViewById(productPriceId);

        double amount = data.amount;
        long amountLong = (long) amount;
        // Drops a zero fraction: 6.0 shows as "6", while 6.99 stays "6.99".
        String amountStr = amount == amountLong ? (amountLong + "") : (amount + "");
        tv_product_price.setText(data.amount_unit + "\t" + amountStr + "");
        String goPay = act.getResources().getString(ResourceUtil.getStringId(act, "aw_go_pay"));


        payButton = pDialog.findViewById(btPayGoId);
        String payButtonStr = goPay + " \t" + data.amount_unit + " " + amountStr + "";
        payButton.setText(payButtonStr);

        // Consumes the back key, so the picker can only be left through its close or pay buttons.
        pDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

        initRecyclerView(act);
        /*  按 P_LIST 中的渠道顺序，从本地配置的支付渠道别名中匹配出可用的支付方式  */
        for (Integer channel : Constants.P_LIST) {
            for (Map.Entry<Integer, PAliasBean> entry : Constants.P_ALIAS_MAP.entrySet()) {
                if (channel == entry.getKey().intValue()) {
                    local_pay_alias.add(entry.getValue());
                }
            }
        }
        setData(local_pay_alias);
        // P_LIST is emptied after use, so a later show lists nothing unless the list is filled
        // again.
        Constants.P_LIST.clear();
        local_pay_alias.clear();

    }

    /**
     * 开始支付
     */
    public void startPayIndent(PayData data, int channel) {
        // Repeated taps in quick succession are ignored, so only one payment request goes out.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Copies amount into original_amount; amount itself keeps its value.
        data.amount = data.original_amount = data.amount;
        DataCenterReportPresent.beforePayEventReport(data, "app_pay_start");
        // The picker closes before the payment request starts.
        dismiss();
        HttpClient.getPayResult(channel, data);
    }
}
