/*
 * Holds the add address reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 添加地址
 */

public class UserAddressAdd {

    public int result_code;
    public Object result_msg;
    public Object data;

}
