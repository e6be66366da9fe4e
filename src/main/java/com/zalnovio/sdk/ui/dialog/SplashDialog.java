package com.zalnovio.sdk.ui.dialog;

/**
 * @Description:闪屏弹窗
 */
public class SplashDialog {
}
