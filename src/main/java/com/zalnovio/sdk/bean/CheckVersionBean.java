/*
 * Version-check response: data gives the latest version_name, update text with CRLF line breaks,
 * an update_url, and integer notice_mode and update_type values whose meanings are set by the
 * server.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class CheckVersionBean extends BaseHttpResult {

    /**
     * data : {"notice_mode":1,"update_info":"1、修复部分已知BUG，优化体验\r\n2、优割礼包免安装，点击即玩\r\n3、“我的金币”新增复制游戏命令功能，用于快速管理多游戏账号\r\n4、新增绑定Line、Twitter平台账号\r\n5、新增金币中心游戏多语言","update_type":1,"version_name":"2.0.0"}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * notice_mode : 1
         * update_info : 1、修复部分已知BUG，优化体验
         2、优割礼包免安装，点击即玩
         3、“我的金币”新增复制游戏命令功能，用于快速管理多游戏账号
         4、新增绑定Line、Twitter平台账号
         5、新增金币中心游戏多语言
         * update_type : 1
         * version_name : 2.0.0
         */

        public int notice_mode;
        public String update_info;
        public int update_type;
        /**
         * Not present in the sample data, so it stays null when the server omits it.
         */
        public String update_url;
        public String version_name;
    }
}
