/*
 * Bridges a Unity game to the AwInSDK Android SDK: Unity-facing methods forward login, payment,
 * ads, reporting, support and promotion calls to the SDK, and SDK listeners send results back
 * through UnityBridge.sendMessage using callback ids that Unity registered earlier. Activity
 * lifecycle events reach the SDK once initialize has registered the plugin with
 * LifecycleNotifyManager, and onCreate stores the activity that init and the ad calls later use.
 * initSdk hands off to onInitSdk, which registers every listener before starting the SDK. Callback
 * ids default to -1, meaning nobody is listening, and each setter or call overwrites the previous
 * id.
 */
package com.norrono.unitysdk.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrono.unitysdk.UnityBridge;
import com.norrono.unitysdk.base.IPlugin;
import com.norrono.unitysdk.base.LifecycleNotifyManager;
import com.norrono.unitysdk.base.LifecycleObserverAdapter;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayExtData;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.CrossPromotionCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives activity callbacks as a lifecycle observer and is driven by Unity through the IPlugin
 * contract; the instance keeps the callback ids, ad-init state and logged-in account shared by all
 * of its methods.
 */
public class AwInSdkPlugin extends  LifecycleObserverAdapter implements IPlugin {
    private final static int SDK_INIT = 6;
    /**
     * Static so the static sendInitMessage can reach it; it is set by initSdk and used only when
     * the privacy listener reports agreement.
     */
    private static int initCallback = -1;
    private String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.GET_TASKS, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Every int callback id below follows the same rule: -1 means unregistered and suppresses the
     * message, and any other value is passed to UnityBridge as the message target.
     */
    private int loginCallback = -1;
    private int logoutCallback = -1;
    private int authCallback = -1;
    private int showAuthCallback = -1;
    private int showIndulgeHintCallback = -1;
    private int payCallBack = -1;
    public int appQuitBack = -1;
    /**
     * Set to true at the end of onInitSdk, after SDK.initSDK has been called, not when the SDK
     * reports that it is ready.
     */
    public static boolean isInitSdk = false;
    private Activity activity;
    /**
     * Gates loadAd and showAd; only the ad init listener registered in onInitSdk changes it, so it
     * stays false until that listener reports success.
     */
    private boolean adInitSucceeded = false; //广告初始化结果
    /**
     * loadAd and showAd overwrite these ids on every call, so results from the shared rewarded
     * listener go only to the id from the most recent call.
     */
    private int loadAdCallBack = -1;
    private int showAdCallBack = -1;
    private int exchangeGameCodeCallBack = -1;
    private int initAdSdkCallBack = -1;
    private int loginFailCallBack = -1;
    private int userInviteCallBack = -1;
    private int bindCallBack = -1;

    /**
     * Filled from the login result in onLoginSuccess and sent as site_uid by pay, so a purchase
     * made before any login carries null here.
     */
    private String account;
    private String level;
    private String placeId;
    private String sceneId;

    private int channelInfoSuc = -1;
    private int channelInfoFail = -1;
    private int queryLocalPriceInappCB = -1;
    private int aiUnreadMessageCb = -1;
    private int crossPromotionCb = -1;

    @Override
    public void initialize() {
        // Without this registration none of the lifecycle overrides below run, and onCreate never
        // stores the activity that onInitSdk, loadAd and showAd need.
        LifecycleNotifyManager.getInstance().addObserver(this);
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        Log.d("norrono----","onCreate activety" );
        // Must happen before initSdk's work runs, because onInitSdk passes this activity to SDK
        // initialization.
        activity = act;
        AwInSDK.getInstance().onCreate(act);
    }

    @Override
    public void onStart(Activity activity) {
        AwInSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        AwInSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AwInSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AwInSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        AwInSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        AwInSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public Activity getCurActivity(){
        return  activity;
    }

    @Override
    public void setId(String json) {
    }

    /**
     * Stores the Unity callback id and schedules onInitSdk; Unity later receives "1" on that id
     * only if the user accepts the privacy prompt.
     */
    public void initSdk(int callbackId) {
        //说明：SDK 初始化
        initCallback = callbackId;
        Log.d(" norroNo--", "initSdk ");
        // The worker thread only posts a message; onInitSdk itself runs on the looper that
        // mHandler was bound to, not on this thread.
        Runnable myRunnable = new Runnable() {
            public void run() {

                Message msg = new Message();
                msg.what=SDK_INIT;
                mHandler.sendMessage(msg);
            }
        };

        new Thread(myRunnable).start();
    }

    public void startLogin(int callbackId) {
        Log.d("norroNo----","startLogin");
        loginCallback = callbackId;
        AwInSDK.getInstance().startLogin();
    }

    public void fastLogin(int callbackId) {
        loginCallback = callbackId;
    }

    public void enterGameMain() {
        Log.d("norroNo----","enterGameMain");
        AwInSDK.getInstance().enterGameMain();
    }

    public void switchAccount() {
        Log.d("norroNo----","showSwitchAccountDialog");
    }

    public void bindAccount() {
        Log.d("norroNo----","bindAccount");
    }

    public void showAgreementDialogPop(String params) {
        Log.d("norroNo----","showAgreementDialogPop");
    }

    public void logout() {
        Log.d("norroNo----","logout");
    }

    public void accountDelete(){
        Log.d("norroNo----","accountDelete");
        AwInSDK.getInstance().accountDelete();
    }

    public void setLogoutCallback(int callbackId) {
        Log.d("norroNo----","setLogoutCallback");
        logoutCallback = callbackId;
    }

    public void setAuthCallback(int callbackId) {
        Log.d("norroNo----","setAuthCallback");
        authCallback = callbackId;
    }

    public void setShowAuthCallback(int callbackId) {
        Log.d("norroNo----","setShowAuthCallback");
        showAuthCallback = callbackId;
    }

    /**
     * Like the other send helpers, drops the message when Unity has not registered the matching
     * callback id.
     */
    public void sendLoginMessage(String msg) {
        if (loginCallback != -1) {
            UnityBridge.getInstance().sendMessage(loginCallback, msg);
        }
    }

    public void sendLogoutMessage(String msg) {
        if (logoutCallback != -1) {
            UnityBridge.getInstance().sendMessage(logoutCallback, msg);
        }
    }

    public void sendAuthMessage(String msg) {
        if (authCallback != -1) {
            UnityBridge.getInstance().sendMessage(authCallback, msg);
        }
    }

    public void setIndulgeHintCallback(int callbackId) {
        Log.d("norroNo----","setIndulgeHintCallback");
        showIndulgeHintCallback = callbackId;
    }

    public void setPayCallback(int callbackId) {
        payCallBack = callbackId;
    }

    public void setInitAdSdkCallBack(int callBackId){
        initAdSdkCallBack = callBackId ;
    }
    public void setLoginFailCallBack(int callbackId){
        loginFailCallBack = callbackId;
    }

    public void setInviteCallBack(int callbackId){
        userInviteCallBack = callbackId;
    }

    public void setBindCallBack(int callbackId){
        bindCallBack = callbackId;
    }

    public void setChannelInfoSucBack(int callbackId){
        channelInfoSuc = callbackId;
    }

    public void setChannelInfoFailBack(int callbackId){
        channelInfoFail = callbackId;
    }

    public void setQueryLocalPriceInappCB(int callbackId){
        queryLocalPriceInappCB = callbackId;
    }

    public void setAiUnreadMessageCb(int callbackId){
        aiUnreadMessageCb = callbackId;
    }

    public void sendShowAuthMessage(boolean adultConfirmed,boolean curIsAdult) {
        String msg = "";
        // Builds "first|second" from the two flags; for example adultConfirmed true and curIsAdult
        // false gives "true|false".
        msg = adultConfirmed ? msg.concat("true") : msg.concat("false");
        msg = curIsAdult ? msg.concat("|true") : msg.concat("|false");

        if (showAuthCallback != -1) {
            UnityBridge.getInstance().sendMessage(showAuthCallback, msg);
        }
    }

    public void sendShowIndulgeHintMessage() {
        if (showIndulgeHintCallback != -1) {
            UnityBridge.getInstance().sendMessage(showIndulgeHintCallback, "msg");
        }
    }

    /**
     * Static because the privacy listener calls it; it logs the message even when no init callback
     * is registered.
     */
    public static void sendInitMessage(String msg) {
        Log.d("initCallback----",msg);
        if (initCallback != -1) {
            UnityBridge.getInstance().sendMessage(initCallback, msg);
        }
    }

    /**
     * Parses the Unity order JSON into PayData and starts a purchase; results come back through
     * the pay listener registered in onInitSdk ("1" success, "0" cancel, extraData or "0" on
     * failure).
     */
    public void pay(String json){
        PayData payData = new PayData();
        JSONObject jo = JSON.parseObject(json);
        String orderNum = jo.getString("orderNum");
        Double price = jo.getDouble("price");
        String name = jo.getString("name");
        String goodsId = jo.getString("goodsId");
        String priceId = jo.getString("priceId");
        // A present priceId replaces goodsId as the product id; for example goodsId "g1" with
        // priceId "p9" sends "p9".
        if(priceId != null){
            goodsId = priceId;
        }
        String notifyUrl = jo.getString("notifyUrl");
        String serverId = jo.getString("serverId");
        String roleId = jo.getString("roleId");
        String otherExt = jo.getString("otherExt");
        String payType = jo.getString("payType");
        // The same price fills both amount fields and the unit is fixed to USD, so Unity must
        // supply a USD price.
        payData.amount = price;
        payData.amount_usd = price;
        payData.product_name = name;
        payData.product_id = goodsId;
        payData.amount_unit = "USD";
        payData.notify_url = notifyUrl;
        payData.orderNum = orderNum;
        payData.site_uid = account;
        PayExtData ext = new PayExtData();
        ext.server_id = serverId;
        ext.role_id = roleId;
        Log.d("norroNo payType----",payType);
        // Only payType "1" selects a subscription; any other value, such as "0" or "2", is sent as
        // an in-app purchase.
        if(payType.equals("1")){
            Log.d("norroNo orderType----","SUBS");
            payData.orderType = "subs";
        }
        else{
            Log.d("norroNo orderType----","INAPP");
            payData.orderType = "inapp";
        }
        // Server and role ids travel to the SDK as a serialized JSON string in ext, not as
        // separate fields.
        payData.ext = FastJsonUtils.toJson(ext);
        Log.d("norroNo pay----", "goodsId:"+goodsId);
        Log.d("norroNo pay----", "price:"+price);
        AwInSDK.getInstance().pay(payData);
    }

    public void showWebViewDialog(String url){
    }



    /**
     * Requests an ad; loading results arrive later through the rewarded listener as "1" for loaded
     * and "0" for failed, while "-2" is sent immediately when ad init has not succeeded.
     */
    public void loadAd(int adType,String placeId,int playTime,int loadCallBack) {
        Log.d("norroNo-AD ", "loadAd");
        loadAdCallBack = loadCallBack;
        // Fails fast instead of calling the SDK until initAdSuccess has set the flag; the -1 check
        // still applies to this early reply.
        if(!adInitSucceeded){
            Log.d("norroNo-AD ","广告SDK初始化失败！");
            if(loadAdCallBack !=-1){
                UnityBridge.getInstance().sendMessage(loadAdCallBack,"-2");
            }
            return;
        }

        Log.d("norroNo-AD ", "loadAd11111111");

        // The SDK ad call runs on the UI thread of the activity stored by onCreate.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adType 0, 1 and 2 select rewarded, interstitial and open ads; any other value
                // loads nothing and sends no callback.
                if(adType == 0){
                    AwInSDK.getInstance().loadAd(AdType.REWARDED,placeId, playTime);
                }else if(adType == 1){
                    AwInSDK.getInstance().loadAd(AdType.INTERSTITIAL,placeId, playTime);
                }else if(adType == 2){
                    AwInSDK.getInstance().loadAd(AdType.OPENAD,placeId, playTime);
                }
            }
        });
    }

    /**
     * Shows an ad; progress arrives on showCallBack through the rewarded listener as "0" when it
     * starts, "2" when the reward is verified and "1" when it closes.
     */
    public void showAd(int adType,String placeId,String from,int showCallBack) {

        Log.d("norroNo-AD ", "showAd");
        showAdCallBack = showCallBack;

        // Same gate and "-2" reply as loadAd; the adType mapping below also matches loadAd.
        if(!adInitSucceeded){
            Log.d("norroNo-AD ","广告SDK初始化失败！");
            if(showAdCallBack !=-1){
                UnityBridge.getInstance().sendMessage(showAdCallBack,"-2");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adType == 0){
                    AwInSDK.getInstance().showAd(AdType.REWARDED,placeId, from);
                }else if(adType == 1){
                    AwInSDK.getInstance().showAd(AdType.INTERSTITIAL,placeId, from);
                }else if(adType == 2){
                    AwInSDK.getInstance().showAd(AdType.OPENAD,placeId, from);
                }
            }
        });
    }

    /**
     * Copies the capitalized Unity keys Id, Type, Platform, Status and Place into AdReportData; a
     * missing key leaves that field null.
     */
    public void adPeport(String json){
        AdReportData adReportData = new AdReportData();
        JSONObject jo = JSON.parseObject(json);
        adReportData.ad_id = jo.getString("Id");
        adReportData.ad_type = jo.getString("Type");
        adReportData.ad_platform = jo.getString("Platform");
        adReportData.status = jo.getInteger("Status");
        adReportData.ad_place = jo.getString("Place");
        AwInSDK.getInstance().adReport(adReportData);
        Log.d("norroNo----adReport",json);
    }

    /**
     * Sends a game event; any missing JSON key keeps the default declared below, for example an
     * absent level reports 1.
     */
    public void gameReport(String json) {
        JSONObject jo = JSON.parseObject(json);

        String reportType = "custom";//上报事件类型,默认为自定义上报
        Integer level = 1;//角色等级,默认为1
        // Integer division truncates milliseconds to whole seconds, so 5,999 ms becomes 5.
        Long curTime = System.currentTimeMillis() / 1000;//上报的时间(秒)
        Long regTime = Long.valueOf(0);//注册时间(秒)
        String serverId = "";//服务器ID
        String roleId = "";//角色ID
        String nickName = "";//游戏内角色名
        String ext = "";//扩展字段

        if(jo.getString("reportType") != null){
            reportType = jo.getString("reportType");
        }
        if(jo.getInteger("level") != null){
            level = jo.getInteger("level");
        }
        if(jo.getLong("regTime") != null){
            regTime = jo.getLong("regTime");
        }
        if(jo.getString("serverId") != null){
            serverId = jo.getString("serverId");
        }
        if(jo.getString("roleId") != null){
            roleId = jo.getString("roleId");
        }
        if(jo.getString("nickName") != null){
            nickName = jo.getString("nickName");
        }
        if(jo.getString("ext") != null){
            ext = jo.getString("ext");
        }

        // Both entersvr and levelup are sent under the event name entersvr, with the role fields
        // and the current time in seconds.
        if(reportType.equals("entersvr") || reportType.equals("levelup")){
            HashMap<String,Object> params = new HashMap<>();
            params.put("level", level);
            params.put("time",curTime);
            params.put("regTime",regTime);
            params.put("serverId",serverId);
            params.put("roleId",roleId);
            params.put("nickName",nickName);
            params.put("ext",ext);
            AwInSDK.getInstance().platformEventReport("entersvr",params);
            Log.d("norroNo----gameReport1",JSON.toJSONString(params));
        }else{
            // Any other report type needs ext to hold JSON with event_name and event_properties;
            // an empty ext sends nothing.
            if(!ext.isEmpty()){
                JSONObject jogameReport = JSON.parseObject(ext);
                String event_name = "";
                if(jogameReport.getString("event_name") != null){
                    event_name = jogameReport.getString("event_name");
                }
                String event_properties = "";
                if(jogameReport.getString("event_properties") != null){
                    event_properties = jogameReport.getString("event_properties");
                }
                // event_properties is itself a JSON string that is turned into a map, for example
                // {"a":1}, while an absent value stays the empty string.
                AwInSDK.getInstance().platformEventReport(event_name, FastJsonUtils.toMap(event_properties));
                Log.d("norroNo----gameReport2 event_name", event_name);
                Log.d("norroNo----gameReport2 event_properties", event_properties);
            }
        }
    }

    public void exchangeGameProp(String userId,String propExchangeCode, int exchangeGameCodeId) {
        exchangeGameCodeCallBack = exchangeGameCodeId;
        Log.d("norroNo----", "exchangeGameProp");
        // The SDK takes the exchange code first and the user id second, the reverse of this
        // method's parameter order; only success is relayed to Unity.
        AwInSDK.getInstance().exchangeGameProp(propExchangeCode, userId, new ExchangeGamePropCallback() {
            @Override
            public void onSuccessResult(String msg) {
                if (exchangeGameCodeCallBack != -1) {
                    UnityBridge.getInstance().sendMessage(exchangeGameCodeCallBack, msg);
                }
            }
        });
    }

    public void indentCheck(int id,String orderCode) {}

    public void switchGoogle() {
        Log.d("norroNo----", "switchGoogle");
        AwInSDK.getInstance().saveProgressOnly(2);
    }

    public void switchFacebook() {
        Log.d("norroNo----", "switchFacebook");
        AwInSDK.getInstance().saveProgressOnly(1);
    }

    /**
     * Passes gameMainType through unchanged; switchGoogle and switchFacebook call the same SDK
     * method with the fixed values 2 and 1.
     */
    public void switchByPlatform(int gameMainType) {
        Log.d("norroNo----", "switchPlatform："+ gameMainType);
        AwInSDK.getInstance().saveProgressOnly(gameMainType);
    }

    public void user_Invite(String json) {
        Log.d("norroNo----","user_Invite");
        AwInSDK.getInstance().user_Invite(json);
    }

    public void applyAuthName(int callbackId,String orderCode,String from) {}
    public void showAuthNameDialog(int callbackId) {}
    public void bingWeChat(int callbackId) {}

    /**
     * Runs a generic SDK command; unlike the -1 convention elsewhere, a result is sent only when
     * its code is greater than zero, so 0 or -1 silences that outcome.
     */
    public void exeCmd(String cmd, String json, int successCode, int failCode){
        AwInSDK.getInstance().exeCmd(cmd, json, new ExeCmdListener() {
            @Override
            public void onSuccess(String cmd, String json) {
                Log.d("exeCmd onSuccess cmd：",cmd);
                Log.d("exeCmd onSuccess json:",json);
                // The success path sends the SDK's result JSON, while the failure path sends only
                // the error text and drops errorCode.
                if(successCode>0){
                    UnityBridge.getInstance().sendMessage(successCode, json);
                }

            }

            @Override
            public void onFail(String cmd, int errorCode, String error) {
                Log.d("exeCmd onFail cmd：",cmd);
                Log.d("exeCmd onFail error:",error);
                if(failCode>0){
                    UnityBridge.getInstance().sendMessage(failCode, error);
                }
            }
        });
    }

    /**
     * Splits the comma list without trimming, so "a, b" yields "a" and " b", "a,b," yields two ids
     * because split drops trailing empty strings, and an empty string yields one empty id.
     */
    public void queryLocalPriceInapp(String skuList){
        Log.d("norrono----queryLocal",skuList);
        List<String> skuList1 = new ArrayList<>();
        String[] str_arr = skuList.split(",");
        for (int i = 0;i<str_arr.length;i++){
            skuList1.add(str_arr[i]);
        }
        AwInSDK.getInstance().queryLocalPriceInapp(skuList1, new InquireLisener() {
            @Override
            public void localPriceResult(String s) {
                Log.d("norrono--queryLocal json",s);
                if(queryLocalPriceInappCB != -1){
                    UnityBridge.getInstance().sendMessage(queryLocalPriceInappCB,s);
                }
            }
        });
    }

    /**
     * Splits the list the same way as queryLocalPriceInapp and sends its results to the same
     * queryLocalPriceInappCB id, so Unity sees in-app and subscription price replies on one
     * callback.
     */
    public void queryLocalPriceSubs(String skuList){
        Log.d("norrono--queryPriceSubs",skuList);
        List<String> skuList1 = new ArrayList<>();
        String[] str_arr = skuList.split(",");
        for (int i = 0;i<str_arr.length;i++){
            skuList1.add(str_arr[i]);
        }
        AwInSDK.getInstance().queryLocalPriceSubs(skuList1, new InquireLisener() {
            @Override
            public void localPriceResult(String s) {
                Log.d("queryPriceSubs json",s);
                if(queryLocalPriceInappCB != -1){
                    UnityBridge.getInstance().sendMessage(queryLocalPriceInappCB,s);
                }
            }
        });
    }


    public void showAIHelper(String entranceId){
        Log.d("showAIHelper","entranceId="+entranceId);
        AwInSDK.getInstance().showAIHelper(entranceId);
    }

    /**
     * Copies userTag, nickName, roleId, serverId and customJson from the JSON into AiHelpUserData;
     * absent keys become null fields.
     */
    public void updateAiHelperUserInfo(String jsonStr){
        Log.d("updateAiHelperUserInfo","jsonStr="+jsonStr);
        AiHelpUserData aiHelpUserData = new AiHelpUserData();
        JSONObject jo = JSON.parseObject(jsonStr);
        String userTag = jo.getString("userTag");
        String nickname = jo.getString("nickName");
        String roleId = jo.getString("roleId");
        String serverId = jo.getString("serverId");
        String customJson = jo.getString("customJson");

        aiHelpUserData.userTag = userTag;
        aiHelpUserData.nickName = nickname;
        aiHelpUserData.roleId = roleId;
        aiHelpUserData.serverId = serverId;
        aiHelpUserData.customJson = customJson;

        AwInSDK.getInstance().updateAiHelperUserInfo(aiHelpUserData);
    }

    public void getCommunityVipInfo(int callbackId) {
        Log.d("norroNo----", "getCommunityVipInfo hashCode="+callbackId);
    }

    /**
     * Success sends "1" and failure sends the SDK error text on the same id, so Unity tells them
     * apart by value.
     */
    public void crossPromotion(int callbackId,String importAppId,String deviceId,String ext){
        Log.d("crossPromotion","import_app_id="+importAppId);
        Log.d("crossPromotion","ext="+ext);
        crossPromotionCb = callbackId;
        AwInSDK.getInstance().crossPromotion(importAppId, deviceId, ext, new CrossPromotionCallback() {
            public void onSuccess() {
                Log.d("hudao-onSuccess:","");
                if(crossPromotionCb != -1){
                    UnityBridge.getInstance().sendMessage(crossPromotionCb,"1");
                }
            }

            public void onFail(String err) {
                Log.d("hudao-onFailed:",err);
                if(crossPromotionCb != -1){
                    UnityBridge.getInstance().sendMessage(crossPromotionCb,err);
                }
            }
        });
    }

    /**
     * Registers every SDK listener before calling initSDK, so events raised during or just after
     * initialization already find their handlers; the activity stored by onCreate must be set by
     * then.
     */
    public void onInitSdk() {
        Log.d("norroNo----", "initSdk");
        Log.d("norroNo----", "initSdk222");

        // Login results are split across three callback ids: loginCallback for success,
        // loginFailCallBack for failure and logoutCallback for logout.
        AwInSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean result) {
                Log.d("norroNo--sdk LoginSuc =", FastJsonUtils.toJson(result));
                // Storing the account here is what lets pay fill site_uid.
                account = result.account;
                sendLoginMessage(FastJsonUtils.toJson(result));
            }

            @Override
            public void onLogout(int logout) {
                Log.d("norroNo--sdk logoutType", String.valueOf(logout));
                sendLogoutMessage(String.valueOf(logout));
            }

            @Override
            public void onBindResult(LoginResultBean.DataBean data) {
                Log.d("awGamesdk onBindResult=", FastJsonUtils.toJson(data));
                if(bindCallBack !=-1){
                    UnityBridge.getInstance().sendMessage(bindCallBack,"1");
                }
            }

            @Override
            public void onLoginFail(String msg) {
                //登录失败，业务方处理返回 msg
                Log.d("onLoginFail msg=",msg);
                if(loginFailCallBack !=-1){
                    UnityBridge.getInstance().sendMessage(loginFailCallBack,msg);
                }
            }
        });
        // Failure and cancel can both send "0", because a failure with null extraData falls back
        // to "0"; success sends "1".
        AwInSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPayFail(String orderId, String errMsg, String extraInfo, String extraData) {
                if (payCallBack != -1) {
                    Log.d("norroNo----", "onPayFailBack errMsg=" + extraData);
                    String msg = extraData;
                    if(msg == null){
                        msg = "0";
                    }
                    UnityBridge.getInstance().sendMessage(payCallBack, msg);
                }
            }

            @Override
            public void onPaySuccess(String orderId, String extraInfo, String extraData) {
                Log.d("norroNo----", "onPaySuccessBack errMsg=" + orderId+"~"+extraInfo+"~"+extraData);
                if (payCallBack != -1) {
                    String msg="1";
                    UnityBridge.getInstance().sendMessage(payCallBack, msg);
                }
            }

            @Override
            public void onPayCancel(String orderId) {

                if (payCallBack != -1) {
                    String msg="0";
                    UnityBridge.getInstance().sendMessage(payCallBack, msg);
                }
            }
        });

        // The only place that sets adInitSucceeded, which opens or closes the gate in loadAd and
        // showAd, and it reports "1" or "0" to initAdSdkCallBack.
        AwInSDK.getInstance().setAdInitListener(new AdInitListener() { //广告初始化
            @Override
            public void initAdSuccess() {
                Log.d("AwAd--", "initSuccess");
                adInitSucceeded = true;
                if(initAdSdkCallBack !=-1){
                    UnityBridge.getInstance().sendMessage(initAdSdkCallBack,"1");
                }
            }

            @Override
            public void initAdFailed(String err) {
                Log.d("AwAd--initFailed err:", err);
                adInitSucceeded = false;
                if (initAdSdkCallBack != -1) {
                    UnityBridge.getInstance().sendMessage(initAdSdkCallBack,"0");
                }
            }
        });

        // Serves both loadAd (loaded and failed) and showAd (start, verify, close); display
        // failures, completion and clicks are logged but not sent to Unity.
        AwInSDK.getInstance().setRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onRewardedLoaded() {
                Log.d("AD", "Ad Load Success");
                if(loadAdCallBack != -1) {
                    UnityBridge.getInstance().sendMessage(loadAdCallBack, "1");
                }
            }

            @Override
            public void onRewardedLoadFailed(String error) {
                Log.d("AD", "Ad Load Fail:"+error);
                if(loadAdCallBack != -1){
                    String msg="0";
                    UnityBridge.getInstance().sendMessage(loadAdCallBack,msg);
                }
            }
            @Override
            public void onRewardedDisplayFailed(String error) {
                Log.d("AD", "onRewardedDisplayFailed err:" + error);
            }
            @Override
            public void onRewardedStart() {
                Log.d("AD", "onVideoStart");
                if(showAdCallBack != -1){
                    String msg="0";
                    UnityBridge.getInstance().sendMessage(showAdCallBack,msg);
                }
            }
            @Override
            public void onRewardedClosed() {
                Log.d("AD", "onVideoClosed");
                if(showAdCallBack != -1){
                    String msg="1";
                    UnityBridge.getInstance().sendMessage(showAdCallBack,msg);
                }
            }
            @Override
            public void onRewardedCompleted(){
                Log.d("AD", "onVideoCompleted");
            }
            @Override
            public void onRewardedVerify(){
                Log.d("AD", "onRewardVerify");
                if(showAdCallBack != -1){
                    String msg="2";//验证成功
                    UnityBridge.getInstance().sendMessage(showAdCallBack,msg);
                }
            }
            @Override
            public void onRewardedClicked(){
                Log.d("AD", "onAdClick");
            }
        });

        // Agreement completes Unity's init request with "1"; a rejection sends nothing, so
        // initCallback gets no reply.
        AwInSDK.getInstance().setAwPrivacyListener(new AwPrivacyListener() {

            @Override
            public void onAgree() {
                Log.d("norroNo----", "onAgree Privacy");
                sendInitMessage("1");//同意隐私协议，调init接口的回调
            }

            @Override
            public void onReject() {

            }
        });

        // Share results go to the invite callback as "0" success, "1" cancel and "2" error; the
        // error text is not forwarded.
        AwInSDK.getInstance().setFacebookShareCallback(new FacebookShareCallback() {
            @Override
            public void onFacebookShareSuccess() {
                Log.d("norroNo----", "onFacebookShareSuccess");
                if (userInviteCallBack != -1) {
                    String msg="0";
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, msg);
                }
            }

            @Override
            public void onFacebookShareCancel() {
                Log.d("norroNo----", "onFacebookShareCancel");
                if (userInviteCallBack != -1) {
                    String msg="1";
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, msg);
                }
            }

            @Override
            public void onFacebookShareError(String error) {
                Log.d("norroNo----", "onFacebookShareError");
                if (userInviteCallBack != -1) {
                    String msg="2";
                    UnityBridge.getInstance().sendMessage(userInviteCallBack, msg);
                }
            }
        });

        // Both outcomes send a JSON object whose "code" is the channel id and whose "data" is the
        // SDK string, on separate success and failure ids.
        AwInSDK.getInstance().setChannelInfoCallback(new ChannelInfoCallback() {
            @Override
            public void onSuccess(int channelID, String json) {
                Log.d("setChannelInfo success", "code:"+channelID+";json:"+json);
                if(channelInfoSuc != -1){
                    JSONObject result = new JSONObject();
                    result.put("code", channelID);
                    result.put("data", json);
                    String msg = result.toString();
                    UnityBridge.getInstance().sendMessage(channelInfoSuc, msg);
                }
            }

            @Override
            public void onFailed(int channelID, String msg) {
                Log.d("setChannelInfo onFailed", "code:"+channelID+";msg:"+msg);
                if(channelInfoFail != -1){
                    JSONObject result = new JSONObject();
                    result.put("code", channelID);
                    result.put("data", msg);
                    String message = result.toString();
                    UnityBridge.getInstance().sendMessage(channelInfoFail, message);
                }
            }
        });

        // Registered once during init; each reported count is sent to Unity as a decimal string,
        // such as "3".
        AwInSDK.getInstance().AIHelpFetchUnreadMessageCount(new AIHelpMessageCount() {
            @Override
            public void onMessageCountArrived(int count) {
                Log.d("aihelepMsg","msgCount:"+count);
                if(aiUnreadMessageCb != -1){
                    UnityBridge.getInstance().sendMessage(aiUnreadMessageCb, String.valueOf(count));
                }
            }
        });

        // isInitSdk is set right after this call returns, whether or not the SDK later reports
        // success.
        AwInSDK.getInstance().initSDK(activity);
        isInitSdk = true;
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructed this plugin, and that thread runs onInitSdk when SDK_INIT arrives.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_INIT:
                    onInitSdk();
                    break;
            }
        };
    };

    public void crashtest(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("norroNo----","crashtest");
                map.get("test");
            }
        });
    }
    HashMap map;
}
