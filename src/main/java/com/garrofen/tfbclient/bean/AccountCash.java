/*
 * Holds a withdrawal reply: an int result code, an untyped message and a list of Data entries,
 * which declare no fields.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 提现
 */

public class AccountCash {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {
    }

    public static class ResultMsg{
        /**
         * msg	消息
         */
        public String msg;
    }

}
