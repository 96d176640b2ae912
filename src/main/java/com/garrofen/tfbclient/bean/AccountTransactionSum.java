/*
 * Holds a transaction total reply whose single data object carries the traded amount as a string.
 */
package com.garrofen.tfbclient.bean;

/**
 * 交易金额汇总
 */

public class AccountTransactionSum {

    public int result_code;
    public String result_msg;
    public Data data;

    public static class Data {
        /**
         * pay_amnt 交易金额
         */

        public String pay_amnt;

    }


}
