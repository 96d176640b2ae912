/*
 * Holds an order list reply: each entry has an order id, amounts, status fields, booking and
 * creation times, payment type, the ordering user and its goods lines, all kept as strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 我的订单
 * amnt 	商品的加法总和
 * order_id 	订单的id
 * book_time 	期望送达时间
 * goods 	商品的数组
 * pay_type 	购买的支付方式
 */


public class OrdersLists {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {

        public String order_id;
        public String amnt;
        public String status;
        public String book_time;
        public String pay_type;
        /**
         * pay_amnt sits beside amnt, the goods sum, so the paid amount is held as a separate value
         * from the goods total.
         */
        public String pay_amnt;
        public String pay_status;
        public String comment_status;
        public User user;
        public String receive_status;
        public String create_time;
        public String type;
        public String pay_order_id;

        public List<Goods> goods;

    }

    public static class User {

        public String user_id;
        public String username;
        public String avatar;
        public String phone;
    }

    public static class Goods {

        /**
         * Only this goods type carries gid; OrderDetail.Goods has no id field, so the two goods
         * types are not interchangeable.
         */
        public String gid;
        public String name;
        public String price;
        public String num;
        public String total;
        public String unit;
    }
}
