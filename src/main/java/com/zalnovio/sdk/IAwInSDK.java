package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.PayListener;

/**
 * USE SDK
 */
public interface IAwInSDK {

    /**
     * Init SDK
     * Call Position :first activity
     */
    void init(Activity activity);

    /**
     * Application
     */
    void initApplication(Application application);

    /**
     * login callback
     */
    void setLoginListener(LoginListener listener);

    /**
     * Pay Callback
     */
    void setPayListener(PayListener listener);

    /**
     * Exceute Pay Method
     */
    void pay(PayData data);

    /**
     * Exceute Login Method
     */
    void startLogin();
    /**
     * Exceute Switch Account Method
     */
    void switchAccount();
    /**
     * 退出登录
     * @param isClearAppInfo 是否需要清空游戏账号信息，如果为false，第二次登录的时候会自动登录，如果为true,清空账号信息
     *                       一般需要清空账号信息
     */
    void logout(boolean isClearAppInfo);

    /**
     * 退出游戏
     *
     * @param activity
     * @param listener
     */
    void exit(Activity activity, ExitListener listener);

    /**
     * Get game config date
     */
    void getGameConfigData(String key, GameConfigDataCallback callback);

    /**
     * Get game user date
     */
    void getUserGameData(GameUserDataCallback callback);

    /**
     * Save date to the server
     *
     * @param type 字段名称
     * @param data 字段值
     */
    void saveGameConfigData(String type, String data);

    /**
     * Save game user date
     *
     * @param content 玩家数据
     */
    void saveUserGameData( String content);
    /**
     * 检查是否为模拟器
     * 根据返回的true，false进行判断
     */
    boolean isEmulator(Activity activity);

    /**
     * activity onWindowFocusChanged
     */
    void onWindowFocusChanged(boolean isLand);

    /**
     * Report activity lifecycle state
     */
    void onCreate(Activity activity);

    /**
     * Like onCreate, each lifecycle method below takes the Activity whose callback of the same
     * name is making the call. Call each one from inside that callback in the host activity,
     * passing that activity.
     */
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    /**
     * Paired with onCreate for the same Activity; call it last, from the host activity's own
     * onDestroy.
     */
    void onDestroy(Activity activity);

    /**
     * 游戏分析上报
     */
    void gameReport(GameReportData data);

    /**
     * 收到消息的回调
     */
    void setMessageReceivedListener(MessageReceivedListener listener);

    /**
     * 显示悬浮球
     */

    void showFloatBall();

    /**
     * 隐藏悬浮球
     */
    void hintFloatBall();

    /**
     * 接收onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * 发送邮箱验证码
     *
     * @param mail
     */
    void sendEmailVerifyCode(String mail);


    /**
     * Relays the host activity's onNewIntent and passes along the Intent that callback received.
     * Unlike the lifecycle methods above, it takes no Activity argument.
     */
    void onNewIntent(Intent intent);



}
