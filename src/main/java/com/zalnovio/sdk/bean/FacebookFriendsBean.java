/*
 * Response listing friends, each with an account, avatar, nickname, in-game role name, and integer
 * power and stage values.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FacebookFriendsBean extends BaseHttpResult {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String account;
        public String avatar;
        public String nick_name;
        public String role_name;
        public int power;
        public int stage;
    }
}
