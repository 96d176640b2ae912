/*
 * Holds the reply telling whether a payment password is set; data stays untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 判断用户是否设置支付密码
 */

public class UserIsPwd {

    public int result_code;
    public Object result_msg;
    public Object data;
}
