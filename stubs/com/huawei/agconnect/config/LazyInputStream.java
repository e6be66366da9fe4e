/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
