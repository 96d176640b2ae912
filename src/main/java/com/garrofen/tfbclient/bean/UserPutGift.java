/*
 * Holds the reply to using a membership card; data returns the card's id, name, number, level,
 * picture, update and creation times and an identifier, all as strings.
 */
package com.garrofen.tfbclient.bean;

/**
 * 使用会员卡
 */

public class UserPutGift {

    public int result_code;
    public Object result_msg;
    public Data data;

    public static class Data {
        /**
         * id 	会员卡的id
         * name 	会员卡的名字
         * number 	会员卡的卡号
         * pic 	图片url
         */

        public String id;
        public String name;
        public String number;
        public String level;
        public String pic;
        public String update_time;
        public String create_time;
        public String identifier;
    }

    public static class ResultMsgBean {

        public boolean status;
        public String msg;
    }
}
