/*
 * Holds the membership card list reply; each card has an id, number, level, picture, name and
 * update and creation times, all as strings.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 会员卡申请列表
 */

public class UserGiftList {

    public int result_code;
    public String result_msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String number;
        public String level;
        public String pic;
        public String name;
        public String update_time;
        public String create_time;

    }
}
