/*
 * Holds the delete address reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 删除地址
 */

public class UserDeleteAddress {

    public int result_code;
    public Object result_msg;
    public Object data;

}
