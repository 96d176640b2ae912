/*
 * Holds the payment confirmation reply; message and data stay untyped Object.
 */
package com.garrofen.tfbclient.bean;

/**
 * 确认支付
 */

public class OrdersConfirmPay {

    public int result_code;
    public Object result_msg;
    public Object data;
}
