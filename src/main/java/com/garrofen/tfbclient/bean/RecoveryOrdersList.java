/*
 * Holds a recycling order list reply. Each DataBean repeats most header fields of the detail
 * reply, but lists goods as GoodsBean entries with only id, name, image link, quantity and unit
 * rather than full item records. receive_time and mark are typed Object here, while the detail
 * bean types mark as String.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 回收订单列表
 */

public class RecoveryOrdersList {

    public int result_code;
    public Object result_msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String order_id;
        public String supplier;
        public String user_id;
        public String buyer_id;
        public String employee_id;
        public String driver_id;
        public String driver_name;

        public String plate_num;
        public String ship_name;
        public String ship_phone;
        public String ship_address;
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
        public Object mark;
        public String amnt;
        public String address_id;
        public String ship_area;
        public String ship_lat;
        public String ship_lon;
        public String point_id;
        public String confirm_time;
        public String self_support;
        public String admin_id;
        public String admin_mark;
        public String customer_code;
        public String del_status;
        public String comment_status;
        public String integral;

        /**
         * GoodsBean has no price or confirmed amounts, so per-item totals cannot be read from this
         * list.
         */
        public List<GoodsBean> goods;

        /**
         * Nested in DataBean, so code outside refers to it as
         * RecoveryOrdersList.DataBean.GoodsBean.
         */
        public static class GoodsBean {

            public String id;

            public String name;
            public String img_link;
            public String num;
            public String unit;

        }
    }
}
