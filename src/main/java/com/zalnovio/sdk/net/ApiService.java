/*
 * Declares the SDK's HTTP endpoints as a Retrofit interface; Retrofit builds the implementation at
 * runtime from the annotations, and Api caches one such proxy per base URL. Every method returns a
 * Flowable of a response bean, so results arrive through RxJava rather than as a plain return
 * value. Most endpoints are GETs whose parameters all travel in one query map, while the POST ones
 * take a ready-made RequestBody and exeCmd takes both. Because all proxies share this one
 * interface, calling a method on a proxy whose base URL does not serve that path still compiles
 * and still sends the request.
 */
package com.zalnovio.sdk.net;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.AuditVersionBean;
import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.CheckVersionBean;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.NoticeBean;
import com.zalnovio.sdk.bean.PChannelsBean;
import com.zalnovio.sdk.bean.PGameBean;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.QueryUserInfoBean;
import com.zalnovio.sdk.bean.RollMsgBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Query map values are turned into strings with toString and sent as query parameters, and
 * Retrofit rejects a null map, null key or null value with an IllegalArgumentException before any
 * request goes out. For example, a map holding uid to 42 and lang to en adds uid=42 and lang=en to
 * the request URL. For the POST methods, the RequestBody's own media type becomes the
 * Content-Type, so callers pick JSON or form encoding when they build the body.
 */
public interface ApiService {


    /**
     * getLoginResult, channelLogin and getRegisterResult all send a GET to the same path,
     * user-center/v1/user/login, and decode the reply into LoginResultBean. Only the query map
     * each caller fills tells the server which flow is meant. Changing the path or bean of one of
     * them leaves the other two untouched, so they must be kept in step by hand.
     */
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, Object> map);


    // 升级检测
    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, Object> queryMap);


    // 通知
    @GET("notice/v1/info")
    Flowable<NoticeBean> getNotice(@QueryMap Map<String, Object> queryMap);

    /**
     * A path that starts with a slash, like this one and those of getPChannels, getPGame and
     * afIdReport, is resolved from the host root and drops any path in the base URL. Paths without
     * the slash are appended to the base URL's path instead. With a base URL ending in /sdk/,
     * app/config is requested as /sdk/app/config, but /app/channels stays /app/channels. Moving a
     * service to a base URL with a path prefix therefore shifts these four endpoints differently
     * from all the others.
     */
    @GET("/app/game_config")
    Flowable<AuditVersionBean> getExtraGameConfig(@QueryMap Map<String, Object> queryMap);


    // 用户登录
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> channelLogin(@QueryMap Map<String, Object> map);

    // 隐私政策
    @GET("user-center/v1/user/agreement")
    Flowable<PrivacyAndRegBean> getPrivacyAndReg(@QueryMap Map<String, Object> queryMap);

    // 创建角色上报
    @POST("h5/user")
    Flowable<BaseHttpResult> createRoleReport(@Body RequestBody requestBody);

    // 调用统一下单接口
    @GET("order/unified")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, Object> queryMap);

    // google play通知服务器支付结果
    @GET("callback/google")
    Flowable<BaseHttpResult> googlePayNotifyServer(@QueryMap Map<String, Object> map);

    // 查询通用状态订单
    @GET("order/query")
    Flowable<IndentStatusBean> querySdkIndent(@QueryMap Map<String, Object> map);

    // 查询订单状态
    @GET("order/game")
    Flowable<IndentStatusBean> queryGameIndent(@QueryMap Map<String, Object> map);

    // 查询订阅订单状态
    @GET("order_subs/game")
    Flowable<SubsIndentStatusBean> queryGameSubsIndent(@QueryMap Map<String, Object> map);

    // adjust数据上报
    @GET("device/report")
    Flowable<AdjustReportBean> adjustDataReport(@QueryMap Map<String, Object> queryMap);

    // 渠道账号绑定信息
    @GET("user-center/v1/user/bind/info")
    Flowable<BindListBean> accountBindInfo(@QueryMap Map<String, Object> map);

    // 渠道账号绑定
    @GET("user-center/v1/user/bind")
    Flowable<LoginResultBean> userBind(@QueryMap Map<String, Object> map);

    // 渠道账号解绑
    @GET("user-center/v1/user/unbind")
    Flowable<BaseHttpResult> unbinding(@QueryMap Map<String, Object> map);

    // 刷新用户token
    @GET("user-center/v1/user/refresh")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, Object> map);

    // 保存用户进度
    @GET("user-center/v1/user/save/progress")
    Flowable<LoginResultBean> saveProgress(@QueryMap Map<String, Object> map);

    // 邀请分享
    @GET("activity-center/v1/share/go")
    Flowable<ShareInfoBean> inviteShare(@QueryMap Map<String, Object> map);

    // 邀请绑定
    @GET("activity-center/v1/share/bind")
    Flowable<BindInfoBean> inviteBind(@QueryMap Map<String, Object> map);

    // 获取邮箱绑定列表
    @GET("user/email/list")
    Flowable<LoginResultListBean> emailLoginList(@QueryMap Map<String, Object> map);

    // 发送邮箱验证码
    @GET("user-center/v1/user/email/captcha")
    Flowable<FacebookFriendsBean> sendEmailVerifyCode(@QueryMap Map<String, Object> map);

    // 邮箱绑定
    @GET("user/email/bind")
    Flowable<LoginResultBean> bindEmail(@QueryMap Map<String, Object> map);

    // 查询roll播消息
    @GET("Broadcast/info")
    Flowable<RollMsgBean> getRollMsg(@QueryMap Map<String, Object> map);

    // sdk通用配置
    @GET("app/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, Object> map);

    // 用户账号注销
    @GET("user-center/v1/user/delete")
    Flowable<BaseHttpResult> accountLogOff(@QueryMap Map<String, Object> map);

    // 发送绑定手机的验证码
    @GET("User/captcha")
    Flowable<BaseHttpResult> sendVerifyCodeBindPhone(@QueryMap Map<String, Object> map);

    // 用户绑定手机号
    @GET("User/bindPhone")
    Flowable<BaseHttpResult> bindPhone(@QueryMap Map<String, Object> map);

    // 忘记密码
    @GET("User/v20/forgetPwd")
    Flowable<LoginResultBean> forgetPwd(@QueryMap Map<String, Object> map);

    // 发送忘记密码的验证码
    @GET("User/v20/captcha")
    Flowable<NoticeBean> sendVerifyCodeFindPwd(@QueryMap Map<String, Object> map);

    // 修改密码
    @GET("User/editPwd")
    Flowable<LoginResultBean> alterPW(@QueryMap Map<String, Object> map);

    // 注册发送账号信息
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, Object> map);

    // 发送注册验证码
    @GET("Publics/captcha")
    Flowable<BaseHttpResult> sendVerifyCodePhoneRegister(@QueryMap Map<String, Object> queryMap);

    // 退出账号
    @GET("user-center/v1/user/logout")
    Flowable<BaseHttpResult> logout(@QueryMap Map<String, Object> queryMap);

    // 查询游戏用户信息
    @GET("my/v19/info")
    Flowable<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, Object> queryMap);

    // 支付数据上报
    @GET("data/report")
    Flowable<PayReportBean> payReport(@QueryMap Map<String, Object> queryMap);

    // 设置别名
    @GET("User/setAlias")
    Flowable<BaseHttpResult> setAlias(@QueryMap Map<String, Object> queryMap);

    // 推送通知
    @GET("user-center/v1/user/firebase/notice")
    Flowable<BaseHttpResult> pushNotification(@QueryMap Map<String, Object> queryMap);

    // 活跃上报
    @GET("user-center/v1/device/activate")
    Flowable<BaseHttpResult> activeReport(@QueryMap Map<String, Object> queryMap);

    // 互推上报
    @GET("user-center/v1/user/cross_promotion")
    Flowable<BaseHttpResult> crossPromotion(@QueryMap Map<String, Object> queryMap);

    // 获取Facebook登录后的好友信息
    @GET("FbUser/friends")
    Flowable<FacebookFriendsBean> getFacebookFriends(@QueryMap Map<String, Object> queryMap);

    // 查询平台渠道
    @GET("/app/channels")
    Flowable<PChannelsBean> getPChannels(@QueryMap Map<String, Object> queryMap);

    // 查询pay方式选择的游戏
    @GET("/app/pay_games")
    Flowable<PGameBean> getPGame(@QueryMap Map<String, Object> queryMap);

    // 广告上报
    @POST("h5/gg")
    Flowable<BaseHttpResult> adReport(@Body RequestBody bodyBean);


    // afid上报
    @GET("/user-center/v1/user/afid")
    Flowable<PayReportBean> afIdReport(@QueryMap Map<String, Object> queryMap);

    // facebook-deep-link上报
    @GET("Fbid/device")
    Flowable<BaseHttpResult> facebookDeepIdReport(@QueryMap Map<String, Object> queryMap);

    // 道具兑换
    @POST("h5/props_exchange")
    Flowable<ExchangeGamePropBean> exchangeGameProp(@Body RequestBody bodyBean);

    // 获取游戏自定义配置
    @POST("h5/user_custom/have")
    Flowable<SocketToHttpBackBean> getGameConfigData(@Body RequestBody bodyBean);

    // 上传游戏自定义配置
    @POST("h5/user_custom")
    Flowable<SocketToHttpBackBean> saveGameConfigData(@Body RequestBody bodyBean);

    // 获取游戏角色信息
    @POST("h5/user_info/have")
    Flowable<SocketToHttpBackBean> getUserGameData(@Body RequestBody bodyBean);

    // 上报游戏角色信息
    @POST("h5/user_info")
    Flowable<SocketToHttpBackBean> saveUserGameData(@Body RequestBody bodyBean);

    // 游戏后台管理指令传递
    @POST("sdk-transfer/v1/exec/cmd")
    Flowable<SocketToHttpBackBean> exeCmd(@Body RequestBody bodyBean, @QueryMap Map<String, Object> queryMap);

}
