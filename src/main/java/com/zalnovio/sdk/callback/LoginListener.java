/*
 * Login, logout and bind outcomes; login and bind both hand over a LoginResultBean.DataBean,
 * logout an int type.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.LoginResultBean;

/**
 * Login, logout and bind results.
 */
public interface LoginListener {

    void onLoginSuccess(LoginResultBean.DataBean result);

    void onLoginFail(String msg);

    void onLogout(int type);

    void onBindResult(LoginResultBean.DataBean result);
}
