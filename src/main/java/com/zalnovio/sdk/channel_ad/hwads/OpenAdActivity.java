/*
 * Activity that only inflates a splash-ad layout, looked up by resource name, when it is created.
 */
package com.zalnovio.sdk.channel_ad.hwads;

import android.app.Activity;
import android.os.Bundle;

import com.zalnovio.sdk.util.ResourceUtil;

public class OpenAdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "aw_hw_splash_ad_view"));
    }
}
