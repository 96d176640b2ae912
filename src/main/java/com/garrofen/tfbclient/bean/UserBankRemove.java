/*
 * Holds the remove bank card reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 删除银行卡
 */

public class UserBankRemove {

    public int result_code;
    public Object result_msg;
    public Object data;

}
