package com.garrofen.tfbclient.bean;

/**
 * 公共接口——文章接口
 * url 	所跳转的url
 * title 	分享的标题
 * description 	分享的描述
 */

public class CommonShareUrl {

    public int result_code;
    public String result_msg;
    /**
     * Stays null unless the parser fills it; check it before reading url.
     */
    public Data data;

    public static class Data {

        public String description;
        public String title;
        public String url;

    }
}
