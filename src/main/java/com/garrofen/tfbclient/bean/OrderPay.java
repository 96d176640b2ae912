package com.garrofen.tfbclient.bean;

/**
 * 我的订单
 */

public class OrderPay {
}
