/*
 * Holds the bank card list reply; each card has an id, bank, number, holder name and extra bank
 * info, all strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 银行卡列表
 */

public class UserBankList {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {

        public String id;
        public String card_bank;
        public String card_num;
        public String card_user_name;
        public String card_bank_info;
    }
}
