package com.garrofen.tfbclient.eventbus.busbean;

/**
 * 下完订单的信号
 */

public class PlaceOrderSucess {
}
