/*
 * Holds the WeChat registration reply: a numeric user id, token, WeChat openid and nested huanxin
 * credentials uuid, easemob and easepas.
 */
package com.garrofen.tfbclient.bean;

/**
 *  微信的注册
 */

public class WeixinRegister {

    public int result_code;
    public String result_msg;
    public DataBean data;

    public static class DataBean {

        public int user_id;
        public String token;
        public String wx_openid;
        public HuanxinBean huanxin;

        /**
         * Nested two levels deep, so code outside refers to it as
         * WeixinRegister.DataBean.HuanxinBean.
         */
        public static class HuanxinBean {

            public String uuid;
            public String easemob;
            public String easepas;

        }
    }
}
