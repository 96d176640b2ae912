/*
 * Holds the order cancel reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 订单取消接口
 */

public class OrdersCancel {

    public int result_code;
    public Object result_msg;
    public Object data;
}
