/*
 * Holds the update address reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 修改地址
 */

public class UserAddressUpdate {

    public int result_code;
    public Object result_msg;
    public Object data;

}
