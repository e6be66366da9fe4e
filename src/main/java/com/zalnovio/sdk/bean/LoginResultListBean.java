/*
 * Response listing several login accounts. Each DataBean repeats the token, bind flags and nested
 * account beans of a login result. It adds age, adult and real-name status, remaining play time,
 * and profile fields such as sex, nickname, alias and birth date. isAdd and isBind are plain
 * booleans that default to false, and isBind can also be set through setBind.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class LoginResultListBean extends BaseHttpResult {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public boolean isAdd;
        public int new_user;
        public int new_game_user;
        public long new_game_user_regtime;
        public String new_user_pwd;
        public String token;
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
        public int is_adult;//是否成年，0否，1是
        public int left_play_time;//每天剩余游戏可玩时间，游客1小时，实名者一天
        public int age; //年龄
        /**
         * A string here, while QueryUserInfoBean reads is_cert as an int.
         */
        public String is_cert; //是否通过实名认证，1是，0否
        public GoogleBean google;
        public boolean isBind;

        public int sex;
        public String nick_name;
        public String alias;//别名
        public String union_id;
        public String open_id;
        public String birth_date;
        public String type;

        public void setBind(boolean bind) {
            isBind = bind;
        }

        public static class GoogleBean implements Serializable {
            /**
             * nickname : 张三
             */

            public String nickname;
        }

        public static class FacebookBean implements Serializable {
            /**
             * nickname : 张三
             */

            public String nickname;
        }


        public static class EmailBean implements Serializable {

            public String address;
        }
    }

}
