/*
 * Holds the points reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 积分接口
 */

public class UserPoints {

    public int result_code;
    public Object result_msg;
    public Object data;
}
