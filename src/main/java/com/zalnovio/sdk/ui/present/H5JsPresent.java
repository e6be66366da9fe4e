/*
 * Bridges JavaScript calls from a WebView page to the SDK; each method is exposed with
 * @JavascriptInterface and logs under the tag "aw_h5js" first. Android calls these methods on a
 * WebView background thread rather than the UI thread. So methods that only edit stored data (bind
 * flags, event data, password) do it right away through SPUtils. Methods that touch the UI
 * (browser, email, dialer, float ball, dialogs) post their work to MainLooper. The Activity given
 * at construction is the context for every outside launch.
 */
package com.zalnovio.sdk.ui.present;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/**
 * @Description:用于本地方法能被H5调用的地方
 */
public class H5JsPresent {

    /**
     * Context for starting the browser, email client, dialer or another app; set once by the
     * public constructor.
     */
    private Activity activity;

    /**
     * Private so that every instance must be built with an Activity.
     */
    private H5JsPresent() {
    }

    public H5JsPresent(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void bindPlatform(int platform) {
        LogTool.d("aw_h5js", platform + "");
        BindPresent.bindPlatform(platform);
    }

    @JavascriptInterface
    public void unbindPlatform(int platform) {
        LogTool.d("aw_h5js", platform + "");
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            // Code 1 clears the Facebook bind flag and code 2 clears the Google one. Any other
            // code still saves the stored user back unchanged.
            if (platform == 1) {//Facebook
                userInfo.is_bind_facebook = 0;
            } else if (platform == 2) {//Google
                userInfo.is_bind_google = 0;
            }
            SPUtils.saveUserInfo(userInfo);
        }
    }

    @JavascriptInterface
    public void reportEvent(String obj) {
        LogTool.d("aw_h5js", obj);
        EventData.EventsBean eventsBean = null;
        // A parse exception is only logged, and eventsBean stays null, so the null check below
        // covers both bad JSON and an empty result.
        try {
            eventsBean = FastJsonUtils.toObj(obj, EventData.EventsBean.class);
        } catch (Exception e) {
            LogTool.e(e);
        }
        if (eventsBean == null) {
            LogTool.e("eventsBean is null!");
            return;
        }
        SPUtils.saveEventData(eventsBean);
    }

    @JavascriptInterface
    public void openFacebookService() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> FacebookLoginPresent.jumpFaceBookService());
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.openBrowser(activity, url));
    }

    @JavascriptInterface
    public void closeFloatBall() {
        LogTool.d("aw_h5js");
        // The flag is set at once on the bridge thread, while the hide itself runs later on the
        // main thread.
        FloatBallHelper.isClose = true;
        MainLooper.getInstance().post(() -> FloatBallHelper.get().hideFloatBall());
    }

    @JavascriptInterface
    public void showFloatBall() {
        LogTool.d("aw_h5js");
        FloatBallHelper.isClose = false;
        MainLooper.getInstance().post(() -> FloatBallHelper.get().showFloatBall());
    }

    @JavascriptInterface
    public void toast(String msg) {
        LogTool.d("aw_h5js", msg);
        ToastUtil.toast(msg);
    }

    @JavascriptInterface
    public void changeLogin() {
        LogTool.d("aw_h5js");
        // The login check runs inside the posted task because isNoLogin may show a toast and call
        // handleLogout, which dismisses dialogs.
        MainLooper.getInstance().post(() -> {
            if (LoginPresent.isNoLogin()) return;
            SwitchAccountTipDialog.show();
        });
    }

    @JavascriptInterface
    public void closeAuthDialog() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> DialogManage.dismissAllDialog());
        // This runs right away on the bridge thread, so the auth-shown mark is stored before the
        // posted dismissal takes place.
        SPUtils.setAuthShow();
    }

    @JavascriptInterface
    public void sendEmail(String email) {
        LogTool.d("aw_h5js", email);
        MainLooper.getInstance().post(() -> Kits.App.startSystemEmail(activity, email));
    }

    @JavascriptInterface
    public void startTel(String tel) {
        LogTool.d("aw_h5js", tel);
        MainLooper.getInstance().post(() -> Kits.App.startSystemTel(activity, tel));
    }

    @JavascriptInterface
    public void startApplication(String packName, String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> Kits.App.startApplication(activity, packName, url));
    }

    @JavascriptInterface
    public void callBackFloatUrl(String msg) {
        // Only logs the value; nothing else uses it.
        LogTool.d("aw_h5js", msg);
    }

    @JavascriptInterface
    public void syncPassWord(String password) {
        LogTool.d("aw_h5js");
        // With no stored user the password is dropped; otherwise it overwrites pwd and the whole
        // user record is saved again.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if(userInfo != null) {
            userInfo.pwd = password;
            SPUtils.saveUserInfo(userInfo);
        }
    }


}
