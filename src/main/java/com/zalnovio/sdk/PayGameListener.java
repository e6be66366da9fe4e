/*
 * Handles the payment list that HttpClient.getPGame returns for one PayData and picks how to pay.
 */
package com.zalnovio.sdk;

import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.PGameListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.ui.dialog.PDialog;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;

import java.util.List;

public final class PayGameListener implements PGameListener {

    public final PayData payData;

    public PayGameListener(PayData payData) {
        this.payData = payData;
    }


    @Override
    public final void onSuccessResult(List list) {
        // Emptiness is tested on Constants.P_LIST but the chooser decision on the list argument:
        // an empty P_LIST requests code 2101, more than one listed entry opens PDialog, otherwise
        // the first P_LIST entry pays directly.
        if (Kits.Empty.check(Constants.P_LIST)) {
            // 支付列表为空，使用 2101
            HttpClient.getPayResult(2101, payData);
        } else if (list.size() > 1) {
            // 多种支付方式
            new PDialog().show(payData);
        } else {
            // 只有一种支付方式，直接支付
            DataCenterReportPresent.beforePayEventReport(payData, "app_pay_start");
            HttpClient.getPayResult(Constants.P_LIST.get(0), payData);
        }
    }
}
