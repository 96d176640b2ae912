/*
 * Holds the change phone number reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 修改手机号
 */

public class UserUpdatPhone {

    public int result_code;
    public Object result_msg;
    public Object data;
}
