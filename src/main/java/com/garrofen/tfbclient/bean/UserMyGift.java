/*
 * Holds the reply for the user's claimed level, whose data carries only a gift name.
 */
package com.garrofen.tfbclient.bean;

/**
 *  获取用户领取的等级
 */

public class UserMyGift {

    public int result_code;
    public String result_msg;
    public Data data;

    public static class Data {
        /**
         * name 	礼包名称
         */

        public String name;

    }
}
