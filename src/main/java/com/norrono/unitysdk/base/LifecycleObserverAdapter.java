/*
 * The class is abstract without any abstract method, so it cannot be instantiated and an observer
 * is always a subclass. Each callback receives the activity plus the arguments the activity itself
 * got, and the ones not overridden do nothing.
 */
package com.norrono.unitysdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle callbacks of the Unity activity, passed on by LifecycleNotifyManager. All empty;
 * an observer overrides the ones it needs.
 */
public abstract class LifecycleObserverAdapter {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
