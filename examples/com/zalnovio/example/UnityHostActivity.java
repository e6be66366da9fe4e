/*
 * Acts as Unity's activity for the plugin. onCreate runs initialize, broadcasts onCreate to
 * LifecycleNotifyManager's observers and calls initSdk with a fixed callback id. Every other
 * lifecycle, intent, result and focus event is relayed to the same manager after super.
 */
package com.zalnovio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.plugins.AwInSdkPlugin;

/**
 * The Unity host's part: create the plugin, register it, forward the activity's lifecycle through
 * LifecycleNotifyManager and call the plugin as Unity's scripts would.
 */
public class UnityHostActivity extends Activity {

    /**
     * This is the callback id passed to initSdk; it must differ from -1, which UnityBridge treats
     * as no callback and drops.
     */
    public static final int INIT_CALLBACK = 1;
    public final AwInSdkPlugin plugin = new AwInSdkPlugin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plugin.initialize();
        // initialize runs before this broadcast, so an observer it adds to the manager already
        // receives onCreate.
        LifecycleNotifyManager.getInstance().onCreate(this, savedInstanceState);
        // initSdk comes after the onCreate broadcast, so observers have seen onCreate before
        // initialisation starts.
        plugin.initSdk(INIT_CALLBACK);
    }

    @Override protected void onStart() { super.onStart(); LifecycleNotifyManager.getInstance().onStart(this); }
    @Override protected void onRestart() { super.onRestart(); LifecycleNotifyManager.getInstance().onRestart(this); }
    @Override protected void onResume() { super.onResume(); LifecycleNotifyManager.getInstance().onResume(this); }
    @Override protected void onPause() { super.onPause(); LifecycleNotifyManager.getInstance().onPause(this); }
    @Override protected void onStop() { super.onStop(); LifecycleNotifyManager.getInstance().onStop(this); }
    @Override protected void onDestroy() { super.onDestroy(); LifecycleNotifyManager.getInstance().onDestroy(this); }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the observers are told.
        setIntent(intent);
        LifecycleNotifyManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleNotifyManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LifecycleNotifyManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }
}
