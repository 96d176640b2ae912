/*
 * Holds the add bank card reply, whose data carries a bank name and card number as strings.
 */
package com.garrofen.tfbclient.bean;

/**
 * 添加银行卡
 */

public class UserBankAdd {

    public int result_code;
    public String result_msg;
    public Data data;

    public static class Data {

        public String card_bank;
        public String card_num;
    }
}
