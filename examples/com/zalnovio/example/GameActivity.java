/*
 * Plays the game's side for the SDK. onCreate hands the application to the SDK, registers one
 * GameListeners object for every callback kind, then runs initSDK and forwards onCreate. Every
 * later lifecycle, intent, activity-result and focus event is forwarded to AwInSDK after the
 * framework's own handling.
 */
package com.zalnovio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnovio.sdk.AwInSDK;

/**
 * The game's part: initialise the SDK, set the listeners a game sets and forward the lifecycle.
 */
public class GameActivity extends Activity {

    /**
     * This one object implements every listener interface and records into GameListeners' static
     * list, so what a test reads does not depend on this instance.
     */
    public final GameListeners listeners = new GameListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.initApplication(getApplication());
        // All listeners are set before initSDK, so callbacks raised during initialisation already
        // have a receiver.
        sdk.setAwInitListener(listeners);
        sdk.setAwPrivacyListener(listeners);
        sdk.setDeviceCodeCallback(listeners);
        sdk.setChannelInfoCallback(listeners);
        sdk.setLoginListener(listeners);
        sdk.setRefreshTokenFailListener(listeners);
        sdk.setPayListener(listeners);
        sdk.setPayFinishListener(listeners);
        sdk.setAdInitListener(listeners);
        sdk.setRewardedAdListener(listeners);
        sdk.setInterstitialAdListener(listeners);
        sdk.setOpenAdListener(listeners);
        sdk.setBannerAdListener(listeners);
        sdk.setFacebookShareCallback(listeners);
        sdk.setFacebookFriendsCallback(listeners);
        sdk.setReviewListener(listeners);
        sdk.setMessageReceivedListener(listeners);
        sdk.initSDK(this);
        sdk.onCreate(this, savedInstanceState);
    }

    /**
     * Each callback calls super first, then the SDK, so the SDK sees the activity already in its
     * new state.
     */
    @Override protected void onStart() { super.onStart(); AwInSDK.getInstance().onStart(this); }
    @Override protected void onRestart() { super.onRestart(); AwInSDK.getInstance().onRestart(this); }
    @Override protected void onResume() { super.onResume(); AwInSDK.getInstance().onResume(this); }
    @Override protected void onPause() { super.onPause(); AwInSDK.getInstance().onPause(this); }
    @Override protected void onStop() { super.onStop(); AwInSDK.getInstance().onStop(this); }
    @Override protected void onDestroy() { super.onDestroy(); AwInSDK.getInstance().onDestroy(this); }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one the
        // activity was started with.
        setIntent(intent);
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
