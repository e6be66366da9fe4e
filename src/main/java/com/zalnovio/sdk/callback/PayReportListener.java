/*
 * Success hands over a PayReportBean.DataBean; failure hands over a message.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.PayReportBean;

/**
 * Result of the pay report request.
 */
public interface PayReportListener {

    void onSuccess(PayReportBean.DataBean bean);

    void onFail(String msg);
}
