/*
 * Manages a floating ball over the game and a WebView dialog that the ball opens. The single
 * instance is tied to the SDK activity and creates the ball in init. A click on the ball calls
 * showWebDialog with FLOAT_URL: the first call builds the dialog, finds its views and loads the
 * URL, and later calls reuse the same dialog and WebView. Showing the dialog hides the ball, and
 * dismissing it shows the ball again, subject to the checks in showFloatBall. The public static
 * fields are set from outside and decide whether the ball appears, whether full screen is offered
 * and how page URLs are built.
 */
package com.zalnovio.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.floatball.floatballview.FloatBall;
import com.zalnovio.sdk.ui.present.H5JsPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.WebViewConfigUtil;

public class FloatBallHelper {

    /**
     * URL opened by a ball click; loadUrl compares each URL with it to choose between a reload and
     * a fresh load.
     */
    public static volatile String FLOAT_URL;
    public static volatile String NAME_AUTH_FLOAT_URL;
    /**
     * Once either close flag is set, showFloatBall returns without showing the ball.
     */
    public static volatile boolean isClose;
    /**
     * Controls whether the full-screen button is visible and whether setLayoutFull resizes
     * anything.
     */
    public static volatile boolean isFullScreen;
    public static volatile boolean isGameClose;
    /**
     * Server-side switch; init and showFloatBall both return early while it is false.
     */
    public static volatile boolean isShowFloat;
    /**
     * Collapsed WebView width (landscape) or height (portrait) in dp, converted by
     * DensityUtil.dip2px in setLayoutFull.
     */
    public static volatile int fixedValue = 465;
    /**
     * Set by showDialog to "left" or "bottom" and appended to every URL that loadUrl builds.
     */
    public static volatile String gravityUrlParam;
    /**
     * True when the last full load was FLOAT_URL, so reopening the ball page reloads the current
     * page instead of rebuilding the URL.
     */
    public static boolean isLastLoadFloatUrl;
    private static final FloatBallHelper mFloatBallHelper = new FloatBallHelper();
    /**
     * Taken from AwInSDK.mActivity once, when the eager singleton above is constructed.
     */
    private final Activity activity;
    private FloatBall floatBall;
    private WebView webView;
    private BaseDialog webDialog;
    /**
     * Inflated by initDialogLayout and handed to BaseDialog; cleared in finishFloatBall so a new
     * dialog inflates fresh views.
     */
    private View dialogLayout;

    /**
     * Filled by computeScreenSize and read by setLayoutFull for the expanded WebView size.
     */
    private int mScreenWidth, mScreenHeight;


    private ImageView ivRefresh;//游戏全屏情况刷新按钮
    private RelativeLayout rlStatusBar;//游戏全屏情况顶部按钮Layout父类
    private ImageView ivFullScreen;
    //刷新动画
    private Animation refreshAnim;

    /**
     * Stays true until loadUrl gets past its null and empty checks. After that, ball clicks only
     * reshow the dialog without loading again.
     */
    private static boolean isFirstLoad = true;

    private FloatBallHelper() {
        activity = AwInSDK.mActivity;
    }

    public static FloatBallHelper get() {
        return mFloatBallHelper;
    }

    /**
     * Showing the dialog and hiding the ball go together, so the ball never sits over the open
     * page; closeDialog does the reverse.
     */
    private void showDialog() {
        if (webDialog != null)
            webDialog.show();
        //关闭悬浮球
        hideFloatBall();
    }

    private void closeDialog() {
        if (webDialog != null)
            webDialog.dismiss();
        //展示悬浮球
        showFloatBall();
    }

    /**
     * Unlike closeDialog, this ends with the ball hidden.
     */
    public void closeAllFloat() {
        if (webDialog != null)
            webDialog.dismiss();
        hideFloatBall();
    }

    /**
     * Example: in landscape with mScreenWidth 2400 and a status bar strip 120 px wide, full gives
     * 2280 px; not full gives dip2px(465).
     */
    private void setLayoutFull(boolean isFull) {
        //是否是全屏模式
        if (!isFullScreen)
            return;
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        //根据用户切换完成后的状态计算width 或height
        if (Constants.IS_LANDSCAPE) {
            layoutParams.width = isFull ? mScreenWidth - rlStatusBar.getWidth() : DensityUtil.dip2px(fixedValue);
        } else {
            layoutParams.height = isFull ? mScreenHeight - rlStatusBar.getHeight() : DensityUtil.dip2px(fixedValue);
        }
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Prefers the application context when one is set. Example (portrait): display height 2200,
     * navigation bar 130, status bar 80 gives mScreenHeight 2250.
     */
    public void computeScreenSize(Activity activity) {
        Context context;
        if (AwInSDK.mApplication != null) {
            context = AwInSDK.mApplication;
        } else {
            context = activity.getApplication();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            point.x = point.x + navigationBarHeight - statusBarHeight;
        } else {
            point.y = point.y + navigationBarHeight - statusBarHeight;
        }
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    public void init() {
        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        computeScreenSize(activity);
        // The ball is added to AwInSDK.parentLayout. Its click records an event and opens
        // FLOAT_URL with isFloat true, so the page is not reloaded after the first load.
        floatBall = new FloatBall.Builder(activity, AwInSDK.parentLayout)
                .setOnClickListener(v -> {
                    //user click fb button
                    SPUtils.saveEventData("app_click_float_ball");
                    showWebDialog(FLOAT_URL, true);
                }).build();
        // Starts hidden; only showFloatBall makes it visible.
        floatBall.setVisibility(View.GONE);
        //1 底部 2横板
        initDialogLayout(activity);
    }

    public void initDialogLayout(Activity activity) {
        // Picks the side panel in landscape and the bottom sheet in portrait. It is inflated
        // without a parent because BaseDialog hosts it.
        String layoutName = Constants.IS_LANDSCAPE ? "aw_floating_view_horizontal" : "aw_floating_view_vertical_bottom";
        dialogLayout = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, layoutName), null);
    }

    public void finishFloatBall() {
        // Runs on the main looper because the WebView and dialog must be touched on the UI thread.
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                webView.destroy();
                webView = null;
                // The layout holds the destroyed WebView, so the next dialog inflates a new one.
                dialogLayout = null;
            }
            //关闭webDialog及Dialog的悬浮球
            closeAllFloat();
        });
    }

    /**
     * float ball 展示悬浮球入口
     */
    public void showFloatBall() {

        if (!isShowFloat) {
            LogTool.e("服务端控制，不显示悬浮球！");
            return;
        }

        // These checks run in order: server switch, token, login, user/game close, then any dialog
        // showing or hidden. Any one of them keeps the ball hidden.
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }

        //未登录，无法展示
        if (!LoginPresent.isLogged) {
            return;
        }

        //浮标关闭，无法再次展示
        if (isClose || isGameClose) {
            return;
        }
        // This is the same singleton as this, so the check reads this object's own dialog.
        FloatBallHelper helper = FloatBallHelper.get();
        if (helper.webDialog != null) {
            // A dialog that is showing, or flagged isHidden, keeps the ball away.
            if (helper.webDialog.isShowing() || helper.webDialog.isHidden)
                return;
        }

        // Builds the ball lazily. If the activity is destroyed, init leaves floatBall null, which
        // the next check handles.
        if (floatBall == null) {
            init();
        }
        //when system dialog forward from game , float ball will be null .
        if (floatBall != null) {
            floatBall.setVisibility(View.VISIBLE);
            floatBall.wakeUp();
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloatBall() {
        //when system dialog forward from game , float ball will be null .
        if (floatBall != null)
            floatBall.setVisibility(View.GONE);
    }

    public void showWebDialog(String url) {
        showWebDialog(url, false);
    }

    /**
     * Spins the refresh icon, then reloads the current page with its token parameter replaced by
     * the saved token, so a changed login is picked up.
     */
    public void webViewReLoad() {
        MainLooper.getInstance().post(() -> {
            if (webView != null) {
                loadRefreshAnim();
                String reloadUrl = Kits.changeParamForKey(webView.getUrl(), "token", SPUtils.getToken());
                LogTool.e("ReLoad url:" + reloadUrl);
                webView.loadUrl(reloadUrl);
            }
        });
    }

    /**
     * Builds the dialog when it or its WebView is missing (for example after finishFloatBall).
     * Otherwise it reshows the existing dialog and loads url, unless this is a ball click after an
     * earlier load.
     */
    public void showWebDialog(String url, boolean isFloat) {
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        if (webDialog == null || webView == null) {
            webView = null;
            showDialog(url, activity);
        } else {
            if (!webDialog.isShowing())
                showDialog();
            if (isFloat && !isFirstLoad) {
                LogTool.w("点击悬浮球 && 非首次加载，不重新加载");
                return;
            }
            loadUrl(url);
        }
    }

    /**
     * Builds the final URL from url, the token, the gravity, a fixed standard flag, the SDK
     * version and the language, then hides the system bars.
     */
    private void loadUrl(String url) {
        if (webView == null) {
            LogTool.e("webView is null !!!");
            return;
        }

        if (Kits.Empty.check(url)) {
            LogTool.e("url is empty !!!");
            return;
        }
        // Cleared only once a real load is about to happen, so an empty URL does not suppress
        // later ball loads.
        isFirstLoad = false;

        boolean isFloatUrl = url.equals(FLOAT_URL);
        // Reopening FLOAT_URL right after FLOAT_URL refreshes the current page, keeping any
        // in-page navigation, instead of loading the base URL again.
        if (isFloatUrl && isLastLoadFloatUrl) {
            String currentUrl = webView.getUrl();
            if (!Kits.Empty.check(currentUrl)) {
                LogTool.e("上次加载的是悬浮球，reload：" + currentUrl);
                webView.reload();
                return;
            }
        }
        isLastLoadFloatUrl = isFloatUrl;

        // Example: "page" becomes "page?token=T&gravity=bottom&standard=1&version_name=V&lang=L",
        // while "page?a=1" gets "&token=T…" appended.
        if (!url.contains("?")) {
            url += "?";
        }
        String token_name = url.contains("=") ? "&token=" : "token=";

        //查询字符串中增加语言参数
        String langParam = "&lang=" + Constants.LANG;

        String loadUrl = url + token_name + SPUtils.getToken() + "&gravity=" + gravityUrlParam + "&standard=1&version_name=" + Constants.SDKVersionName.VERSION_NAME
        + langParam;

        webView.loadUrl(loadUrl);
        LogTool.e("url:" + loadUrl);
        //隐藏虚拟按键
        SystemBarUtil.hideBottomUIMenu(AwInSDK.mActivity);
        SystemBarUtil.hideBottomUIMenu(webDialog);
    }

    /**
     * The animation is loaded once and reused. It is posted to the icon so it starts after pending
     * layout work.
     */
    private void loadRefreshAnim() {
        if (ivRefresh != null) {
            ivRefresh.post(() -> {
                if (refreshAnim == null) {
                    refreshAnim = AnimationUtils.loadAnimation(activity, ResourceUtil.getAnimId(activity, "aw_anim_refresh"));
                }
                ivRefresh.startAnimation(refreshAnim);
            });

        }
    }

    /**
     * Creates the dialog, binds its controls and WebView, then shows it and loads url. The view
     * lookups come after show, and ivFullScreen and rlStatusBar must exist for the button handler
     * and setLayoutFull.
     */
    private void showDialog(String url, Activity activity) {

        //1底部 2横版
        int dialogGravity = Constants.IS_LANDSCAPE ? Gravity.START : Gravity.BOTTOM;
        String animType = Constants.IS_LANDSCAPE ? "dialog_anim_horizontal" : "dialog_anim_bottom";
        //进场动画
        int animId = ResourceUtil.getStyleId(activity, animType);
        //1 向下 2向左
        gravityUrlParam = Constants.IS_LANDSCAPE ? "left" : "bottom";

        if (dialogLayout == null) {
            initDialogLayout(activity);
        }

        int refreshId = ResourceUtil.getId(activity, "iv_refresh");
        int fullScreenId = ResourceUtil.getId(activity, "iv_full_screen");

        // Every dialog gets three handlers: the outside area closes it, refresh reloads (ignoring
        // fast repeat clicks) and full screen toggles the size.
        webDialog = new BaseDialog.Builder(activity, dialogLayout, getClass().getName())
                .setWindowAnimations(animId)
                .height(WindowManager.LayoutParams.MATCH_PARENT).width(WindowManager.LayoutParams.MATCH_PARENT)
                .gravity(dialogGravity)/*横板从左侧进场*/
                .cancelTouchOut(true)
                .addViewOnclick(ResourceUtil.getId(activity, "float_layout"),
                        v -> closeDialog())
                .addViewOnclick(refreshId,
                        v -> {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            webViewReLoad();
                        })
                .addViewOnclick(fullScreenId,
                        v -> {
                            // The selected state is the toggle's stored value; setLayoutFull reads
                            // the new value.
                            ivFullScreen.setSelected(!ivFullScreen.isSelected());
                            setLayoutFull(ivFullScreen.isSelected());
                        })
                .build();
        showDialog();
        ivRefresh = webDialog.findViewById(refreshId);
        rlStatusBar = webDialog.findViewById(ResourceUtil.getId(activity, "rl_status_bar"));
        ivFullScreen = webDialog.findViewById(fullScreenId);
        // Each new dialog starts collapsed, with the button shown only in full-screen mode.
        ivFullScreen.setSelected(false);
        ivFullScreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        webView = webDialog.findViewById(ResourceUtil.getId(activity, "web_game_view"));
        WebViewConfigUtil.setWebViewConfig(webView);
        // js通信接口
        webView.addJavascriptInterface(new H5JsPresent(activity), "awsdk");
        // Any dismissal brings the ball back through showFloatBall's checks.
        webDialog.setOnDismissListener(dialog -> showFloatBall());
        loadUrl(url);
    }

}
