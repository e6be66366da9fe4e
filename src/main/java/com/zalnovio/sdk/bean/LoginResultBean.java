/*
 * Login response carrying the session token, new-user flags and credentials, bind flags and
 * nicknames for each linked account type, last-login and bind results, and ad attribution. The
 * flags are ints read from the server, and the comments show their values as 0 and 1. is_bind_vk
 * and is_bind_google_play default to 0, and reloadType defaults to "1". attrId is read from
 * SPUtils.getDeepAttr() whenever a DataBean is constructed.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;

public class LoginResultBean extends BaseHttpResult {

    public DataBean data;

    public  static class DataBean implements Serializable {

        /**
         * new_user : 1
         * new_user_pwd : 1234567890
         * token : token
         * is_bind_mobile : 1
         * mobile : 12345678910
         * is_bind_email : 1
         * account : 12345678910
         * show_account : 12345678910
         * pwd : 1234567890
         * is_bind_facebook : 1
         * facebook : {'nickname': '张三', 'avatar'：'www'}
         * is_bind_google : 1
         * google : {'nickname': '张三'}
         */

        public int new_user;
        public int new_game_user;
        public long new_game_user_regtime;
        public String new_user_pwd;
        public String token;
        public String type;

        public int is_bind_mobile;
        public String mobile;
        public int is_bind_email;
        public EmailBean email;
        public String account;
        public String show_account;
        public String pwd;
        public FacebookBean facebook;

        public int is_bind_facebook;
        public int is_bind_google;
        public GoogleBean google;
        /**
         * last_login and bindResult share LastLoginBean, which is a login type and nickname pair.
         */
        public LastLoginBean last_login;
        public LastLoginBean bindResult;
        /**
         * 	VK绑定，status（0：未绑定；1：已绑定）
         */
        public int is_bind_vk=0;
        public GooglePlayBean google_play;
        public String reloadType = "1";//支持切换的类型，4切换退出，类型1回一对话样式
        public int online_time;//上次登录时间 1:小于30分钟，0:否
        /**
         * These ad fields match the attribution fields of EventV3Data, which starts them as empty
         * strings; here they stay null until filled.
         */
        public String ad_platform;//ad平台
        public String ad_account_id;//ad账户id
        public String ad_plan_id;//ad计划id
        public String ad_creative_id;//ad创意id
        public String ad_material_id;//ad素材id
        public String ad_site;//广告位
        public String reg_channel_id;//该用户真实渠道id
        public String attrId = SPUtils.getDeepAttr();
        /**
         * 判断google play登录状态（0：未登录，1：已登录）
         */
        public int is_bind_google_play=0;

        public VKBean vk;//vk登录信息
        /**
         * Nickname-only holders for the linked accounts; FacebookBean also carries an avatar.
         */
        public static class GoogleBean implements Serializable{
            /**
             * nickname : 张三
             */

            public String nickname;
        }
        public static class FacebookBean implements Serializable{
            /**
             * nickname : 张三
             * avatar : www
             */

            public String nickname;
            public String avatar;
        }
        /**
         * 	vk登录
         */
        public static class VKBean implements Serializable{
            /**
             * nickname : 张三
             */

            public String nickname;
        }
        /**
         * 	google  play登录
         */
        public static class GooglePlayBean implements Serializable{
            /**
             * nickname : 张三
             */

            public String nickname;
        }


        /**
         * The bound email is nested as an object holding an address, not a plain string like
         * mobile.
         */
        public static class EmailBean implements Serializable{

            public String address;
        }

        /**
         * 	最新游戏登录
         */

        public static class LastLoginBean implements Serializable{
            /**
             * login_type : 登录类型
             * nickname : 绑定昵称
             */

            public String login_type;
            public String nickname;

        }
    }
}
