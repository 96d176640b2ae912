/*
 * Holds the reply to clearing notifications; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 清除通知
 */

public class NotifyClearNotify {

    public int result_code;
    public Object result_msg;
    public Object data;
}
