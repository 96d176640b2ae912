/*
 * Holds one order's detail reply. Data carries payment, shipping, status and time fields as
 * strings, plus the ordering user, the buyer with address and score, a goods list and image links.
 * Every nested type implements Serializable, so the whole reply can be serialized in one piece as
 * long as result_msg, typed Object, holds a serializable value.
 */
package com.garrofen.tfbclient.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable{

    public int result_code;
    public Object result_msg;
    public Data data;

    public static class Data implements Serializable{

        public String order_id;
        public User user;
        public String pay_type;
        public String pay_order_id;
        public String pay_status;
        public String book_time;
        /**
         * Latitude and longitude arrive as strings and must be parsed before any numeric use.
         */
        public String ship_lat;
        public String ship_lon;
        public String pay_amnt;
        public String status;
        public String create_time;
        public String update_time;
        public String type;
        public String ship_name;
        public String ship_area;
        public String ship_address;
        public String ship_phone;
        public String amnt; //商品总价
        public String can_receive;
        public String mark;
        public Buyer buyer;
        public List<Goods> goods;
        public List<String> imgs;
        public String receive_status;
        public String confirm_goods;


    }

    public static class User implements Serializable{

        public String user_id;
        public String username;
        public String phone;
        public String avatar;
    }

    public static class Buyer implements Serializable{

        public String user_id;
        public String username;
        public String phone;
        public String avatar;
        public String address;
        public String score;
        public String order_count;
    }

    /**
     * Each line keeps price, quantity and total as separate strings; total is not computed here
     * from price and quantity.
     */
    public static class Goods implements Serializable{
        public String name;
        public String price;
        public String num;
        public String total;
        public String unit;
    }

}
