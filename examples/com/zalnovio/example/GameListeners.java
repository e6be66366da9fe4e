/*
 * Records every SDK callback a game can receive as text in one process-wide list, which the
 * example tests poll. Each override calls record with a name, optionally followed by a colon and a
 * value, and last and count read the list back by that name. Because the list is static, events
 * from earlier activities or tests in the same process stay in it.
 */
package com.zalnovio.example;

import com.google.firebase.messaging.RemoteMessage;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.OpenAdListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners a game sets on the SDK. Each callback is printed and kept, as "name" or
 * "name:value", in the order it arrived.
 */
public class GameListeners implements AwInitListener, AwPrivacyListener, DeviceIdListener, ChannelInfoCallback,
        LoginListener, RefreshTokenFailListener, PayListener, PayFinishListener, AdInitListener,
        RewardedAdListener, InterstitialAdListener, OpenAdListener, BannerAdListener, FacebookShareCallback,
        FacebookFriendsCallback, ReviewListener, MessageReceivedListener {

    /**
     * CopyOnWriteArrayList lets SDK callbacks on any thread append while the main thread reads,
     * without locking; entries are never removed.
     */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static void record(String event) {
        System.out.println("[game] " + event);
        received.add(event);
    }

    /** The value of the newest event with this name, or null. */
    public static String last(String name) {
        // The scan works on a copy, so it sees one fixed state even while callbacks keep arriving.
        List<String> events = new ArrayList<>(received);
        for (int i = events.size() - 1; i >= 0; i--) {
            String event = events.get(i);
            // The name must match whole or be followed by a colon: last("channelInfo") does not
            // match "channelInfoFailed:3 err", which shares its start.
            if (event.equals(name) || event.startsWith(name + ":")) {
                // A bare event gives "" and one with a value gives the text after the colon: for
                // "onLoginSuccess:g1" and the name "onLoginSuccess" (14 characters), substring(15)
                // returns "g1".
                return event.length() > name.length() ? event.substring(name.length() + 1) : "";
            }
        }
        // null means no event of that name has arrived yet; await passes it on as is.
        return null;
    }

    /** How many callbacks with this name arrived so far. */
    public static int count(String name) {
        // Uses the same name rule as last, so each repeat of a callback such as onLogout is
        // counted.
        return (int) received.stream().filter(e -> e.equals(name) || e.startsWith(name + ":")).count();
    }

    /**
     * Callbacks that carry a value append it after a colon; callbacks without arguments record the
     * bare name.
     */
    @Override public void initSDKSuccess(String channelId) { record("initSDKSuccess:" + channelId); }
    @Override public void initSDKFailed(String msg) { record("initSDKFailed:" + msg); }
    @Override public void onAgree() { record("onAgree"); }
    @Override public void onReject() { record("onReject"); }
    /**
     * The device id callback is recorded under the name deviceId, which ExampleStart waits for.
     */
    @Override public void onResult(String deviceId) { record("deviceId:" + deviceId); }
    /**
     * Two onSuccess overloads are told apart by their parameters. This (int, String) one is kept
     * as channelInfo, with the id and the JSON separated by a space; the (String) one further down
     * is kept as facebookFriends.
     */
    @Override public void onSuccess(int channelID, String json) { record("channelInfo:" + channelID + " " + json); }
    @Override public void onFailed(int channelID, String msg) { record("channelInfoFailed:" + channelID + " " + msg); }
    /**
     * Only the account of the login result is kept, and that value is what loginAsGuest returns.
     */
    @Override public void onLoginSuccess(LoginResultBean.DataBean result) { record("onLoginSuccess:" + result.account); }
    @Override public void onLoginFail(String msg) { record("onLoginFail:" + msg); }
    @Override public void onLogout(int type) { record("onLogout:" + type); }
    @Override public void onBindResult(LoginResultBean.DataBean result) { record("onBindResult:" + result.account); }
    /**
     * onFail and onFinish are recorded as refreshTokenFail and payFinish, not under their method
     * names.
     */
    @Override public void onFail() { record("refreshTokenFail"); }
    @Override public void onPaySuccess(String orderId, String extraInfo, String extraData) { record("onPaySuccess:" + orderId + " " + extraInfo + " " + extraData); }
    /**
     * Only the order id and the error message are kept; extraInfo and extraData are dropped.
     */
    @Override public void onPayFail(String orderId, String errMsg, String extraInfo, String extraData) { record("onPayFail:" + orderId + " " + errMsg); }
    @Override public void onPayCancel(String orderId) { record("onPayCancel:" + orderId); }
    @Override public void onFinish() { record("payFinish"); }
    @Override public void initAdSuccess() { record("initAdSuccess"); }
    @Override public void initAdFailed(String err) { record("initAdFailed:" + err); }
    @Override public void onRewardedLoaded() { record("onRewardedLoaded"); }
    @Override public void onRewardedLoadFailed(String error) { record("onRewardedLoadFailed:" + error); }
    @Override public void onRewardedDisplayFailed(String error) { record("onRewardedDisplayFailed:" + error); }
    @Override public void onRewardedStart() { record("onRewardedStart"); }
    @Override public void onRewardedClosed() { record("onRewardedClosed"); }
    @Override public void onRewardedCompleted() { record("onRewardedCompleted"); }
    @Override public void onRewardedVerify() { record("onRewardedVerify"); }
    @Override public void onRewardedClicked() { record("onRewardedClicked"); }
    @Override public void onInterstitialLoadSuccess() { record("onInterstitialLoadSuccess"); }
    @Override public void onInterstitialLoadFailed(String msg) { record("onInterstitialLoadFailed:" + msg); }
    @Override public void onInterstitialDisplayed() { record("onInterstitialDisplayed"); }
    @Override public void onInterstitialDisplayFailed(String msg) { record("onInterstitialDisplayFailed:" + msg); }
    @Override public void onInterstitialClicked() { record("onInterstitialClicked"); }
    @Override public void onInterstitialClosed() { record("onInterstitialClosed"); }
    @Override public void onOpenAdLoaded() { record("onOpenAdLoaded"); }
    @Override public void onOpenAdLoadFailed(String msg) { record("onOpenAdLoadFailed:" + msg); }
    @Override public void onOpenAdDisplayed() { record("onOpenAdDisplayed"); }
    @Override public void onOpenAdDisplayFailed(String msg) { record("onOpenAdDisplayFailed:" + msg); }
    @Override public void onOpenAdClicked() { record("onOpenAdClicked"); }
    @Override public void onOpenAdClose() { record("onOpenAdClose"); }
    @Override public void onBannerLoadedSuccess() { record("onBannerLoadedSuccess"); }
    @Override public void onBannerLoadFailed(String msg) { record("onBannerLoadFailed:" + msg); }
    @Override public void onBannerDisplayFailed(String msg) { record("onBannerDisplayFailed:" + msg); }
    @Override public void onBannerClicked() { record("onBannerClicked"); }
    @Override public void onBannerExpanded() { record("onBannerExpanded"); }
    @Override public void onBannerCollapsed() { record("onBannerCollapsed"); }
    @Override public void onFacebookShareSuccess() { record("onFacebookShareSuccess"); }
    @Override public void onFacebookShareCancel() { record("onFacebookShareCancel"); }
    @Override public void onFacebookShareError(String error) { record("onFacebookShareError:" + error); }
    @Override public void onSuccess(String json) { record("facebookFriends:" + json); }
    /**
     * The review callbacks are recorded as reviewInitSuccess and reviewComplete.
     */
    @Override public void onInitSuccess() { record("reviewInitSuccess"); }
    @Override public void OnComplete() { record("reviewComplete"); }
    /**
     * The message's data map is appended through its toString.
     */
    @Override public void onMessageReceived(RemoteMessage message) { record("messageReceived:" + message.getData()); }
}
