/*
 * Holds the user profile reply. Data carries ids, account, easemob, easepas, name, phone, avatar,
 * resident, sex, birthday, default address, uuid and type as strings, with integral and exp as
 * ints that default to 0 until set. Reply and Data both implement Serializable, so the profile
 * serializes as one object.
 */
package com.garrofen.tfbclient.bean;

import java.io.Serializable;

/**
 * 用户的信息
 */

public class UserInfo implements Serializable {

    public int result_code;
    public Object result_msg;
    public Data data;

    public static class Data implements Serializable {
        /**
         * username 	用户名
         * avatar 	用户头像
         * resident 	当前居住地址编码
         * sex 	用户的性别
         * birthday 	用户生日
         */

        public String user_id;
        public String account;
        public String easemob;
        public String easepas;
        public String username;
        public String phone;
        public String avatar;
        public String resident;
        public String sex;
        public String birthday;
        public String default_address;
        public String uuid;
        public String type;
        public int integral;
        public int exp;

    }
}
