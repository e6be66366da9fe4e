/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/**
 * Init succeeds. The device's player is an adult, so the anti-addiction callback is never told to
 * exit.
 */
public class JosAppsClient {
    private AppParams params;

    JosAppsClient() {
    }

    public Task<Void> init(AppParams appParams) {
        params = appParams;
        return Task.fromResult(null);
    }
}
