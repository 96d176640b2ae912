package com.garrofen.tfbclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类下的商品列表
 */

public class CategoryGoods implements Serializable {

    public int result_code;
    public List<Data> data;

    /**
     * Goes into a Bundle (HashMap of gid to Data), so it must stay Serializable.
     * num is the count chosen in the cart; the server leaves it out, so it starts at 0.
     * A price of 0 means the goods is paid in points (integral).
     */
    public static class Data implements Serializable {

        private String gid;
        private String name;
        private float price;
        private String unit;
        private String integral;
        private int num;
        public String img_link;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getIntegral() {
            return integral;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
