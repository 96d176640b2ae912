/*
 * Holds one page of goods: a code, a message and a list of items with category id, goods id, name,
 * unit, update time, image link and a price range, all kept as strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 商品分页数据
 *
 * max_price
 * 推荐商品只显示范围价格
 * 最高和最低价相等则显示具体价格
 *
 * min_price 	当前的商品售价
 * unit 	单位
 */

public class CategoryGoodsList {

    public int result_code;
    public Object result_msg;
    public List<DataBean> data;

    public static class DataBean {

        public String cat_id;
        public String goods_id;
        public String name;
        public String unit;
        public String update_time;
        public String img_link;
        public String min_price;
        public String max_price;
    }
}
