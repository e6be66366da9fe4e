package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class NoticeBean extends BaseHttpResult {


    /**
     * data : {"button_text":"关闭","content":"• 维护时间: [5月16日10:00 - 12:00](GMT+8)\r\n• 服务器维护后会暂停登录，修复后将会发明通知，请等待","freq":"once","button_jump":"google.com","title":"《徐行音乐》面向全球上线啦！","after_reg_time":"30","type":"update"}
     */

    public DataBean data;

    /**
     * Every field is a string. after_reg_time holds a number as text, e.g. "30", and must be
     * parsed before comparing.
     */
    public static class DataBean implements Serializable{
        /**
         * button_text : 关闭
         * content : • 维护时间: [5月16日10:00 - 12:00](GMT+8)
         • 服务器维护后会暂停登录，修复后将会发明通知，请等待
         * freq : once
         * button_jump : google.com
         * title : 《徐行音乐》面向全球上线啦！
         * after_reg_time : 30
         * type : update
         */

        public String button_text;
        public String content;
        public String freq;
        /**
         * The sample target has no URL scheme.
         */
        public String button_jump;
        public String title;
        public String after_reg_time;

        public String type;
    }
}
