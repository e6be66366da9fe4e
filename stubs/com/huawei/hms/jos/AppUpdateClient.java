/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** There is no store to hold a newer version here, so a check answers that there is no update. */
public class AppUpdateClient {
    /** This stand-in's own status code for "no update available". */
    private static final int NO_UPGRADE_INFO = 3;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent()
                .putExtra("status", NO_UPGRADE_INFO)
                .putExtra("compulsoryUpdateCancel", false);
        // The answer is posted to the main looper, so it arrives after checkAppUpdate returns.
        // Only onUpdateInfo is ever called here; the store-error callbacks never fire, whereas the
        // HMS client reports through them when the store cannot be reached.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(info));
    }

    /** Only reached with an update found by checkAppUpdate, which never finds one here. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
