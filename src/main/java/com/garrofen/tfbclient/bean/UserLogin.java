/*
 * Holds the login reply, shaped like the quick login reply: token, type, numeric user id and
 * huanxin credentials, though the two classes are separate types.
 */
package com.garrofen.tfbclient.bean;

/**
 * 登录
 */

public class UserLogin {

    public int result_code;
    public String result_msg;
    public Data data;

    public static class HuanXin {
        public String easemob;
        public String easepas;
        public String uuid;
    }

    public static class Data {

        public String token;
        public String type;
        public int user_id;
        public HuanXin huanxin;
    }
}
