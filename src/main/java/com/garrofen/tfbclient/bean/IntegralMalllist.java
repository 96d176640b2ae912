/*
 * Gson target for the points-mall list reply: result_code, then data, which holds goods_list,
 * whose items carry id, name, integral and pic as strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 积分商城商品列表
 */

public class IntegralMalllist {

    private int result_code;
    private DataBean data;

    public int getResult_code() {
        return result_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null when the reply has no goods_list, so check it before iterating.
         */
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            /**
             * id 	商品id
             * name 	商品名称
             * integral 	所需积分
             * pic 	商品图片（相对地址）
             */

            private String id;
            private String name;
            /**
             * Integral is text, so parse it before comparing or adding amounts.
             */
            private String integral;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntegral() {
                return integral;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
