/*
 * Exception carrying an int type that ApiSubscriber and XApi's transformer set, so callers branch
 * on getType rather than on the message text.
 */
package com.zalnovio.sdk.net.frame;

/**
 * A failed request. The type tells the callers what went wrong.
 */
public class NetError extends Exception {
    //数据解析异常
    public static final int ParseError = 0;
    //无网络连接
    public static final int NoConnectError = 1;
    //返回数据为空
    public static final int NoDataError = 3;
    //业务异常，message 为服务端 msg
    public static final int BusinessError = 4;
    //其他异常
    public static final int OtherError = 5;
    //登录失效
    public static final int AuthError = 401;
    //模拟器被封禁
    public static final int BanEmulatorError = 405;
    //账号被封禁
    public static final int BanAccountError = 410;

    private final int type;

    /**
     * Keeps the throwable as cause and copies its message, which may be null.
     */
    public NetError(Throwable exception, int type) {
        super(exception.getMessage(), exception);
        this.type = type;
    }

    /**
     * For errors with no throwable behind them, such as a server reply or an empty body.
     */
    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
