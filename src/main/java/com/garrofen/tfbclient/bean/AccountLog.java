/*
 * Holds an account detail reply: a code, a message and a list of entries whose ids, amount, mark,
 * type and time are all strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 明细
 */

public class AccountLog {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {

        public String id;
        public String user_id;
        public String amnt;
        public String mark;
        public String type;
        public String create_time;

    }
}
