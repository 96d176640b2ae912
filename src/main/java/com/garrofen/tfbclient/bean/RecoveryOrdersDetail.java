/*
 * Holds one recycling order's detail reply. DataBean carries the order's parties (supplier, user,
 * buyer, admin, employee, driver), shipping address and coordinates, booking, payment and status
 * fields, contact data and an item list. Nearly every value is a string; receive_time alone is
 * typed Object, so it must be type-checked before use. Each item records given, real and confirmed
 * quantities separately, along with price, confirmed amount, weighing and bank-card fields.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 回收订单详情
 * ship_name 	收货人姓名
 * ship_phone 	收货人电话
 * book_time 	预定上门的时间
 * receive_status 	配送状态
 * plate_num 	车牌号
 * item_list 	商品的数组
 */


public class RecoveryOrdersDetail {

    public int result_code;
    public Object result_msg;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String order_id;
        public String supplier;
        public String address;
        public String address_id;
        public String ship_address;
        public String ship_area;
        /**
         * Coordinates arrive as strings and need parsing before numeric use.
         */
        public String ship_lat;
        public String ship_lon;
        public String point_id;
        public String customer_code;
        public String user_id;
        public String buyer_id;
        public String admin_id;
        public String employee_id;
        /**
         * Driver id, name and phone are kept on the order as three flat strings rather than a
         * nested object like the user types in the order beans.
         */
        public String driver_id;
        public String driver_name;
        public String driver_phone;
        public String ship_name;
        public String ship_phone;
        public String book_time;
        public String pay_type;
        public String pay_amnt;
        public String pay_status;
        public String status;
        public String create_time;
        public String update_time;
        public String receive_status;
        public Object receive_time;
        public String type;
        public String mark;
        public String amnt;
        public String confirm_time;
        public String self_support;
        public String plate_num;
        public String contact_phone;
        public String contact_name;
        public String integral;
        public String del_status;
        public String admin_mark;
        public String comment_status;
        public List<ItemListBean> item_list;

        /**
         * Nested inside DataBean, so code outside refers to it as
         * RecoveryOrdersDetail.DataBean.ItemListBean.
         */
        public static class ItemListBean {
            /**
             * num 	给予的数量
             * real_num 	实际的数量
             * confirm_num 	确认的数量
             * confirm_amnt 	确认的金额
             * name 	商品名字
             * unit 	商品的单位
             */

            public String id;
            public String in_order_item_id;
            public String employee_id;
            public String houseman_id;
            public String treasurer_id;
            public String order_id;
            public String in_order_id;
            /**
             * num, real_num and confirm_num are independent strings; nothing here keeps them equal
             * or derives confirm_amnt from them.
             */
            public String num;
            public String real_num;
            public String in_order_time;
            public String mark;
            public String price;
            public String pay_type;
            public String status;
            public String confirm_num;
            public String confirm_amnt;
            public String curb;
            public String name;
            public String unit;
            public String print_id;
            public String standard;
            public String gvw;
            public String goods_code;
            public String pound_id;
            public String pay_status;
            public String pound_name;
            /**
             * Bank card fields sit on each item, so two items of one order can carry different
             * card data.
             */
            public String card_bank;
            public String card_num;
            public String card_user_name;
            public String categorys_name;
            public String img_link;
        }
    }
}
