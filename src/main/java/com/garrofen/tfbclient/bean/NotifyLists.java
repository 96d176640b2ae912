/*
 * Holds a notification list reply: a code, a message and entries whose ids, content, type, status
 * and times are strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 通知的列表
 */

public class NotifyLists {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {
        /**
         * id 	消息ID
         * user_id 	消息的所有者
         * content 	发布的信息
         * type 	通知的类型
         * status 	通知的状态
         */

        public String id;
        public String user_id;
        public String to_user_id;
        public String content;
        public String type;
        public String status;
        public String overdue_time;
        public String create_time;
        /**
         * avator and username are typed Object, so readers must check the runtime type before
         * using either as text.
         */
        public Object avator;
        public Object username;
    }
}
