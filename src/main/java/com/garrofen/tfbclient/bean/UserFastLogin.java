/*
 * Holds the quick login reply: a token, a type string, a numeric user id and the huanxin
 * credentials easemob, easepas and uuid.
 */
package com.garrofen.tfbclient.bean;

/**
 * 快速登录
 * type 	如果不是0 那么需要继续登陆
 */


public class UserFastLogin {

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
