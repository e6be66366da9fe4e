/*
 * User info response with real-name status, birth date, remaining play time, age, adult flag,
 * message and sex, plus bind flags for mobile and two social accounts.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class QueryUserInfoBean extends BaseHttpResult {
    /**
     * data : {"is_cert":1,"birth_date":"1992-08-09","left_play_time":1770000,"age":29,"is_adult":1,"msg":"登录成功","sex":1}
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * is_cert : 1
         * birth_date : 1992-08-09
         * left_play_time : 1770000
         * age : 29
         * is_adult : 1
         * msg : 登录成功
         * sex : 1
         */

        public int is_cert;
        public String birth_date;
        public int left_play_time;
        public int age;
        public int is_adult;
        public String msg;
        public int sex;


        /**
         * These bind flags are not in the sample data and read as 0 when the server omits them.
         */
        public int is_bind_google;
        public int is_bind_mobile;
        public int is_bind_facebook;
    }
}
