/*
 * Holds the points history reply; each entry carries the score change, date and type as strings,
 * so sums need parsing first.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 积分列表接口
 */

public class UserPointsList {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    public static class Data {
        /**
         * change_score 	积分数
         * date 	积分的时间
         * type 	行为
         */

        public String change_score;
        public String date;
        public String type;
    }
}
