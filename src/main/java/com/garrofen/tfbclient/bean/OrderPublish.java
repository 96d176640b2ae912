/*
 * Holds a reply whose data carries a single order id string.
 */
package com.garrofen.tfbclient.bean;

/**
 *我的订单
 */

public class OrderPublish {

    public int result_code;
    public Object result_msg;
    public Data data;

    public static class Data {
        /**
         * order_id 	订单id
         */

        public String order_id;
    }
}
