/*
 * Holds an SMS code reply whose data carries the code as a string.
 */
package com.garrofen.tfbclient.bean;

/**
 *  短信验证码
 */

public class CommonSms {

    public int result_code;
    public String result_msg;
    public Data data;

    public static class Data {

        public String sms_code;
    }
}
