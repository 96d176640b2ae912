/*
 * Holds the reply to adding points, with data returned as a plain string.
 */
package com.garrofen.tfbclient.bean;

/**
 * 增加积分
 */

public class UserAddExp {

    public int result_code;
    public Object result_msg;
    public String data;

}
