/*
 * Base response envelope holding an integer code and a message; 200 means success, 401 a login
 * failure, 405 an emulator ban and 410 an account ban, and any other code matches none of these
 * checks.
 */
package com.zalnovio.sdk.base;

import com.zalnovio.sdk.net.frame.IModel;

import java.io.Serializable;

public class BaseHttpResult implements IModel, Serializable {

    public int code;
    public String msg;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isBanAccount() {
        return code == 410;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

}
