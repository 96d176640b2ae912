/*
 * Holds a withdrawal history reply whose entries carry a creation time and an amount, both kept as
 * strings.
 */
package com.garrofen.tfbclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现列表
 */

public class AccountCashList  implements Serializable{
    public static class Data implements Serializable{

        public String create_time;
        public String amnt;

    }

    public int result_code;
    public Object result_msg;
    public List<Data> data;
}
